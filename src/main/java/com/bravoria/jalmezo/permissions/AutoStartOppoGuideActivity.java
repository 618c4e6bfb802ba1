package com.bravoria.jalmezo.permissions;

public class AutoStartOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.acb_phone_oppo_autostart_permission_guide_above_24;
    }
}
