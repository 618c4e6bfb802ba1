/*
 * Process-wide singleton that starts the SDK. start() runs initializeCore, then connects a session
 * tracker to an ApplicationBinding, and may ask the content provider to enable scheduled config
 * refresh. initializeCore stores the application context, which doubles as the already-initialized
 * flag, then builds CoreConfig and calls the provider's initialize method. Until then context and
 * coreConfig are null, so createProvider, getFileSource and createStorage pass null into their
 * stores.
 */
package app.autopilot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.autopilot.internal.AppContextHolder;
import app.autopilot.internal.BaseSdk;
import app.autopilot.internal.CoreConfig;
import app.autopilot.internal.EventLoggerImpl;
import app.autopilot.internal.PreferencesEditorImpl;
import app.autopilot.internal.SharedProvider;
import app.autopilot.session.ActivityLifecycleTracker;
import app.autopilot.session.ApplicationBinding;
import app.autopilot.session.SessionTrackerFactory;
import app.provider.ProviderCaller;
import app.autopilot.util.ConnectionChecker;
import ad.report.Logger;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotSdk extends BaseSdk {

	/**
	 * The instance is created when this holder class is first initialized, on the first
	 * getInstance call.
	 */
	public static class InstanceHolder {
		@SuppressLint("StaticFieldLeak")
		public final static AutopilotSdk instance = new AutopilotSdk();

		public static AutopilotSdk getInstance() {
			return instance;
		}
	}

	public static AutopilotSdk getInstance() {
		return InstanceHolder.getInstance();
	}

	public Context context;

	public CoreConfig coreConfig;

	public final EventLoggerImpl eventLogger = new EventLoggerImpl();

	public AutopilotSdk() {
	}

	@Override
	public CoreConfig getCoreConfig() {
		return coreConfig;
	}

	/**
	 * Replaces any listener already on the tracker, so its start, stop, pause and duration events
	 * go to a binding for this application.
	 */
	public final void registerTracker(Application application, SessionTracker tracker) {
		tracker.setListener(new ApplicationBinding(application));
	}

	/**
	 * 生产provider
	 *
	 * @param namespace 前缀
	 */

	public AccountErrors createProvider(String namespace) {
		return new SharedProvider(context, coreConfig, namespace);
	}

	public EventLoggerImpl getEventLogger() {
		return eventLogger;
	}

	/**
	 * The values of a topic, read through the main account's provider.
	 */
	public KeyValueStore getFileSource(String topicId) {
		// Builds a new provider on every call and returns its store for topicId.
		return createProvider("").getStore(topicId);
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * 获取存储工具
	 *
	 * @return 存储工具
	 */

	public EditableStore createStorage() {
		return new PreferencesEditorImpl(getContext());
	}

	/**
	 * 启动AutoPilot，监听应用的生命周期.
	 *
	 * @param config 初始化相关的参数配置。
	 */

	public void start(AutopilotConfig config) {
		Application app = config.getApplication();
		// False means an earlier call already initialized the SDK, so a repeated start registers
		// no second tracker or lifecycle callbacks.
		if (!initializeCore(app)) {
			return;
		}

		SessionTracker tracker;
		// A supplied tracker is used as is. Only the default path registers
		// ActivityLifecycleTracker with the configured page names and creates a tracker through
		// the factory.
		if (config.getTracker() != null) {
			tracker = config.getTracker();
		} else {
			app.registerActivityLifecycleCallbacks(
					new ActivityLifecycleTracker(config.getPageNames()));
			tracker = SessionTrackerFactory.create(app);
		}
		registerTracker(app, tracker);

		if (config.isRefreshOnStart()) {
			ProviderCaller.call(context, AutopilotProvider.getContentUri(context), "CALL_ENABLE_SCHEDULE_REFRESH_CONFIG", null, null);
		}
	}

	public final boolean initializeCore(Context context) {
		// 是否需要打印log呢
		if (ConnectionChecker.isLoggable(context)) {
			Logger.setEnabled(true);
		}

		Logger.debug("AutopilotSDK ", "SafeBox Log " + "AutopilotSDK initialize default session :" + System.currentTimeMillis());
		// The context is set before CoreConfig and the provider call. Any later call therefore
		// returns false, even if those steps threw.
		if (this.context != null) {
			Logger.debug("AutopilotSDK ", "AutoPilot has inited.");
			return false;
		}
		// Keeps the application context rather than the argument, so the singleton does not hold
		// on to an activity.
		this.context = context.getApplicationContext();

		AppContextHolder.init(this.context);

		this.coreConfig = new CoreConfig(this.context);

		// 在bridge 初始化
		ProviderCaller.call(this.context, AutopilotProvider.getContentUri(this.context), "CALL_INITIALIZE", null, null);
		return true;
	}

}
