/*
 * Gives every activity built on it the default navigation bar color once its window is attached.
 */
package com.jalmezo.smooth.dialer.cn.base;

import com.jalmezo.smooth.dialer.cn.util.ActivityUtils;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class BaseAppCompatActivity extends HSAppCompatActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ActivityUtils.setNavigationBarDefaultColor(this);
    }
}
