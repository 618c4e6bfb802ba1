package com.jalmezo.smooth.dialer.cn;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.push.impl.UmengPushMgr;
import com.tormerio.chargingreport.ChargingReportManager;

import app.charging.ChargingEventLogger;
import app.charging.ChargingReportConfig;
import app.locker.smart.SmartLockerState;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.call.IHSFeastInitListener;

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
        ChargingReportConfig chargingReportConfig = new ChargingReportConfig();
        chargingReportConfig.showGuide();
        ChargingReportManager.getInstance().init(chargingReportConfig, new ChargingEventLogger());
        UmengPushMgr.getInstance().init(this);
        SmartLockerState.getInstance().start(this);
        // The H5 game centre; the cash centre's init makes this call once it is built.
        HSFeast.getInstance().init(this, new IHSFeastInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }
}
