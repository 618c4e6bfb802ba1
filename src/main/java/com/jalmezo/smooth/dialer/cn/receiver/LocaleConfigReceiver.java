/*
 * Receives a broadcast and, whatever the intent holds, has the shared ThemeManager reload its
 * cached themes.
 */
package com.jalmezo.smooth.dialer.cn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.screenflash.theme.ThemeManager;

public class LocaleConfigReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ThemeManager.getInstance().reloadCachedThemes();
    }
}
