package com.tormerio.chargingreport.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through screen that asks the system to take the lock screen away, then closes.
 */
public class DismissKeyguardActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DismissKeyguardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            km.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissSucceeded() {
                    finish();
                }

                @Override
                public void onDismissError() {
                    finish();
                }

                @Override
                public void onDismissCancelled() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
