package com.jalmezo.smooth.dialer.cn.base;

/** The app's activities that show dialogs through showDialog/dismissDialog. */
public abstract class BaseCenterActivity extends BaseAppCompatActivity {
}
