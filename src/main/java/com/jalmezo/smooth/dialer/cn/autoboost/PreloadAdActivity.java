/*
 * Starts a short-lived activity from the application context. It registers itself, refreshes
 * interstitial placement 1 under the current ad strategy name, and finishes inside onCreate.
 */
package com.jalmezo.smooth.dialer.cn.autoboost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tormerio.app.framework.HSApplication;

import common.boost.engine.ad.placement.strategy.AdStrategyManager;
import app.platform.util.IntentLauncher;

import sdk.framework.ActivityRegistry;
import sdk.framework.ads.interstitial.InterstitialManager;

public class PreloadAdActivity extends AppCompatActivity {

    public static void startPreload() {
        // The application context lets any caller start the preload without holding an activity.
        final Context context = HSApplication.getContext();
        final Intent intent = new Intent(context, PreloadAdActivity.class);
        IntentLauncher.start(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().registerActivity(this);
        InterstitialManager.getInstance().refreshPlacement(1, AdStrategyManager.getInstance().getStrategyName());
        // Finishing at once means the activity exists only long enough to trigger the refresh.
        finish();
    }
}
