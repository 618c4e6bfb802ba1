/*
 * Turns a placement's waterfall and server-bidding JSON into the tier array the loader uses, and
 * answers readiness checks about it. resolve settles tiers once per state cycle: tiers supplied
 * directly win, otherwise mergeServerBidding builds them by matching each server-bidding vendor to
 * an unused vendor in a TierList parsed from the waterfall. setWaterfall and setServerBidding call
 * recompute, which clears tiers and the parsed TierList and resolves again. isTiersReady triggers
 * resolve lazily, and reset returns the strategy to the unresolved, invalid state.
 */
package ads.loader.cache;

import ad.report.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterfallStrategy {
  public long timeout;
  public int format;
  // 0 = not resolved yet, 1 = tiers available, 2 = no tiers
  public int state;
  public boolean disabled;
  public long placementId;
  public JSONArray tiers;
  public JSONArray serverBidding;
  public JSONArray waterfall;
  /**
   * Built on the first findVendor call and kept until recompute or reset, so used flags carry
   * across every server-bidding entry of one merge.
   */
  public TierList tierCache;

  public WaterfallStrategy(int format, long placeId, JSONArray sb, long timeout, JSONArray wf, JSONArray tiers) {
    this.timeout = timeout;
    this.format = format;
    this.placementId = placeId;
    this.serverBidding = sb;
    this.waterfall = wf;
    this.tiers = tiers;
    this.state = 0;
    this.tierCache = null;
    resolve();
  }

  /**
   * Runs only while state is 0 and sets state to 2 first, so one call settles the result until
   * recompute or reset; a negative format yields 2 without reading the data, and supplied tiers
   * yield 1 without merging.
   */
  public final void resolve() {
    if (state != 0) {
      return;
    }
    state = 2;
    if (format < 0) {
      return;
    }
    if (tiers != null && tiers.length() > 0) {
      state = 1;
      return;
    }
    if (serverBidding != null && waterfall != null) {
      mergeServerBidding();
    }
    // Merging leaves tiers untouched when it builds no tier, so an empty merge keeps state 2.
    if (tiers == null || tiers.length() == 0) {
      Logger.warn("ge-strategy merge failed");
    } else {
      state = 1;
    }
  }

  /**
   * merge SB and waterfall
   */
  public final void mergeServerBidding() {
    if (serverBidding == null || waterfall == null) {
      return;
    }

    // Each server-bidding entry becomes one tier: {priority:1, pc:2, vendorIds:[{vendor, adformat,
    // id, ecpm:0.5, weight:3}]} becomes {priority:1, parallelCount:2, vendorIds:[w]}, where w is
    // the matching waterfall vendor object with ecpm {others:0.5} and cpmInfo {others:3} added; a
    // missing priority or pc reads as -1 and is left out.
    ArrayList<JSONObject> result = new ArrayList<>();
    for (int idx = 0; idx < serverBidding.length(); idx++) {
      if (serverBidding.isNull(idx)) {
        continue;
      }
      JSONObject wd = serverBidding.optJSONObject(idx);
      if (wd == null) {
        continue;
      }

      try {
        JSONObject jo = new JSONObject();
        int priority = wd.optInt("priority", -1);
        if (priority != -1) {
          jo.put("priority", priority);
        }
        int pc = wd.optInt("pc", -1);
        if (pc != -1) {
          jo.put("parallelCount", pc);
        }
        JSONArray vids = wd.optJSONArray("vendorIds");
        if (vids != null && vids.length() != 0) {
          ArrayList<JSONObject> acceptedVids = new ArrayList<>();
          for (int vi = 0; vi < vids.length(); vi++) {
            JSONObject vid = vids.optJSONObject(vi);
            if (vid == null) {
              continue;
            }
            // Vendors with no unused waterfall match are skipped, and marking the match used stops
            // a later entry from claiming the same waterfall vendor.
            TierList.TierVendor vendor = findVendor(vid);
            if (vendor == null) {
              continue;
            }
            vendor.used = true;
            // TierList stores the object taken from the waterfall array itself, so the ecpm and
            // cpmInfo written here also show up in waterfall.
            JSONObject voj = vendor.json;
            // A negative or missing ecpm leaves any ecpm already on the vendor in place; weight
            // defaults to 0 and cpmInfo is written every time.
            double ecpm = vid.optDouble("ecpm", -1);
            if (ecpm >= 0) {
              JSONObject ecpmJson = new JSONObject();
              ecpmJson.put("others", ecpm);
              voj.put("ecpm", ecpmJson);
            }
            int weight = vid.optInt("weight", 0);
            JSONObject tt = new JSONObject();
            tt.put("others", weight);
            voj.put("cpmInfo", tt);

            acceptedVids.add(voj);
          }
          // An entry whose vendors all fail to match yields no tier, so there can be fewer tiers
          // than server-bidding entries.
          if (acceptedVids.size() > 0) {
            jo.put("vendorIds", new JSONArray(acceptedVids));
            result.add(jo);
          }
        }
      } catch (Exception e) {
        break;
      }
    }
    if (result.size() > 0) {
      tiers = new JSONArray(result);
    }
  }

  public JSONArray getServerBidding() {
    return serverBidding;
  }

  public JSONArray getWaterfall() {
    return waterfall;
  }

  public long getTimeout() {
    return timeout;
  }

  public JSONArray getTiers() {
    return isTiersReady() ? tiers : null;
  }

  public int getFormat() {
    return format;
  }

  public long getPlacementId() {
    return placementId;
  }

  /**
   * Zero in timeout, placementId or format marks the strategy invalid; reset sets all three to
   * zero.
   */
  public boolean isValid() {
    return timeout != 0 && placementId != 0 && format != 0;
  }

  public boolean hasServerBidding() {
    return serverBidding != null && serverBidding.length() > 0;
  }

  public boolean isReady() {
    // Fallback-only strategies need no tiers, so their readiness rests on the three non-zero
    // fields alone.
    if (isFallbackOnly()) {
      return (timeout != 0 && placementId != 0 && format != 0);
    }
    return (timeout != 0 && placementId != 0 && format != 0 && isTiersReady());
  }

  public boolean isTiersReady() {
    resolve();
    return state == 1;
  }

  public boolean isDisabled() {
    return disabled;
  }

  /**
   * whether this strategy is for fallback (waterfall) only
   */
  public boolean isFallbackOnly() {
    // A disabled strategy counts as fallback-only even when it is invalid or has server bidding.
    return (isValid() && (!hasServerBidding())) || disabled;
  }

  public void reset() {
    this.timeout = 0;
    this.format = 0;
    this.placementId = 0;
    this.tiers = null;
    this.serverBidding = null;
    this.waterfall = null;

    this.tierCache = null;
    this.state = 0;
  }

  public final void recompute() {
    state = 0;
    tierCache = null;
    tiers = null;
    resolve();
  }

  /**
   * Matches first on the cache key built from vendor name and adformat against each waterfall
   * vendor's lowercased adType, then on id lists of equal length; it returns as soon as any
   * position holds the same id in both lists.
   */
  public final TierList.TierVendor findVendor(JSONObject vendor) {
    if (tierCache == null) {
      tierCache = new TierList(waterfall);
    }
    String vendorName = vendor.optString("vendor");
    int adFormat = vendor.optInt("adformat", -1);
    String tm = StrategyCache.buildCacheKey(vendorName, adFormat);
    for (int i = 0; i < tierCache.groups.size(); i++) {
      TierList.TierGroup group = tierCache.groups.get(i);
      for (int ii = 0; ii < group.vendors.size(); ii++) {
        TierList.TierVendor vv = group.vendors.get(ii);
        if (vv.used || (!tm.equals(vv.adType))) {
          continue;
        }
        // verify Unit ids
        JSONArray ids = vendor.optJSONArray("id");
        ArrayList<String> idsc = vv.ids;
        if (ids == null || idsc == null || ids.length() != idsc.size()) {
          continue;
        }
        for (int iii = 0; iii < idsc.size(); iii++) {
          String idc = ids.optString(iii);
          if (idc.equals(idsc.get(iii))) {
            return vv;
          }
        }
      }
    }
    return null;
  }

  public class TierList {
    public ArrayList<TierGroup> groups;

    public TierList(JSONArray wj) {
      parse(wj);
    }

    public final void parse(JSONArray wj) {
      ArrayList<TierGroup> groups = new ArrayList<>();
      // Entries that are not objects or that lack vendorIds are skipped, so group positions need
      // not match waterfall positions.
      for (int i = 0; i < wj.length(); i++) {
        JSONObject joi = wj.optJSONObject(i);
        if (joi == null) {
          continue;
        }
        JSONArray wt = joi.optJSONArray("vendorIds");
        if (wt == null) {
          continue;
        }
        TierGroup group = new TierGroup();
        ArrayList<TierVendor> gv = new ArrayList<>();
        for (int ii = 0; ii < wt.length(); ii++) {
          JSONObject vi = wt.optJSONObject(ii);
          if (vi == null) {
            continue;
          }
          TierVendor vendor = new TierVendor();
          vendor.used = false;
          vendor.adType = vi.optString("adType").toLowerCase();
          vendor.json = vi;
          // A vendor without an id array keeps ids null, which findVendor treats as no match.
          JSONArray ids = vi.optJSONArray("id");
          ArrayList<String> idl = new ArrayList<>();
          if (ids != null) {
            for (int iii = 0; iii < ids.length(); iii++) {
              String id = ids.optString(iii);
              if (id != null) {
                idl.add(id);
              }
            }
            vendor.ids = idl;
          }
          gv.add(vendor);
        }
        group.vendors = gv;
        groups.add(group);
      }
      this.groups = groups;
    }


    public class TierGroup {
      public ArrayList<TierVendor> vendors;
    }

    public class TierVendor {
      public String adType;
      public ArrayList<String> ids;
      public boolean used;
      public JSONObject json;
    }
  }

  public void setServerBidding(JSONArray serverBidding) {
    // Only a different reference triggers recompute; an array edited in place and passed again
    // changes nothing.
    if (serverBidding == this.serverBidding) {
      return;
    }
    this.serverBidding = serverBidding;
    recompute();
  }

  public void setWaterfall(JSONArray waterfall) {
    if (waterfall == this.waterfall) {
      return;
    }
    this.waterfall = waterfall;
    recompute();
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public void enable() {
    this.disabled = false;
  }

  public void disable() {
    this.disabled = true;
  }

  /**
   * The Boolean is unboxed, so passing null throws a NullPointerException.
   */
  public void setDisabled(Boolean disabled) {
    this.disabled = disabled;
  }

  public void setFormat(int format) {
    this.format = format;
  }

  public void setPlacementId(long placementId) {
    this.placementId = placementId;
  }
}
