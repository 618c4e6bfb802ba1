package com.bravoria.cashcenter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of withdraw/config/query: the balance and the amount rows. */
public class WithdrawConfigResult {
    private Meta meta;
    private DataBean data;

    public Meta getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("remaining_coins")
        private int remainingCoins;
        private List<ConfigBean> config;

        public int getRemainingCoins() {
            return remainingCoins;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        public static class ConfigBean {
            private int coins;
            private int cash;
            private int discount;

            public int getCoins() {
                return coins;
            }

            public int getCash() {
                return cash;
            }

            public int getDiscount() {
                return discount;
            }
        }
    }
}
