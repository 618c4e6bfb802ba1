package com.bravoria.cashcenter.model;

/** Gson model of the earncash_center answer: meta (code) and data. */
public class DoubleCoinsResult {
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
        private int exchange_rate;
        private int to_double_coins;

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public int getExchange_rate() {
            return exchange_rate;
        }

        public int getTo_double_coins() {
            return to_double_coins;
        }
    }
}
