/*
 * Acts as the process-wide store of interstitial layout and strategy settings. Both are kept in
 * two-level maps, keyed by a lowercased tk and then a lowercased v, with "default" entries used as
 * fallbacks. putConfig writes both maps for the same key pair, and getConfig and getStrategy read
 * them. filterAds turns loaded items into interstitial ads, and refreshPlacement also refreshes a
 * mapped placement.
 */
package app.interstitial;

import android.app.Activity;

import ad.config.AdProvider;
import ad.config.AdType;
import app.interstitial.express.ExpressInterstitialAd;
import app.interstitial.nativead.NativeInterstitialAd;
import app.interstitial.nativead.layout.ViewLayout;
import ad.model.ActivityTracker;
import ad.model.AdItem;
import ad.model.BannerAd;
import ad.model.InterstitialAdBase;
import ad.model.NativeAdBase;
import ad.model.StringUtils;
import app.ads.core.model.strategy.AdStrategy;
import app.testads.TestAdConfig;
import app.testads.TestInterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 全屏广告管理类，管理全屏广告的布局配置和策略
 */
public class InterstitialManager extends AdProvider {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    public static InterstitialManager instance;
    /**
     * Maps tk to v to layout. putConfig stores every key in lowercase so that lookups ignore case.
     */
    public Map<String, Map<String, ViewLayout>> configs = new HashMap<>();
    public Map<String, Map<String, AdStrategy>> strategies = new HashMap<>();

    public InterstitialManager() {
        super(AdType.INTERSTITIAL);
    }

    /**
     * The method is synchronized, so concurrent first callers cannot each create their own
     * manager.
     */
    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * 获取布局配置，找不到时使用 default
     */
    public ViewLayout getConfig(String tk, String v) {
        // tk and v must be non-null because both are lowercased. An unknown tk falls back to the
        // global default/default entry. A known tk with an unknown v falls back to that tk's own
        // "default" entry only. For example, after putConfig("Home", "A", ...), getConfig("home",
        // "b") returns the home/default entry, which may be null, and never reaches
        // default/default.
        Map<String, ViewLayout> map = configs.get(tk.toLowerCase(Locale.ENGLISH));
        if (map == null) {
            return configs.get("default") == null ? null : configs.get("default").get("default");
        }
        // A key that maps to a null value is treated as missing and falls back to "default".
        return map.get(v.toLowerCase(Locale.ENGLISH)) == null ?
                map.get("default") : map.get(v.toLowerCase(Locale.ENGLISH));
    }

    /**
     * 获取策略，找不到时使用 default
     */
    public AdStrategy getStrategy(String tk, String v) {
        // Uses the same two-step fallback as getConfig, but over the strategies map.
        Map<String, AdStrategy> map = strategies.get(tk.toLowerCase(Locale.ENGLISH));
        if (map == null) {
            return strategies.get("default") == null ? null : strategies.get("default").get("default");
        }
        return map.get(v.toLowerCase(Locale.ENGLISH)) == null ?
                map.get("default") : map.get(v.toLowerCase(Locale.ENGLISH));
    }

    @Deprecated
    public Activity getActivity() {
        return ActivityTracker.getCurrentActivity();
    }


    /**
     * Writes both maps under the same lowercased keys so that getConfig and getStrategy stay in
     * step. A null config or strategy is stored as given and later reads as a fallback case.
     */
    public void putConfig(String tk, String v, ViewLayout config, AdStrategy strategy) {
        Map<String, ViewLayout> map = configs.get(tk.toLowerCase(Locale.ENGLISH));
        if (map == null) {
            map = new HashMap<>();
            configs.put(tk.toLowerCase(Locale.ENGLISH), map);
        }
        map.put(v.toLowerCase(Locale.ENGLISH), config);
        Map<String, AdStrategy> strategyHashMap = strategies.get(tk.toLowerCase(Locale.ENGLISH));
        if (strategyHashMap == null) {
            strategyHashMap = new HashMap<>();
            strategies.put(tk.toLowerCase(Locale.ENGLISH), strategyHashMap);
        }
        strategyHashMap.put(v.toLowerCase(Locale.ENGLISH), strategy);
    }

    /**
     * Sets the per-tk fallback. Calling it with tk "default" sets the global fallback used for
     * unknown tk values.
     */
    public void putDefaultConfig(String tk, ViewLayout config, AdStrategy strategy) {
        putConfig(tk, "default", config, strategy);
    }

    @Override
    public AdItem createPlaceholderAd(String placement) {
        return new TestInterstitialAd(TestAdConfig.create(placement));
    }

    @Override
    public <T extends AdItem> List<T> filterAds(List<AdItem> list) {
        // The casts are unchecked: T must be a supertype of InterstitialAdBase, or callers fail with
        // ClassCastException when reading the list.
        List<T> result = new ArrayList<>();
        // Input order is kept. Items that are already InterstitialAdBase are added unchanged.
        for (AdItem item : list) {
            if (item instanceof InterstitialAdBase) {
                result.add(((T) item));
                continue;
            }
            InterstitialAdBase ad = null;
            if (item instanceof NativeAdBase) {
                ad = new NativeInterstitialAd(item.getVendorConfig(), ((NativeAdBase) item));
            } else if (item instanceof BannerAd) {
                ad = new ExpressInterstitialAd(item.getVendorConfig(), ((BannerAd) item));
            }
            // Items that are neither native nor banner ads are dropped, so the result can be
            // shorter than the input.
            if (ad != null) {
                result.add(((T) ad));
            }
        }
        return result;
    }

    @Override
    public void refreshPlacement(int num, String placement) {
        // If the placement has a mapping, the mapped placement is refreshed first with the same
        // num. The requested placement is refreshed in either case.
        if (StringUtils.hasMapping(placement)) {
            super.refreshPlacement(num, StringUtils.getMapping(placement));
        }
        super.refreshPlacement(num, placement);
    }

    /**
     * 创建一个广告对象
     *
     * @param placement 广告位
     * @return 广告对象
     */
    public InterstitialAdLoader newInterstitial(final String placement) {
        // Each call builds a new loader. Nothing is cached here.
        return new InterstitialAdLoader(placement);
    }
}
