package com.bravoria.jalmezo.permissions;

public class OverlayOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return android.os.Build.VERSION.SDK_INT >= 26 ? R.string.acb_phone_oppo_overlay_permission_guide_above_26 : R.string.acb_phone_oppo_overlay_permission_guide_above_24;
    }
}
