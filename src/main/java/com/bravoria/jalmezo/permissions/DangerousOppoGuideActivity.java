package com.bravoria.jalmezo.permissions;

public class DangerousOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.acb_phone_oppo_dangerous_permission_guide;
    }
}
