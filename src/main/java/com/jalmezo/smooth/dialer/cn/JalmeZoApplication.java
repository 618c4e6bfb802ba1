package com.jalmezo.smooth.dialer.cn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.bravoria.cashcenter.HSCashCenterManager;
import com.jalmezo.smooth.dialer.cn.cashcenter.AppCashCenterCallback;
import com.jalmezo.smooth.dialer.cn.notification.NotificationAlarmReceiver;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.push.impl.UmengPushMgr;
import com.tormerio.chargingreport.ChargingReportManager;

import app.charging.ChargingEventLogger;
import app.charging.ChargingReportConfig;
import app.locker.smart.SmartLockerState;
import app.remoteconfig.ConfigManager;

import ads.core.AdManager;
import app.analytics.Analytics;
import app.common.AppPreferences;
import app.autopilot.AutopilotConfig;
import app.autopilot.AutopilotSdk;
import app.flash.FlashAppModule;
import app.flash.LegacyThemeConfig;
import app.flash.SmsFlashReceiver;
import net.vallara.AcbAdsProvider;

/**
 * The app's Application: the framework's start, then the app's own parts.
 */
public class JalmeZoApplication extends HSApplication {

    /** The app-wide handlers that screens reach through getAppComponent(). */
    public static class AppComponent {
        private final SwitchHandler switchHandler;

        AppComponent(Context context) {
            switchHandler = new SwitchHandler(context);
        }

        public SwitchHandler getSwitchHandler() {
            return switchHandler;
        }
    }

    /** Keeps the privacy switch of the privacy settings screen. */
    public static class SwitchHandler {
        private final Context context;

        SwitchHandler(Context context) {
            this.context = context;
        }

        public void setSwitchEnabled(boolean enabled) {
            context.getSharedPreferences("app_switches", Context.MODE_PRIVATE).edit()
                    .putBoolean("privacy_switch_enabled", enabled).apply();
        }
    }

    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new AppComponent(this);
        AutopilotConfig.AutopilotConfigBuilder autopilot = new AutopilotConfig.AutopilotConfigBuilder(this, null);
        autopilot.refreshOnStart = true;
        AutopilotSdk.getInstance().start(autopilot.build());
        // Analytics' first events and sync wait for the user's privacy consent (the launcher asks).
        if (AppPreferences.getInstance().getBoolean("pref_user_is_agree_privacy", false)) {
            Analytics.initialize();
        }
        Analytics.initEngagement(this);
        // The ad core: its config, providers, attribution, risk control and pending loads. Its ids:
        // the client id is the ANDROID_ID, the uuid the ads provider's install uuid; no OAID SDK
        // gives a token.
        AdManager.getInstance().init(this, null, new AdManager.ConfigProvider() {
            @Override
            public String getToken() {
                return "";
            }

            @Override
            public String getPrimaryId() {
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                return androidId == null ? "" : androidId;
            }

            @Override
            public String getSecondaryId() {
                return AcbAdsProvider.getUuid();
            }
        });
        ChargingReportConfig chargingReportConfig = new ChargingReportConfig();
        chargingReportConfig.showGuide();
        ChargingReportManager.getInstance().init(chargingReportConfig, new ChargingEventLogger());
        UmengPushMgr.getInstance().init(this);
        SmartLockerState.getInstance().start(this);
        new FlashAppModule().attachApplication(this);
        SmsFlashReceiver.getInstance().init();
        // The theme catalogue reloads on the random-theme interval.
        long themeInterval = LegacyThemeConfig.getRandomThemeIntervalHours() * AlarmManager.INTERVAL_HOUR;
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + themeInterval, themeInterval, PendingIntent.getBroadcast(this, 0,
                        new Intent(this, NotificationAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        // The cash centre, its ads from the shipped placements and its events under its feast's cpid;
        // its init also starts the H5 game centre (HSFeast).
        HSCashCenterManager.setRewardAdPlacement("FeastReward");
        HSCashCenterManager.setNativeAdPlacement("CashCenter");
        HSCashCenterManager.getInstance().setCpid(ConfigManager.getInt(0, "Application", "CashCenter", "Cpid"));
        HSCashCenterManager.getInstance().init(this, new AppCashCenterCallback());
    }

    /** What waits on the privacy consent, once the launcher's alert has it: analytics, the game centre. */
    public void startConsentedParts() {
        Analytics.initialize();
        HSCashCenterManager.getInstance().init(this, new AppCashCenterCallback(), false);
    }
}
