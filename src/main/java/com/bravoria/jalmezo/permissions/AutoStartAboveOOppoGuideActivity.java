package com.bravoria.jalmezo.permissions;

public class AutoStartAboveOOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.acb_phone_oppo_autostart_permission_guide_above_26;
    }
}
