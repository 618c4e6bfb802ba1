/*
 * Returns fixed permission settings: custom permissions off, the default permission treated as
 * granted, and request code 2.
 */
package com.bravoria.call.customize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PermissionConfig {
    @Retention(RetentionPolicy.SOURCE)
    @interface PermissionType {
    }

    public boolean isCustomPermissionEnabled() {
        return false;
    }

    public boolean isDefaultPermissionGranted() {
        return true;
    }

    public int getPermissionRequestCode() {
        return 2;
    }
}
