package com.bravoria.cashcenter.model;

/** Gson model of the earncash_center answer: meta (code) and data. */
public class TreasureBoxRewardResult {
    private Meta meta;
    private DataBean data;

    public Meta getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int remaining_coins;
        private int coins;

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public int getCoins() {
            return coins;
        }
    }
}
