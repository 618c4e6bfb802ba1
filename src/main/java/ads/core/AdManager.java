/*
 * Serves as the single shared entry point that initializes the ad SDK and holds ad requests made
 * before initialization finishes. init hands the work to the SDK thread pool through InitTask,
 * which records the start time and sets up the app context, then posts InitRunnable to the work
 * handler. InitRunnable reads the bundled app config, builds the RemoteConfig, sets the user
 * agent, starts the ad dispatchers and sets ready. PostInitRunnable then runs the caller's
 * callback and drains pendingTasks. Until ready is true, queueLoad and queuePreload store requests
 * in pendingTasks, and the test-mode checks only answer true in debug builds.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ad.adcaffe.network.AdCaffeManager;

import app.client.ClientManager;
import sdk.ads.config.remote.RemoteConfig;
import app.attribution.Attribution;
import app.attribution.AttributionManager;
import app.riskcontrol.RiskControlManager;
import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.JsonParser;
import ad.report.Logger;
import ad.report.SdkUtils;
import ad.report.StatsGate;
import ad.report.ThreadManager;
import ad.model.ActivityTracker;
import sdk.ads.core.common.AdSwitch;
import ad.model.config.AdConfigReader;
import app.ads.sdk.pool.AdPool;
import sdk.ads.core.express.ExpressAdManager;
import app.interstitial.InterstitialManager;
import ad.config.AdLoader;
import ad.config.AdType;
import ad.config.NetworkUtils;
import ads.loader.cache.StrategyCache;
import sdk.ads.core.nativeads.ActivityWhitelist;
import sdk.ads.core.rewarded.PlacementTracker;
import sdk.ads.core.stats.StatsManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.R;

import org.json.JSONObject;

/**
 * Ad manager class, all Ad operations should be managed here!
 */
public class AdManager {

    /**
     * Set only after config loading and module startup succeed, and read from several threads,
     * hence volatile. Once it is true, InitTask returns at once and the queue methods stop
     * queueing.
     */
    public volatile boolean ready = false;
    public volatile boolean debugMode = false;
    public volatile String userAgent;
    public String channel;

    /**
     * Stored by initInternal before the background init runs. A null provider is only rejected in
     * debug builds, so in release builds this may hold null.
     */
    public volatile ConfigProvider identifier;
    public String appName;

    /**
     * Parsed from the bundled app raw resource by loadConfig, and checkBundleId reads its
     * bundle_id list.
     */
    public Map<String, ?> placementConfig = new HashMap<>();
    public RemoteConfig adConfig;

    /**
     * Wall-clock milliseconds taken when InitTask begins its work.
     */
    public long initStartTime;

    /**\
     * 用于保存加载广告时的任务，在SDK初始化结束后统一加载。
     */
    public PendingTaskQueue pendingTasks = new PendingTaskQueue();

    public static EventListener eventListener;

    public String userTag;

    /**
     * 请求状态
     */
    public volatile int loadState = 3;
    /**
     * 填充状态
     */
    public volatile int fillState = 6;

    public volatile boolean tridentEnabled = true;

    /**
     * 框架请求广告超时时间
     */
    public int fetchTimeout = 200;
    /**
     * 框架请求广告重试次数
     */
    public int retryCount = 20;

    public AdManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first used, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static class Holder {
        public static final AdManager INSTANCE = new AdManager();

        public static AdManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdManager getInstance() {
        return AdManager.Holder.getInstance();
    }

    //====================
    //                  测试模式
    //====================

    @Deprecated
    public void setTestMode(boolean mode) {
        debugMode = mode;
    }

    @Deprecated
    public boolean isDebugMode() {
        return debugMode;
    }

    @Deprecated
    public String getChannel() {
        return channel;
    }

    /**
     * Test current running in which mode
     *
     * @param mode 需要判断的模式
     * @return true, if app is running in specified test mode.
     */
    @Deprecated
    public boolean isTestMode(String mode) {
        // Release builds always get false, so the system property is only consulted when Logger
        // reports debug.
        if (Logger.isDebug()) {
            return TextUtils.equals(mode, getTestModeValue());
        } else {
            return false;
        }
    }

    /**
     * @return true if the test mode is "all_fake", "fake_when_no_fill" or "all_no_fill"
     */
    @Deprecated
    public boolean isAllFakeMode() {
        return isAnyTestMode("all_fake", "fake_when_no_fill", "all_no_fill");
    }

    /**
     * Returns true if any given mode equals the property value, and false for null or empty
     * varargs. Example: with the property set to all_fake and modes (all_fake, all_no_fill), the
     * first mode matches.
     */
    public final boolean isAnyTestMode(String... modes) {
        if (Logger.isDebug() && modes != null && modes.length != 0) {
            String testModeValue = getTestModeValue();

            for (String mode : modes) {
                if (TextUtils.equals(mode, testModeValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String getTestModeValue() {
        return SdkUtils.getSystemProperty("debug.goldeneye.testmode", "");
    }


    //====================
    //                  初始化相关
    //====================

    /**
     * Initializes the SDK with a ready check that always passes.
     */
    public synchronized void init(Application app, Callback2 callback, ConfigProvider configProvider) {
        // This ReadyCheck always returns true, so InitTask passes true to
        // ClientManager.setMacAuthority.
        initInternal(app, callback, configProvider, new ReadyCheck() {
            @Override
            public boolean check() {
                return true;
            }
        });
    }

    /**
     * Runs the initialization on the SDK's thread pool; {@code callback} is invoked once it has finished.
     */
    public synchronized void initInternal(Application app, final Callback2 callback, final ConfigProvider configProvider,final ReadyCheck readyCheck) {
        // The null check only throws in debug builds, so a null provider passes through in
        // release.
        if (Logger.isDebug() && configProvider == null) {
            throw new NullPointerException("Identifier不能为null");
        }

        // identifier is assigned synchronously, so getIdentifier returns the provider even before
        // the background init completes.
        identifier = configProvider;
        ThreadManager.getInstance().execute(new InitTask(this, app,readyCheck,callback));
    }

    /**
     * First init stage, run on the thread pool. It keeps the inputs that the later stages reach
     * through their task reference.
     */
    private static class InitTask implements Runnable{

        private final AdManager adManager;
        private final Application app;
        private final ReadyCheck check;
        private final Callback2 callback;
        private InitTask(AdManager adManager, Application app, ReadyCheck check, Callback2 callback) {
            this.adManager = adManager;
            this.app = app;
            this.check = check;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A second init after a success does nothing. A failed earlier init leaves ready
            // false, so the whole sequence runs again.
            if (adManager.ready) {
                return;
            }
            adManager.initStartTime = System.currentTimeMillis();
            AppContext.init(app);
            ClientManager.getInstance().setMacAuthority(check.check());
            // A no-argument Handler binds to the current thread's Looper, so the completion
            // callback is posted back to the thread that ran InitTask, not to the work handler's
            // thread.
            final Handler handler = new Handler();
            ThreadManager.getInstance().getWorkHandler().post(new InitRunnable(this, handler));
        }
    }

    /**
     * Second stage, on the work handler thread: environment tweaks, config loading, module
     * startup, and then the hand-off to PostInitRunnable.
     */
    private static class InitRunnable implements Runnable{
        private final InitTask task;
        private final Handler handler;
        private InitRunnable(InitTask task, Handler handler) {
            this.task = task;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Failures in these two steps are only printed, so init carries on.
            try {
                this.task.adManager.disableHiddenApiWarning();
                this.task.adManager.applyWebViewSuffix(this.task.app);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (NetworkUtils.isEnabled()) {
                AdConfigReader.refresh();
            }

            // A config failure stops init here. Debug builds throw, while release builds return
            // with ready still false, so neither the callback nor the pending tasks ever run.
            if (!this.task.adManager.loadConfig(this.task.app)) {
                if (Logger.isDebug()) {
                    throw new RuntimeException("GoldenEye Init AdConfig Error");
                }
                return;
            }
            this.task.adManager.initUserAgent(this.task.app);
            this.task.adManager.initModules(this.task.app);

            // ready is set before stats, attribution and risk-control setup. Loads requested from
            // this point bypass the queue even while those modules are still starting.
            this.task.adManager.ready = true;
            StatsManager.getInstance().init(this.task.app);

            AdManager.getInstance().initAttribution(this.task.app);

            RiskControlManager.getInstance().init(this.task.app);

            // 初始化完成，回调callback执行初始化完成逻辑
            handler.post(new PostInitRunnable(this));
        }
    }

    /**
     * Final stage, on the handler's thread. The callback runs first and the queued loads and
     * preloads follow, so callers see init completion before the queued work starts.
     */
    private static class PostInitRunnable implements Runnable{

        private final InitRunnable runnable;
        private PostInitRunnable(InitRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {

            if (this.runnable.task.callback != null) {
                this.runnable.task.callback.execute();
            }

            this.runnable.task.adManager.pendingTasks.executeAll();
        }
    }

    /**
     * Reads the app raw resource once and parses it twice: into placementConfig as a map, and as
     * JSON to build the RemoteConfig from session ids, the endpoint URL (url_debug in debug
     * builds, url_release otherwise), signature, numeric ids and placements. It returns false if
     * the resource is missing or any key lookup or cast throws.
     */
    public final boolean loadConfig(Application app) {
        // 读取app配置
        byte[] buffer2 = StatsGate.readRawResource(app,
                R.raw.app, true);
        if (buffer2 == null) {
            return false;
        }

        placementConfig = JsonParser.toMap(new String(buffer2));
        loadVersionInfo(app);
        try {
            JSONObject adconfig = new JSONObject(new String(buffer2));

            // The Integer casts below need goldeneye_id and capacity_id to be JSON integers. Any
            // other type throws ClassCastException, which the catch turns into a false result.
            StrategyCache.setSession(adconfig.get("capacity_id").toString(),
                    adconfig.get("goldeneye_id").toString(), adconfig.get("build_number").toString());

            adConfig = new RemoteConfig(app,
                    "",
                    R.raw.adconfig,
                    Logger.isDebug() ? adconfig.get("url_debug").toString() : adconfig.get("url_release").toString(),
                    adconfig.get("signature").toString(),
                    adconfig.get("").toString(),
                    (Integer) adconfig.get("goldeneye_id"),
                    (Integer) adconfig.get("capacity_id"),
                    adconfig.get("build_number").toString(),
                    adconfig.getJSONObject("placements"));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // checkBundleId throws rather than returning false, so an unlisted package aborts init
        // with a RuntimeException, even in release builds.
        checkBundleId(app);

        // The config is only published to AdConfigReader after the bundle check passes.
        AdConfigReader.setRemoteConfig(adConfig);

        return true;
    }

    /**
     * Sets the vendor type, falling back to Data, and the version map. A missing version resource
     * stores null, and any Throwable is logged rather than propagated.
     */
    public final void loadVersionInfo(Application app) {
        try {
            AdConfigReader.setVendorType(ConfigUtil.valueOrDefault(StatsGate.readValue(AppContext.getContext(), "vendorType"), "Data"));
            byte[] buffer = StatsGate.readRawResource(app, R.raw.version, true);

            Map<String, ?> versionInfo = buffer != null ? JsonParser.toMap(new String(buffer)) : null;
            AdConfigReader.setVersionInfo(versionInfo);
        } catch (Throwable e) {
            Logger.error("", "GoldenEye SDK dones't have a version file");
        }
    }

    public final void initUserAgent(Application app) {
        // The user agent is only read on API levels above 17. Elsewhere userAgent stays null and
        // getUserAgent returns an empty string.
        if (Build.VERSION.SDK_INT > 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(app);
                // AdCaffeManager keeps its earlier value when the lookup returns null or an empty
                // string.
                if (userAgent != null && userAgent.length() > 0) {
                    AdCaffeManager.mUserAgent = userAgent;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**\
     * Start modules
     *
     */
    public final void initModules(Application app) {
        // AdSwitch failures are swallowed so the dispatchers below still start. With the default
        // states isLoadAllowed gives true, because fillState 6 is not 4.
        try {
            AdSwitch.init(app);
        } catch (Exception e) {
        }

        try {
            AdSwitch.setLoadAllowed(isLoadAllowed());
        } catch (Exception e) {

        }

        // Starts the five ad-type dispatchers. An exception here escapes InitRunnable before ready
        // is set.
        InterstitialManager.getInstance().getDispatcher().start();
        PlacementTracker.getInstance().getDispatcher().start();
        ActivityWhitelist.getInstance().getDispatcher().start();
        ExpressAdManager.getInstance().getDispatcher().start();
        AdPool.getInstance().getDispatcher().start();
    }

    /**
     * From API 28, each process that uses WebView needs its own data directory. Secondary
     * processes use their process name as the suffix, and the main process keeps the default.
     */
    public final void applyWebViewSuffix(Application app) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = SdkUtils.getProcessName();
            if (!app.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Supplied by the caller to init and returned by getIdentifier.
     */
    public interface ConfigProvider {

        String getToken();

        String getPrimaryId();

        String getSecondaryId();
    }

    public static interface Callback2{
        void execute();
    }

    /**
     * The unchecked cast expects bundle_id to parse as an ArrayList. A null list, or one that
     * lacks this package name, throws.
     */
    public final void checkBundleId(Context context) {
        String packageName = context.getPackageName();
        ArrayList<String> bundles = (ArrayList<String>) ConfigUtil.getValue(placementConfig, "bundle_id");
        if (bundles == null || !bundles.contains(packageName)) {
            Logger.error("", "not support the app!");
            throw new RuntimeException("not support the app!");
        }
    }

    /**
     * The two reflective steps are independent, and each failure is only printed. The second step
     * sets the mHiddenApiWarningShown field to true on the current ActivityThread instance.
     */
    public final void disableHiddenApiWarning() {
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface ReadyCheck{
        boolean check();
    }

    /**
     * Runs only when SdkUtils allows attribution for this context. The outcome, whether result or
     * timeout, goes only to debug logging.
     */
    public final void initAttribution(Context context) {

        if (!SdkUtils.isAttributionAllowed(context)) {
            return;
        }

        AttributionManager.getInstance().getAttribution(new AttributionManager.AttributionListener() {
            @Override
            public void onAttribution(Attribution attribution) {
                Logger.debug("AttributionInfo", attribution.toString());
            }

            @Override
            public void onTimeout() {
                Logger.debug("AttributionInfo", "fail to get attribution");
            }
        });
    }

    //====================
    //                  请求状态
    //====================

    /**\
     * 查询当前是否可以请求广告。
     */
    @Deprecated
    public synchronized boolean isLoadAllowed() {
        // Refuses loading only when fillState is 4 and loadState is not 1. With the defaults 6 and
        // 3 the first test already passes, so loading is allowed.
        return fillState != 4
                || loadState == 1;
    }

    //====================
    //                  用户自定义fetch超时时间
    //====================
    /**\
     * 返回当前框架发起请求超时时间
     */
    @Deprecated
    public int getFetchTimeout() { return this.fetchTimeout; }

    @Deprecated
    public int getRetryCount() { return this.retryCount; }

    public ConfigProvider getIdentifier() {
        return identifier;
    }

    @Deprecated
    public boolean isTridentEnabled() {
        return AdConfigReader.getBoolean(tridentEnabled, "app", "trident", "enabled");
    }

    //
    // Functional methods
    //

    @Deprecated
    public void removePendingTask(AdLoader holder) {
        // Drops only queued LoadTasks whose loader is this exact instance; preloads stay in the
        // queue.
        pendingTasks.removeTasksFor(holder);
    }

    public Map<String, ?> getPlacementConfig() {
        return placementConfig;
    }

    /** The remote ad config now in use. */
    public Map<String, ?> getRemoteConfig() {
        // Null until loadConfig has built the RemoteConfig.
        return adConfig == null ? null : adConfig.getData();
    }

    public void registerActivity(Activity activity) {
        ActivityTracker.register(activity);
    }

    public void unregisterActivity(Activity activity) {
        ActivityTracker.unregister(activity);
    }

    @Deprecated
    public String getUserTag() {
        return this.userTag;
    }

    @Deprecated
    public String getUserAgent() {
        // Callers never get null here: the value is empty until initUserAgent stores a user agent.
        return userAgent == null ? "" : userAgent;
    }

    @Deprecated
    public String getAppName() {
        return appName;
    }

    @Deprecated
    public Activity getActivity() {
        return ActivityTracker.getActivity();
    }

    @Deprecated
    public Activity getCurrentActivity() {
        return ActivityTracker.getCurrentActivity();
    }

    //
    //delay loading implementation
    //

    @Deprecated
    public boolean queueLoad(final AdLoader holder, final int count, final AdLoader.LoadListener l) {
        // True tells the caller to load now. False means the request was saved and will run
        // through PostInitRunnable after init.
        if (this.ready) {
            // Passed
            return true;
        } else {
            // To be loaded when sdk is initialized.
            pendingTasks.addLoadTask(holder, count, l);
            return false;
        }
    }

    @Deprecated
    public boolean queuePreload(final AdType type, final int count, final String placement) {
        // Same contract as queueLoad, but it stores a PreloadTask keyed by ad type and placement.
        if (this.ready) {
            // Passed
            return true;
        } else {
            // To be loaded when sdk is initialized.
            pendingTasks.addPreloadTask(type, count, placement);
            return false;
        }
    }


    @Deprecated
    public static interface EventListener {
        void onEvent(String event, Bundle bundle);
    }
}
