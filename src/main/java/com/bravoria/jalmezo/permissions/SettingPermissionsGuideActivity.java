package com.bravoria.jalmezo.permissions;

public class SettingPermissionsGuideActivity extends OppoGuideActivity {
    @Override
    protected int getGuideText() {
        return R.string.phone_contact_permission_settings_guide_title;
    }
}
