package com.bravoria.jalmezo.permissions;

public class NotificationManagementOppoGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.acb_phone_oppo_notificationmanagement_permission_guide;
    }
}
