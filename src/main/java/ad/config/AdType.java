/*
 * Lists the supported ad formats, each with a config key and a type name, and resolves either
 * string back to its constant.
 */
package ad.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告类型的定义，包括配置键与类型名
 */
public enum AdType {

    //原生
    NATIVE("nativeAds", "NATIVE"),
    EXPRESS("expressAds", "EXPRESS"),
    //全屏
    INTERSTITIAL("interstitialAds", "INTERSTITIAL"),
    //激励视频
    REWARDED_VIDEO("rewardedAds", "REWARDEDVIDEO"),
    //开屏
    SPLASH("splashAds", "SPLASH")
    ;

    public String configKey;
    public String typeName;

    public static final Map<String, AdType> typesByName = new HashMap<>();

    /**
     * The lookup is exact and case-sensitive: "rewardedAds" and "REWARDEDVIDEO" both give
     * REWARDED_VIDEO, while "REWARDED_VIDEO" gives null.
     */
    public static AdType fromName(String typeName) {
        return typesByName.get(typeName);
    }

    AdType(String key, String typeName) {
        this.configKey = key;
        this.typeName = typeName;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getTypeName() {
        return typeName;
    }

    static {
        // Registers both strings of every constant; all ten are distinct, so no entry overwrites
        // another.
        for (AdType type : AdType.values()) {
            typesByName.put(type.configKey, type);
            typesByName.put(type.typeName, type);
        }
    }

}
