package com.bravoria.jalmezo.permissions;

public class NAOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.acb_phone_oppo_na_permission_guide;
    }
}
