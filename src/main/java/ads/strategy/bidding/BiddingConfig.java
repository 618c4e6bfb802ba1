/*
 * Holds one bidding configuration as two JSON arrays, which BiddingCache saves under bidding_info
 * and bidding_config_info and rebuilds from those keys.
 */
package ads.strategy.bidding;

import org.json.JSONArray;

public class BiddingConfig {
  public JSONArray biddingInfo;
  public JSONArray biddingConfigInfo;

  public BiddingConfig(JSONArray biddingInfo, JSONArray biddingConfigInfo) {
    this.biddingInfo = biddingInfo;
    this.biddingConfigInfo = biddingConfigInfo;
  }

  public JSONArray getBiddingConfigInfo() {
    return this.biddingConfigInfo;
  }

  public JSONArray getBiddingInfo() {
    return this.biddingInfo;
  }

  public void setBiddingInfo(JSONArray biddingInfo) {
    this.biddingInfo = biddingInfo;
  }

}
