package com.bravoria.cashcenter.model;

/** Gson model of the earncash_center answer: meta (code) and data. */
public class SpinResult {
    private Meta meta;
    private DataBean data;

    public Meta getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int remaining_play_times;
        private int remaining_coins;
        private int exchange_rate;
        private int max_play_times;
        private int one_coin_reward;
        private int placeid;

        public int getRemaining_play_times() {
            return remaining_play_times;
        }

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public int getExchange_rate() {
            return exchange_rate;
        }

        public int getMax_play_times() {
            return max_play_times;
        }

        public int getOne_coin_reward() {
            return one_coin_reward;
        }

        public int getPlaceid() {
            return placeid;
        }
    }
}
