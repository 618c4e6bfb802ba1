package com.bravoria.jalmezo.permissions;

public class PhoneOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.acb_phone_oppo_phone_permission_guide;
    }
}
