/*
 * Holds a server reply made of a response code, a waterfall timestamp, a refresh setting, an
 * optional nested strategy and an AdResponse. Every field is private, so outside code reads and
 * writes it only through these accessors.
 */
package com.ad.adcaffe.Model;

public class AdServerStrategyResponse {

    private int respcode;
    private long waterfall_ts;
    private int refresh_config;
    private StrategyBean strategy;

    private AdResponse adResp;

    public AdResponse getAdResp() {
        return adResp;
    }

    public void setAdResp(AdResponse adResp) {
        this.adResp = adResp;
    }

    public int getRespcode() {
        return respcode;
    }

    public void setRespcode(int respcode) {
        this.respcode = respcode;
    }

    public long getWaterfall_ts() {
        return waterfall_ts;
    }

    /**
     * Takes an int while the field is a long, so the value is widened on assignment and this
     * setter cannot store anything beyond int range.
     */
    public void setWaterfall_ts(int waterfall_ts) {
        this.waterfall_ts = waterfall_ts;
    }

    public int getRefresh_config() {
        return refresh_config;
    }

    public void setRefresh_config(int refresh_config) {
        this.refresh_config = refresh_config;
    }

    public StrategyBean getStrategy() {
        return strategy;
    }

    public void setStrategy(StrategyBean strategy) {
        this.strategy = strategy;
    }

    /**
     * Strategy details. waterfall and server_bidding are kept as plain strings, and this class
     * does no parsing of them.
     */
    public static class StrategyBean {

        private int strategy_id;
        private long strategy_ts;
        private int flag;
        private String waterfall;
        private String server_bidding;

        public int getStrategy_id() {
            return strategy_id;
        }

        public void setStrategy_id(int strategy_id) {
            this.strategy_id = strategy_id;
        }

        public long getStrategy_ts() {
            return strategy_ts;
        }

        /**
         * The same int-to-long widening as in setWaterfall_ts applies here, which limits
         * strategy_ts to int range when set this way.
         */
        public void setStrategy_ts(int strategy_ts) {
            this.strategy_ts = strategy_ts;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getWaterfall() {
            return waterfall;
        }

        public void setWaterfall(String waterfall) {
            this.waterfall = waterfall;
        }

        public String getServer_bidding() {
            return server_bidding;
        }

        public void setServer_bidding(String server_bidding) {
            this.server_bidding = server_bidding;
        }
    }
}
