package com.jalmezo.smooth.dialer.cn.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

/**
 * The app's main screen, opened by the launcher.
 */
public class JalmeZoActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startActivity(new Intent(this, PopularThemeActivity.class));
    }
}
