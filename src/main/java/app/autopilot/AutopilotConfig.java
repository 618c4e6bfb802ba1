/*
 * Settings bundle that AutopilotSdk.start reads once. It carries the application, the page names
 * given to the default activity lifecycle tracker, an optional custom session tracker, and whether
 * a scheduled config refresh is requested at start.
 */
package app.autopilot;

import android.app.Application;

import java.util.Collections;
import java.util.List;

/**
 * 用于注册页面监听时，注入启动页面名字和 tracker。
 */

public final class AutopilotConfig {
	public final Application application;
	public final List<String> pageNames;
	public final SessionTracker tracker;
	public final boolean refreshOnStart;

	/**
	 * The builder's constructor sets only the application and the page names. Tracker and
	 * refreshOnStart stay null and false unless the public fields are assigned before build().
	 */
	public static final class AutopilotConfigBuilder {
		public List<String> pageNames;
		public Application application;
		public SessionTracker tracker;
		public boolean refreshOnStart;

		public AutopilotConfigBuilder(Application application, List<String> pageNames) {
			this.application = application;
			this.pageNames = pageNames;
		}

		public AutopilotConfig build() {
			return new AutopilotConfig(application, tracker, pageNames, refreshOnStart);
		}
	}

	public AutopilotConfig(Application application, SessionTracker tracker, List<String> pageNames, boolean refreshOnStart) {
		this.application = application;
		this.tracker = tracker;
		this.pageNames = pageNames;
		this.refreshOnStart = refreshOnStart;
	}

	/**
	 * 返回开始页面的名字列表，如果为Null 则返回列表为空
	 */

	public List<String> getPageNames() {
		if (null != pageNames) {
			return pageNames;
		}

		// A null list becomes the immutable empty list, so callers can iterate without a null
		// check.
		return Collections.emptyList();
	}

	public Application getApplication() {
		return application;
	}

	public SessionTracker getTracker() {
		return tracker;
	}

	public boolean isRefreshOnStart() {
		return refreshOnStart;
	}
}
