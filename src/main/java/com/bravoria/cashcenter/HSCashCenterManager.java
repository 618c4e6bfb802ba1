/*
 * Process-wide singleton that links the cash center screens to the host app. init keeps the
 * application context and a CashCenterCallback, starts HSFeast, and can also fetch the user's
 * profile over HTTP. Most hook methods forward to the callback only when one is set, so calls made
 * before init are dropped. logEvent still sends every event to HSFeastEvent tagged with cpid. The
 * fetched UserInfoResult and remoteInitFlag gate startFirstReward, while notification and reward
 * timing lives in the "com.cashcenter.prefs" preferences, and the ad setters forward to AdUtils
 * statics.
 */
package com.bravoria.cashcenter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.bravoria.cashcenter.ads.AdUtils;
import com.bravoria.cashcenter.dialog.NoAdDialog;
import com.bravoria.cashcenter.firstlaunch.FirstRewardActivity;
import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bravoria.cashcenter.model.GameRewardResult;
import com.bravoria.cashcenter.model.UserInfoResult;
import com.bravoria.cashcenter.util.AppInfoUtils;
import com.bravoria.cashcenter.util.DialogHelper;
import com.soltavik.nativegamecenter.withdraw.manager.WithdrawManager;
import com.google.gson.Gson;
import com.tormerio.app.framework.AppLaunchInfo;
import app.remoteconfig.ConfigManager;
import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.NotificationBundle;
import com.tormerio.commons.utils.HttpError;
import com.superapps.util.Preferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.call.HSFeastEvent;
import net.vallara.feast.call.IHSFeastInitListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HSCashCenterManager {
    /**
     * Values for displayMode; both cash center activities shown here add FLAG_SHOW_WHEN_LOCKED
     * only for OUT_SCREEN.
     */
    public static final int DEFAULT = 0;
    public static final int OUT_SCREEN = 1;


    private static final String TAG = "HSCashCenterManager";
    /**
     * Set to true only after a user-info response with meta code 200 or a non-null
     * setUserInfoResult; a failed request, an error code or a parse exception sets it back to
     * false.
     */
    public boolean remoteInitFlag = false;
    private CashCenterCallback callback;
    private Context context;
    private UserInfoResult userInfoResult;
    private CashCenterConfig configuration = new CashCenterConfig();
    /**
     * Passed as the first argument of every HSFeastEvent.logEvent call; it stays 0 until setCpid
     * is called.
     */
    private int cpid = 0;
    private boolean autoFirstRewardFlag = true;
    private int gameAdChanceCount = 0;
    /**
     * Sent as config_id on the user-info request; its setter also copies it to WithdrawManager.
     */
    private String abTestConfigFlag = "0";
    private int displayMode = DEFAULT;

    private HSCashCenterManager() {
    }

    /**
     * 定时取消CashNotification
     *
     * @return true 当前需要取消 CashNotification ，否则当前不需要取消 CashNotification
     */
    private boolean couldCancelCashNotification() {
        // Returns true at most once per pending cancel, because the flag is cleared as soon as the
        // hour has passed. Example: a check 59 minutes after the push returns false, a check at 60
        // minutes returns true, and later checks return false until the flag is set again.
        Preferences preference = Preferences.get("com.cashcenter.prefs");
        if (preference.getBoolean("should_cancel_cash_notification", false)) {
            long pushCashNotificationTime = preference.getLong("push_cash_notification_time", 0L);
            // A missing push time defaults to 0, so the elapsed time is the whole epoch and the
            // hour check passes at once.
            if (System.currentTimeMillis() - pushCashNotificationTime >= TimeUnit.HOURS.toMillis(1)) {
                preference.putBoolean("should_cancel_cash_notification", false);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可以推送CashNotification
     *
     * @return true 当前可以push CashNotification
     */
    private boolean couldPushCashNotification() {
        // Always false, so tryToPushCashNotification never builds a notification.
        return false;
    }

    /**
     * 是否可以展示cash reward
     *
     * @return true 当前可以展示 Cash Reward，否则不可以显示
     */
    private boolean couldShowCashReward() {
        // Always false, so tryToShowCashReward never records a time or cancels the notification.
        return false;
    }

    /**
     * 展示奖励的基础条件
     */
    private boolean couldShowRewardBaseCondition() {
        // Remote config interval in days; the default of 0, or any negative value, turns this
        // condition off.
        int interval = ConfigManager.getInt(0, "Application", "CashCenter", "LuckyCashIntervalTime");
        if (interval > 0) { //interval 控制关闭
            // With no recorded spin click, the first launch time is the baseline. Example: with an
            // interval of 3, a last click 3 days and 1 ms ago gives true, while exactly 3 days
            // gives false because the comparison is strict.
            long lastTime = Preferences.get("com.cashcenter.prefs").getLong("record_click_spin_button_time", AppLaunchInfo.getFirstLaunchTime());
            if (System.currentTimeMillis() - lastTime > TimeUnit.DAYS.toMillis(interval)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 Game Reward
     *
     * @param context
     * @param num
     */
    private void getGameReward(Context context, int num) {
        // Starts from the shared base parameters; a JSONException is only printed, and the request
        // is still sent without num.
        JSONObject postParams = BaseRequestParams.create();

        try {
            postParams.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonHttpConnection hsHttpConnection = new JsonHttpConnection(CashCenterUrls.of("https://rewards.example/earncash_center/reward/game/get"), HttpRequest.Method.POST, postParams);
        hsHttpConnection.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection connection) {
                try {
                    String json = connection.getBodyString();
                    GameRewardResult userInfoResult = new Gson().fromJson(json, GameRewardResult.class);
                    // Coins are announced only for meta code 200 and a positive count; a null data
                    // object or malformed JSON throws, and the empty catch ends the callback with
                    // no notification.
                    if (userInfoResult.getMeta() != null && userInfoResult.getMeta().getCode() == 200 && userInfoResult.getData().getCoins() > 0) {
                        NotificationBundle args = new NotificationBundle();
                        args.put("EVENT_EXTRA_KEY_COINS", userInfoResult.getData().getCoins());
                        // Observers of EVENT_ON_GAME_COIN_GOT read the amount under
                        // EVENT_EXTRA_KEY_COINS.
                        NotificationCenter.postNotification("EVENT_ON_GAME_COIN_GOT", args);
                    }
                } catch (Exception e) {

                }
            }


            @Override
            public void onConnectionFailed(HttpConnection connection, HttpError hsError) {
            }
        });
        // The listener's callbacks are delivered through a handler bound to the main looper, so
        // they run on the UI thread.
        hsHttpConnection.startAsync(new Handler(Looper.getMainLooper()));
    }

    /**
     * Holder-class idiom: the instance is created on the first call, and JVM class initialization
     * makes it a single instance across threads.
     */
    public static HSCashCenterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void setRewardAdPlacement(String placement) {
        AdUtils.setRewardAdPlacement(placement);
    }

    public static void setInterstitialAdPlacement(String placement) {
        AdUtils.setInterstitialAdPlacement(placement);
    }

    public static void setNativeAdPlacement(String placement) {
        AdUtils.setNativeAdPlacement(placement);
    }

    public static void setRewardAdChance(String chance) {
        AdUtils.setRewardAdChance(chance);
    }

    public static void setInterstitialAdChance(String chance) {
        AdUtils.setInterstitialAdChance(chance);
    }

    public static void setNativeAdChance(String chance) {
        AdUtils.setNativeAdChance(chance);
    }

    @DrawableRes
    public int getNotificationSmallIconResId() {
        // Resource id 0 is never a valid drawable, so no icon is supplied.
        return 0;
    }

    @Deprecated
    public void init(Context context, CashCenterCallback callback) {
        // Same as the three-argument form with the user-info fetch turned on.
        init(context, callback, true);
    }

    public void init(Context context, CashCenterCallback callback, boolean shouldInitUserInfo) {
        AppInfoUtils.init(context);
        // The application context is kept rather than the caller's; startFirstReward later
        // launches from it.
        this.context = context.getApplicationContext();
        this.callback = callback;

        // The callback must be non-null here, because both listener methods call it without a
        // check.
        HSFeast.getInstance().init(context, new IHSFeastInitListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                HSCashCenterManager.this.callback.onInitFinished(false, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                HSCashCenterManager.this.callback.onInitFinished(true, 0, "success");
            }
        });

        if (shouldInitUserInfo) {
            // The profile request runs alongside HSFeast init; neither waits for the other.
            initUserInfo(context);
        }
    }

    /**
     * 获取用户信息
     *
     * @param context
     */
    private void initUserInfo(final Context context) {

        AppInfoUtils.init(context);

        String imei = AppInfoUtils.getIMEI(context);
        String imei_type = AppInfoUtils.getIMEI_type();
        String bundleID = AppInfoUtils.getPackageName(context);

        HttpConnection connection = new HttpConnection(CashCenterUrls.of("https://rewards.example/earncash_center/user/info/get"), HttpRequest.Method.GET);
        try {
            // Each parameter is added only when it is non-null and non-empty; an exception from
            // addParam is printed, and the request goes out with the parameters added so far.
            if (imei != null && !imei.equals("")) {
                connection.addParam("IMEI", imei);
            }
            if (imei_type != null && !imei_type.equals("")) {
                connection.addParam("IMEI_type", imei_type);
            }
            if (bundleID != null && !bundleID.equals("")) {
                connection.addParam("bundle_id", bundleID);
            }
            // getInstance returns this same singleton, so this reads the local flag.
            if (getInstance().getAbTestConfigFlag() != null && !getInstance().getAbTestConfigFlag().equals("")) {
                connection.addParam("config_id", getInstance().getAbTestConfigFlag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
            @Override
            public void onConnectionFinished(HttpConnection connection) {
                try {
                    String json = connection.getBodyString();
                    UserInfoResult userInfoResult = new Gson().fromJson(json, UserInfoResult.class);
                    // Gson returns null for an empty body; that case leaves remoteInitFlag as it
                    // was instead of clearing it.
                    if (userInfoResult == null) {
                        return;
                    }
                    if (userInfoResult.getMeta() != null && userInfoResult.getMeta().getCode() == 200) {
                        HSCashCenterManager.this.userInfoResult = userInfoResult;
                        HSCashCenterManager.getInstance().setUserInfoResult(HSCashCenterManager.this.userInfoResult);
                        remoteInitFlag = true;
                    } else {
                        remoteInitFlag = false;
                    }
                } catch (Exception e) {
                    remoteInitFlag = false;
                }
            }

            @Override
            public void onConnectionFailed(HttpConnection connection, HttpError hsError) {
                remoteInitFlag = false;
            }
        });
        connection.startAsync(new Handler(Looper.getMainLooper()));
    }

    private void requestGameList() {

    }


    public boolean isAutoFirstRewardFlag() {
        return autoFirstRewardFlag;
    }

    public void setAutoFirstRewardFlag(boolean autoFirstRewardFlag) {
        this.autoFirstRewardFlag = autoFirstRewardFlag;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public String getAbTestConfigFlag() {
        return abTestConfigFlag;
    }

    public void setAbTestConfigFlag(String abTestConfigFlag) {
        this.abTestConfigFlag = abTestConfigFlag;
        // WithdrawManager gets the same flag so both modules send one config id.
        WithdrawManager.getInstance().setAbTestConfigFlag(abTestConfigFlag);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * @param displayMode {@link #DEFAULT} or {@link #OUT_SCREEN}
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }


    public void cancelCashNotification() {
        Preferences preference = Preferences.get("com.cashcenter.prefs");
        // Cancels only while a cancel is pending and clears the flag first, so a repeat call does
        // nothing.
        if (preference.getBoolean("should_cancel_cash_notification", false)) {
            preference.putBoolean("should_cancel_cash_notification", false);
            CashNotificationHelper.cancel();
        }
    }


    /**
     * set user info result
     *
     * @param userInfoResult
     */
    public void setUserInfoResult(UserInfoResult userInfoResult) {
        // A null argument clears remoteInitFlag but keeps the previous result object;
        // startFirstReward checks the flag first, so it still returns false.
        if (userInfoResult != null) {
            this.userInfoResult = userInfoResult;
            this.remoteInitFlag = true;
        } else {
            this.remoteInitFlag = false;
        }
    }

    public void logEvent(String event) {
        logEvent(event, true);
    }

    public void logEvent(String event, boolean shouldLogAnalytics) {
        logEvent(event, new HashMap<String, Object>(), shouldLogAnalytics);
    }

    public void logEvent(String event, Map<String, Object> params) {
        logEvent(event, params, true);
    }

    public void logEvent(String event, String type) {
        // A null type logs with an empty map rather than with a null "Type" entry.
        if (type == null) {
            logEvent(event, true);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Type", type);
        logEvent(event, map, true);
    }

    public void logEvent(String event, String type, boolean shouldLogAnalytics) {
        if (type == null) {
            logEvent(event, shouldLogAnalytics);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Type", type);
        logEvent(event, map, shouldLogAnalytics);
    }

    /**
     * Every overload ends here. The host callback sees the event only when shouldLogAnalytics is
     * true, but HSFeastEvent receives each event with cpid and an empty string.
     */
    public void logEvent(String event, Map<String, Object> params, boolean shouldLogAnalytics) {
        Log.d("LocalEvent", event);
        if (callback != null && shouldLogAnalytics) {
            callback.logEvent(event, params, shouldLogAnalytics);
        }
        HSFeastEvent.logEvent(cpid, event, "", params);
    }

    public void showInterstitialAd(NoAdDialog noAdDialog) {
        if (callback != null) {
            callback.showInterstitialAd(noAdDialog);
        }
    }

    /**
     * entry point of cash center
     *
     * @param context
     */
    public void startCashCenter(Context context) {
        CashCenterActivity.launch(context);
    }

    public void startLotteryWheel(Context context, boolean shouldShowReward) {
        // The first argument is always false here; shouldShowReward is passed through as the
        // third.
        LotteryWheelActivity.start(context, false, shouldShowReward);
    }

    public static void showDialogFragment(Activity activity, DialogFragment dialogFragment) {
        DialogHelper.show(activity, dialogFragment);
    }

    public void eventCallBack(String key) {
        eventCallBack(key, "");
    }

    public void eventCallBack(String key, String value) {
        if (callback != null) {
            // The debug log is written only when a callback exists.
            callback.onEventCallBack(key, value);
            Log.i(TAG, "eventCallBack: " + key + "value" + value);
        }
    }

    public void onWheelShow() {
        if (callback != null) {
            callback.onWheelShow();
        }
    }

    public void onWheelCoinEarn(long coin) {
        if (callback != null) {
            callback.onWheelCoinEarn(coin);
        }
    }

    public void onRewardShown() {
        if (callback != null) {
            callback.onRewardShown();
        }
    }

    public void onSpinClicked() {
        if (callback != null) {
            callback.onSpinClicked();
        }
    }

    public void onSpinStop() {
        if (callback != null) {
            callback.onSpinStop();
        }
    }

    public void logGameClick() {
        if (callback != null) {
            callback.onGameClick();
        }
    }


    public boolean startFirstReward(int entranceId) {
        // Returns false when the profile was not fetched. Once it is fetched, returns false if the
        // meta code is not 200 or the reward was already accepted, and otherwise launches
        // FirstRewardActivity and returns true.
        if (remoteInitFlag) {
            if (userInfoResult == null) {
                return false;
            }
            if (userInfoResult.getMeta().getCode() != 200) {
                return false;
            }
            if (userInfoResult.getData().isFirst_reward_accepted()) {
                return false;
            }
            // Launches from the application context stored by init, so init must have run first;
            // the coin count is cast to int.
            FirstRewardActivity.launch(context, (int) userInfoResult.getData().getFirst_reward_coins(), userInfoResult.getData().getExchange_rate(), 0, entranceId);
        }
        return remoteInitFlag;
    }

    /**
     * start first reward pop up with the default entrance id
     */
    @Deprecated
    public boolean startFirstReward() {
        return startFirstReward(1);
    }


    public void tryToPushCashNotification(Context context) {
        if (couldPushCashNotification()) {
            new CashNotificationHelper(context).push();
        }
    }

    public void tryToShowCashReward(Context context) {
        if (couldShowCashReward()) {
            Preferences preference = Preferences.get("com.cashcenter.prefs");
            preference.putLong("show_cash_reward_time", System.currentTimeMillis());
            cancelCashNotification();
        }
    }

    public void tryToCancelCashNotification() {
        // Cancels only after the hour checked in couldCancelCashNotification, and at most once per
        // pending flag; cancelCashNotification cancels without waiting.
        if (couldCancelCashNotification()) {
            CashNotificationHelper.cancel();
        }
    }

    public void onInterstitialShown(boolean shown) {
        if (callback != null) {
            callback.onInterstitialShown(shown);
        }
    }

    public void onNativeShown(boolean shown) {
        if (callback != null) {
            callback.onNativeShown(shown);
        }
    }

    public void onExit() {
        if (callback != null) {
            callback.onExit();
        }
    }

    public void releaseWheelAds() {
        // The same AdUtils release that CashCenterActivity.onDestroy performs.
        AdUtils.getInstance().releaseAds();
    }

    public String getWheelAdPlacement() {
        // Read from the CashCenterConfig created with the manager; nothing here replaces that
        // object.
        return configuration.getWheelAdPlacement();
    }

    private static class InstanceHolder {
        private static final HSCashCenterManager INSTANCE = new HSCashCenterManager();
    }
}
