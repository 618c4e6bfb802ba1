/*
 * Keeps per-placement JSON settings in a static map, backed by one file per placement under the
 * app's files directory, and applies a settings string to an AdConfig. loadSetting reads memory
 * first, then the file, and copies file content into memory. saveSetting writes only the file,
 * while putSetting and getSetting touch only memory, under the shared lock. applySettings parses
 * the JSON, sets the common sections on every config and adds extra sections chosen by the
 * config's ad type.
 */
package ads.loader.cache;

import android.content.Context;

import ad.config.AdConfig;
import ad.config.AdType;
import net.vallara.ads.base.AcbPolicyConfig;
import ad.report.ConfigUtil;
import ad.bidding.Md5Util;
import ad.report.JsonParser;
import ad.report.StatsGate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告位配置缓存：内存缓存加文件存储。
 */
public class PlacementSettingCache {

	/**
	 * Guards memoryCache in putSetting and getSetting.
	 */
	public static final Object lock = new Object();

	/**
	 * Keyed by the raw placement id; values are the JSON strings as read from file or put
	 * directly.
	 */
	public static Map<String, String> memoryCache = new HashMap<String, String>();

	public static void putSetting(String placementId, String place) {
		// Null or empty ids are ignored; a null value is stored as given.
		if (placementId != null && placementId.length() > 0) {
			synchronized (lock) {
				memoryCache.put(placementId, place);
			}
		}
	}

	/**
	 * 从内存缓存中取配置，没有则返回null
	 */

	public static String getSetting(String placementId) {

		if (placementId != null && placementId.length() > 0) {
			synchronized (lock) {
				return memoryCache.get(placementId);
			}
		}

		return null;
	}

	/**
	 * Whether the settings directory is taken to exist; it is checked and set without locking.
	 */
	public static boolean dirCreated = false;

	/**
	 * 配置文件位于 files/placementSetting/ 下，文件名为广告位id的哈希
	 */
	public static File getSettingFile(Context context, String placementId) {
		String filePath = context.getFilesDir().getPath() + "/placementSetting/";
		// 将连续的斜杠替换成一个斜杠
		filePath = filePath.replaceAll("/+", "/");
		// The flag is set before the check so later calls skip it; if mkdir fails, the flag goes
		// back to false and the next call retries.
		if (!dirCreated) {
			dirCreated = true;
			File file = new File(filePath);
			if (!file.exists()) {
				dirCreated = file.mkdir();
			}
		}
		// The file is named by Md5Util.md5 of the id, not by the id itself.
		placementId = Md5Util.md5(placementId);
		File configFile = new File(filePath, placementId);
		return configFile;
	}

	public static String loadSetting(Context context, String placementId) {
		if (placementId == null || placementId.length() == 0) {
			return null;
		}
		String content = null;

		Map<String, String> map = memoryCache;
		// Memory is consulted only when the map has entries; a cached empty string also falls
		// through to the file.
		if (map != null && map.size() > 0) {
			String cached = getSetting(placementId);
			if (cached != null && !cached.isEmpty()) {
				return cached;
			}
		} 

		// 内存中没有时从文件读取
		File configFile = getSettingFile(context, placementId);
		byte[] readBuffer = null;
		// A missing file leaves content null, which is returned without caching.
		if (configFile.isFile() && configFile.exists()) {
			readBuffer = StatsGate.readBytes(configFile, false);
		}

		if (readBuffer != null) {
			// Decoded with the platform default charset.
			content = new String(readBuffer);
		}

		if (content != null) {
			// File content is cached so that later calls for this id skip the file.
			putSetting(placementId, content);
		}

		return content;
	}


	/**
	 * 解析广告位配置，并写入AdConfig
	 *
	 * @param setting  广告位配置的JSON内容
	 * @param adConfig 广告配置
	 * @return 写入配置后的AdConfig
	 */
	public static AdConfig applySettings(String setting, AdConfig adConfig) {
		// Every key has a default when absent: booleans false, bidPriceMultiplier 1.0,
		// adServerTimeoutInMillisecond -1, delayClickableInMillisSecond 0 and switchAnimationStyle
		// "SwitchStyle1". An empty setting therefore still overwrites all these fields.
		Map<String, Object> root =  JsonParser.toMap(setting);
		String adType = adConfig.getVendorCommonConfig().getAdType();

		Map<String, Object> preload = ConfigUtil.getMap(root, "preload");
		Map<String, Object> standby = ConfigUtil.getMap(root, "standby");
		Map<String, Object> preemption = ConfigUtil.getMap(root, "preemption");
		Map<String, Object> loadStrategy = ConfigUtil.getMap(root, "loadStrategy");
		Map<String, Object> doubleDisplay = ConfigUtil.getMap(root, "doubleDisplay");
		boolean deDuplicate = ConfigUtil.getBoolean(root, false, "deDuplicate");
		boolean packageFilter = ConfigUtil.getBoolean(root, false, "packageFilter");
		boolean loaderDeDuplicate = ConfigUtil.getBoolean(root, false, "loaderDeDuplicate");
		boolean preloadOnlyInWifi = ConfigUtil.getBoolean(root, false, "preloadOnlyInWifi");
		float bidPriceMultiplier = ConfigUtil.getFloat(root, 1.0f, "bidPriceMultiplier");
		int adServerTimeoutInMillisecond = ConfigUtil.getInt(root, -1, "adServerTimeoutInMillisecond");
		boolean preCacheIcon = ConfigUtil.getBoolean(root, false, "preCacheIcon");
		boolean preCacheImage = ConfigUtil.getBoolean(root, false, "preCacheImage");
		boolean preCacheVideo = ConfigUtil.getBoolean(root, false, "preCacheVideo");
		int delayClickableInMillisSecond = ConfigUtil.getInt(root, 0, "delayClickableInMillisSecond");
		final Map<String, Object> policyMap = ConfigUtil.getMap(root, "policy");
		final Map<String, Object> btnMap = ConfigUtil.getMap(root, "flashButton");
		final Map<String, Object> sizeMap = ConfigUtil.getMap(root, "size");
		// These five sections are rebuilt from their sub-maps for every ad type.
		adConfig.setPreloadConfig(AdConfig.PreloadConfig.fromMap(preload));

		adConfig.setStandbyConfig(new AdConfig.StandbyConfig(standby));

		adConfig.setPreemptionConfig(new AdConfig.PreemptionConfig(preemption));

		adConfig.setLoadStrategyConfig(new AdConfig.LoadStrategyConfig(loadStrategy));

		adConfig.setDoubleDisplayConfig(new AdConfig.DoubleDisplayConfig(doubleDisplay));

		// Auto-refresh, show preemption, animation style and image compression apply only to the
		// express type.
		if (adType.equals(AdType.EXPRESS.getTypeName())) {
			final Map<String, Object> autoRefreshConfig = ConfigUtil.getMap(root, "autoRefresh");
			final Map<String, Object> showPreemption = ConfigUtil.getMap(root, "showPreemption");
			final String switchStyle = ConfigUtil.getString(root, "SwitchStyle1", "switchAnimationStyle");
			final boolean needCompressImage = ConfigUtil.getBoolean(root, false, "needCompressImage");
			adConfig.setAutoRefreshConfig(AdConfig.AutoRefreshConfig.fromMap(autoRefreshConfig));
			adConfig.setShowPreemptionConfig(new AdConfig.ShowPreemptionConfig(showPreemption));
			adConfig.setSwitchAnimationStyle(switchStyle);
			adConfig.setNeedCompressImage(needCompressImage);
		}
		adConfig.setDeDuplicate(deDuplicate);
		adConfig.setPackageFilter(packageFilter);
		adConfig.setLoaderDeDuplicate(loaderDeDuplicate);
		adConfig.setPreloadOnlyInWifi(preloadOnlyInWifi);
		adConfig.setBidPriceMultiplier(bidPriceMultiplier);
		adConfig.setAdServerTimeoutInMillisecond(adServerTimeoutInMillisecond);

		AdConfig.VendorConfig vendorCommonConfig = adConfig.getVendorCommonConfig();
		vendorCommonConfig.setPreCacheIcon(preCacheIcon);
		vendorCommonConfig.setPreCacheImage(preCacheImage);
		vendorCommonConfig.setPreCacheVideo(preCacheVideo);
		vendorCommonConfig.setDelayClickableInMillisSecond(delayClickableInMillisSecond);
		vendorCommonConfig.setPolicy(AcbPolicyConfig.create(policyMap));

		// 激励视频、插屏、模板及开屏
		if (adType.equals(AdType.REWARDED_VIDEO.getTypeName()) ||
				adType.equals(AdType.INTERSTITIAL.getTypeName()) ||
				adType.equals(AdType.EXPRESS.getTypeName()) ||
				adType.equals(AdType.SPLASH.getTypeName())) {
			// Ad size, strategy size and the flash button bubble are set only for these four
			// types; other types keep their earlier values.
			vendorCommonConfig.setAdSize(vendorCommonConfig.createAdSize(sizeMap));
			vendorCommonConfig.setAdStrategySize(vendorCommonConfig.createAdStrategySize(sizeMap));
			vendorCommonConfig.setFlashBubbleConfig(vendorCommonConfig.createFlashBubbleConfig(btnMap));
		}

		// The changed vendor config is set back, and the adConfig passed in is returned, changed
		// in place.
		adConfig.setVendorCommonConfig(vendorCommonConfig);
		return adConfig;
	}

    public static boolean isSessionOrAppStrategy(String setting) {
        Map<String, Object> root = JsonParser.toMap(setting);
        Map<String, Object> preload = ConfigUtil.getMap(root, "preload");
        String strategy = ConfigUtil.getString(preload, "", "strategy");
        // True only when preload.strategy is "session" or "app", ignoring case; a missing preload
        // or strategy reads as "" and gives false.
        return "session".equalsIgnoreCase(strategy) ||
                "app".equalsIgnoreCase(strategy);
    }

	public static void saveSetting(Context context, String placementId, String config) {
        try {
            // Only the file is written; any in-memory entry for this id stays as it was, and write
            // failures are printed and dropped.
            File configFile = getSettingFile(context, placementId);
            StatsGate.writeString(configFile, config);
        }catch (Exception e){
            e.printStackTrace();
        }
	}
}
