package com.tormerio.app.framework.activity;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

/**
 * The framework's base AppCompat screen. It keeps the one dialog it shows and dismisses it with
 * the screen.
 */
public class HSAppCompatActivity extends AppCompatActivity {
    private Dialog dialog;

    public void showDialog(Dialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
