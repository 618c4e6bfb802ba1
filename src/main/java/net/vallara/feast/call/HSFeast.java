/*
 * Singleton entry point that starts the SDK through a chain of steps on a short-lived background
 * thread. init keeps the application context. If the privacy check passes, it also marks the store
 * ready, starts a HandlerThread and posts the logging, default index, client id and cached-event
 * steps to it. The client id step queues END_INIT_GAID, which loads the feast list from the
 * network or from the local cache. The list result reaches the caller's listener through sHandler
 * and queues END_INIT_FEAST_LIST, which records the user events and quits the thread; the WebView
 * cache is set up on every init call.
 */
package net.vallara.feast.call;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import net.vallara.feast.model.FeastStore;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.requset.Callback.HttpCallBack;
import net.vallara.feast.requset.FeastRequestManager;
import net.vallara.feast.requset.cache.CacheEventUploader;
import net.vallara.feast.requset.cache.ObjectCache;
import net.vallara.feast.utils.DateUtils;
import net.vallara.feast.utils.FeastInfoAccessor;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.PrivacyChecker;
import net.vallara.feast.utils.preference.PreferenceUtils;
import net.vallara.feast.utils.settings.FeastSettings;

import web.cache.core.manager.WebCacheManager;

/**
 * Feast SDK 入口，单例模式。
 */
public class HSFeast {
    /**
     * Assigned once, under the class lock, in getInstance. It is volatile so that a thread which
     * reads it as non-null also sees the fully built object.
     */
    private volatile static HSFeast sFeastManager;

    /**
     * Holds the application context, not the context passed to init. initGaid and InitHandler read
     * it on the init thread.
     */
    private Context mContext;

    private IActivityLifeListener iActivityLifeListener;

    /**
     * Set through setActivityLifeListener and returned by getiActivityLifeListener; a new set
     * replaces the previous listener.
     */
    public static interface IActivityLifeListener{

        void onCreate(Activity activity);
        void onStart(Activity activity);
        void onStop(Activity activity, boolean removed);
        void onDestroy(Activity activity);
    }

    /**
     * Message codes for InitHandler. ON_SUCCESS and ON_FAILURE reuse the same numbers, but they go
     * to sHandler, so the two sets never meet on one handler.
     */
    private static final int END_INIT_GAID = 1;
    private static final int END_INIT_FEAST_LIST = 2;

    /**
     * Static, and replaced by each init call that passes the privacy check. initGaid and the list
     * callbacks send their messages to whichever handler is stored here at that moment.
     */
    private static Handler initHandler;
    /**
     * MyHandler reads this field. While it is null, its callbacks are skipped; the init chain runs
     * all the same.
     */
    private static IHSFeastInitListener ihsFeastInitListener;

    private static final int ON_SUCCESS = 1;
    private static final int ON_FAILURE = 2;

    /**
     * Built when the class is initialized, so the no-argument Handler constructor binds it to that
     * thread's Looper. The caller's listener therefore runs on that thread, not on the init
     * thread.
     */
    private static Handler sHandler = new MyHandler();

    public static class MyHandler extends Handler {
        private MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ihsFeastInitListener == null || msg == null) {
                return;
            }
            // Any code other than ON_SUCCESS counts as a failure, with the error code read from
            // arg1 and the message from obj.
            switch (msg.what) {
                case ON_SUCCESS:
                    ihsFeastInitListener.onSuccess();
                    break;
                default:
                    ihsFeastInitListener.onFailure(msg.arg1, (String) msg.obj);
                    break;
            }
        }
    }

    private HSFeast() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * field is checked again inside the lock so that only one object is ever built.
     */
    public static HSFeast getInstance() {
        if (sFeastManager == null) {
            synchronized (HSFeast.class) {
                if (sFeastManager == null) {
                    sFeastManager = new HSFeast();
                }
            }
        }
        return sFeastManager;
    }

    /**
     * 初始化 SDK
     */
    public void init(final Context context, IHSFeastInitListener ihsFeastInitListener) {


        // Set before the privacy check, because initGaid and InitHandler both read it through
        // mContext or getContext.
        mContext = context.getApplicationContext();

        // If the check fails, no listener is stored, no thread starts and no callback ever fires;
        // only the WebView cache below is set up.
        if(PrivacyChecker.isInitEnabled(context)) {

            this.ihsFeastInitListener = ihsFeastInitListener;
            setGDPRGranted(true);
            // Each enabled init call starts its own background thread, which quits when the chain ends.
            HandlerThread initHd = new HandlerThread("HSFeast");
            initHd.start();
            initHandler = new InitHandler(initHd.getLooper());

            // The four steps run in order on the init thread. initGaid queues END_INIT_GAID, but
            // that message is handled only after this runnable returns, so uploadCacheEvent runs
            // before the list step.
            initHandler.post(new Runnable() {
                @Override
                public void run() {
                    initLog();
                    initFeastInfo();
                    initGaid(context);
                    uploadCacheEvent();
                }
            });
        }
        initWebViewCache(context);

    }


    // 初始化 WebView 缓存
    private void initWebViewCache(Context context) {
        mContext = context.getApplicationContext();
        WebCacheManager.getInstance().init(context.getApplicationContext());
    }



    public Context getContext() {
        return mContext;
    }

    private void initLog() {
        LogUtils.silenceLogs();
    }


    /**
     * 初始化Feast列表
     */
    private void initFeastList(Context context, IHSFeastInitListener ihsFeastInitListener) {


        // If a request is allowed, the result arrives through the callback; otherwise the response
        // saved by ObjectCache is used.
        if(FeastRequestManager.getInstance().canRequestFeastList()) {

            FeastRequestManager.getInstance().requestFeastList(new HttpCallBack<FeastListResponse>() {
                // Neither listener method runs here, so after a cancel END_INIT_FEAST_LIST is not
                // sent and the chain does not move on.
                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess(int statusCode, FeastListResponse result) {
                    LogUtils.logDebug("initFeastList", "onSuccess stauts code=" + statusCode
                            + "; result is null= " + (result == null));

                    FeastStore.getInstance().setLoading(true);
                    FeastStore.getInstance().setListResponse(result);
                    FeastStore.getInstance().setLoading(false);

                    if(result != null && result.getData() != null && result.getData().getConfig() != null
                            && result.getData().getConfig().getSampling_rate() != null) {
                        // Math.random() lies in [0, 1), so the result is 0 to 99; for example,
                        // 0.537 gives 53.
                        int eventSampleNumber = (int) (Math.random() * 100);
                        FeastStore.getInstance().setCachedCount(eventSampleNumber);

                        // Integer.parseInt throws NumberFormatException when the rate is not a
                        // decimal integer, and that happens before the listener is called.
                        FeastStore.getInstance().setCachedIndex(Integer.parseInt(result.getData().getConfig().getSampling_rate()));
                        LogUtils.logDebug("initFeastList", "eventSampleNumber=" + FeastInfoAccessor.getEventSampleNumber(context),"eventSampleRatio=" + FeastInfoAccessor.getEventSampleRatio(context));
                    }

                    if(ihsFeastInitListener != null) ihsFeastInitListener.onSuccess();
                    // The request event is sent on both success and error, after the listener
                    // call, with the status code as text.
                    FeastRequestManager.getInstance().uploadEvent(0, 0, "feast_list_request", statusCode + "", null);
                }

                @Override
                public void onError(int status, int statusCode, String result) {
                    FeastStore.getInstance().setLoading(false);

                    LogUtils.logDebug("initFeastList", "error", "errorType=" + status, "errorCode=" + statusCode, "errorMsg=" + result);
                    if(ihsFeastInitListener != null) ihsFeastInitListener.onFailure(statusCode, result);
                    FeastRequestManager.getInstance().uploadEvent(0, 0, "feast_list_request", statusCode + "", null);
                }
            });

        }else {
            // 无法请求时使用本地缓存的列表
            FeastListResponse cache = (FeastListResponse) ObjectCache.getCachedObject(context, "feast_list_response");

            if(cache != null) {
                // The sample values come from FeastSettings, not from a new random draw, so the
                // cached run keeps the earlier values.
                FeastStore.getInstance().setCachedCount(FeastSettings.getSampleNumber(context));
                FeastStore.getInstance().setCachedIndex(FeastSettings.getSamplingRate(context));
                FeastStore.getInstance().setListResponse((FeastListResponse) ObjectCache.getCachedObject(context, "feast_list_response"));
                // This branch reports the fixed code "086", where the network branches report the
                // status code.
                FeastRequestManager.getInstance().uploadEvent(0, 0, "feast_list_request", "086", null);
                if(ihsFeastInitListener != null) ihsFeastInitListener.onSuccess();
            }else {
                // Code 3 marks the case where no request is allowed and no cached list exists.
                if(ihsFeastInitListener != null) ihsFeastInitListener.onFailure(3, "FEAST_LIST_RESPONSE = null");
                LogUtils.logDebug("initFeastList", "error", "FEAST_LIST_RESPONSE = null");
            }
        }
    }


    /**
     * Picks the client id: the telephony device id if READ_PHONE_STATE is granted, and otherwise
     * ANDROID_ID. It also records which source was used as the session key.
     */
    private void initGaid(Context context) {
        String gaid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager!= null && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                gaid = telephonyManager.getDeviceId();
                FeastStore.getInstance().setSessionKey("imei");
                LogUtils.logDebug("HSFeast", "gaid=imei");
            }

            // If getDeviceId returned null, length() throws a NullPointerException, which the
            // catch block handles with the same ANDROID_ID fallback.
            if (gaid.length() < 1) {
                LogUtils.logDebug("HSFeast", "gaid=ANDROID_ID");
                gaid = Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                FeastStore.getInstance().setSessionKey("aid");
            }

        } catch (Exception e) {
            LogUtils.logDebug("HSFeast", "error gaid=ANDROID_ID");
            gaid = Settings.Secure.getString(this.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            FeastStore.getInstance().setSessionKey("aid");
        }
        FeastStore.getInstance().setClientId(gaid);
        // This is reached on every path, including the catch, so the chain always moves on to the
        // list step.
        initHandler.sendEmptyMessage(END_INIT_GAID);
    }


    private void uploadEvent(Context context) {
        // Sends the active-user event at most once per UTC day, comparing the stored time of the
        // last send with the current time.
        if (!DateUtils.isSameDay(PreferenceUtils.getLong(context, "sp_event_last_active_time"), DateUtils.getUtcMillis())) {
            FeastRequestManager.getInstance().uploadEvent(0, 0, "feast_active_user", null, null);
            PreferenceUtils.putLong(context, "sp_event_last_active_time", DateUtils.getUtcMillis());
        }

        // The flag records that the new-user event has been sent; once it is true, the event is
        // not sent again.
        if (!PreferenceUtils.getBoolean(context, "is_new_user", false)) {
            FeastRequestManager.getInstance().uploadEvent(0, 0, "feast_new_user", null, null);
            PreferenceUtils.putBoolean(context, "is_new_user", true);
        }

    }

    /**
     * Connects the list result to both handlers. The caller's result goes to sHandler first, then
     * END_INIT_FEAST_LIST goes to the init thread, whether the list step succeeded or failed.
     */
    private void initFeastList(Context context) {
        initFeastList(context, new IHSFeastInitListener() {
            @Override
            public void onSuccess() {
                sHandler.sendEmptyMessage(ON_SUCCESS);
                initHandler.sendEmptyMessage(END_INIT_FEAST_LIST);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Message message = Message.obtain();
                message.what = ON_FAILURE;
                message.arg1 = errorCode;
                message.obj = errorMsg;
                sHandler.sendMessage(message);
                initHandler.sendEmptyMessage(END_INIT_FEAST_LIST);
            }
        });
    }

    /**
     * Inner class, not static, so it can call the instance's steps with mContext.
     */
    public class InitHandler extends Handler {
        public InitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The chain runs whether or not a listener was given; the thread quits after the
            // user events.
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case END_INIT_GAID:
                    initFeastList(mContext);
                    break;
                case END_INIT_FEAST_LIST:
                    uploadEvent(mContext);
                    // Ends the init thread. Messages not yet delivered are dropped, and later
                    // sends to this handler are not delivered.
                    getLooper().quit();
                    break;
            }

        }
    }

    private void initFeastInfo(){
        // Fills the store with its default index before any list arrives.
        FeastStore.getInstance().useDefaultIndex();
    }


    private void uploadCacheEvent() {
        CacheEventUploader.getInstance().uploadCachedEvents();
    }


    private void setGDPRGranted(boolean granted) {
        // Called with true only after the privacy check passes.
        FeastStore.getInstance().setReady(granted);
    }

    public void setActivityLifeListener(IActivityLifeListener iActivityLifeListener) {
        this.iActivityLifeListener = iActivityLifeListener;
    }

    public IActivityLifeListener getiActivityLifeListener() {
        return iActivityLifeListener;
    }
}
