/*
 * Caches bidding configurations per key in a static map and in files under the app's files
 * directory. loadConfig checks memory first, then reads and parses the key's file and stores the
 * result in memory; saveConfig only writes the file, so memory is filled on the next load. Map
 * access goes through the shared lock.
 */
package ads.strategy.bidding;

import android.content.Context;

import ad.bidding.Md5Util;
import ad.report.StatsGate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiddingCache {
  public static final Object lock = new Object();
  public static Map<String, BiddingConfig> cache = new HashMap<>();
  /**
   * Set once the cache directory exists or is created; a failed mkdir leaves it false, so the next
   * call tries again.
   */
  public static boolean dirReady = false;

  public static void putConfig(String key, BiddingConfig config) {
    // Null or empty keys are never stored, and getConfig returns null for them.
    if (key != null && key.length() > 0) {
      synchronized (lock) {
        cache.put(key, config);
      }
    }
  }

  public static BiddingConfig getConfig(String key) {
    if (key != null && key.length() > 0) {
      synchronized (lock) {
        BiddingConfig config = cache.get(key);
        return config;
      }
    }
    return null;
  }

  public static File getCacheFile(Context ctx, String key) {
    String filesDir = ctx.getFilesDir().getPath() + "/";
    String cacheFile = filesDir + "adserverbidding/";
    cacheFile = cacheFile.replaceAll("/+", "/");
    File file = null;
    if (dirReady) {
      file = new File(cacheFile);
    } else {
      file = new File(cacheFile);
      if (!file.exists()) {
        dirReady = file.mkdir();
      } else {
        dirReady = true;
      }
    }

    // The file is named by Md5Util.md5 of the key and is not created here.
    String fileName = Md5Util.md5(key);
    file = new File(cacheFile, fileName);
    return file;
  }

  public static BiddingConfig loadConfig(Context ctx, String key) {
    if (key == null || key.length() == 0) {
      return null;
    }
    if (cache != null && cache.size() > 0) {
      BiddingConfig config = getConfig(key);
      if (config != null) {
        return config;
      }
    }

    String ret = null;
    File file = getCacheFile(ctx, key);
    // A missing or unreadable file, or bad JSON, falls through to null; a missing array key gives
    // a null field in the config.
    if (file.isFile() && file.exists()) {
      byte[] bs = StatsGate.readBytes(file, false);
      if (bs != null) {
        ret = new String(bs);
      }
    }
    if (ret != null) {
      try {
        JSONObject json = new JSONObject(ret);
        JSONArray biddingInfo = json.optJSONArray("bidding_info");
        JSONArray biddingConfigInfo = json.optJSONArray("bidding_config_info");
        BiddingConfig config = new BiddingConfig(biddingInfo, biddingConfigInfo);
        putConfig(key, config);
        return config;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  public static void saveConfig(Context ctx, String key, BiddingConfig config) {
    // Null or empty arrays are left out of the file, so a later load returns them as null; a null
    // config throws inside the try and nothing is written.
    JSONObject json = new JSONObject();
    try {
      JSONArray bi = config.getBiddingInfo();
      if (bi != null && bi.length() > 0) {
        json.put("bidding_info", bi);
      }
      JSONArray bci = config.getBiddingConfigInfo();
      if (bci != null && bci.length() > 0) {
        json.put("bidding_config_info", bci);
      }
      File file = getCacheFile(ctx, key);
      StatsGate.writeText(file, json.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
