package com.bravoria.cashcenter.model;

/** Gson model of the earncash_center answer: meta (code) and data. */
public class UserInfoResult {
    private Meta meta;
    private DataBean data;

    public Meta getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int coins;
        private int remaining_coins;
        private int exchange_rate;
        private int remaining_play_times;
        private int max_play_times;
        private boolean first_reward_accepted;
        private int first_reward_coins;

        public int getCoins() {
            return coins;
        }

        public int getRemaining_coins() {
            return remaining_coins;
        }

        public int getExchange_rate() {
            return exchange_rate;
        }

        public int getRemaining_play_times() {
            return remaining_play_times;
        }

        public int getMax_play_times() {
            return max_play_times;
        }

        public boolean isFirst_reward_accepted() {
            return first_reward_accepted;
        }

        public int getFirst_reward_coins() {
            return first_reward_coins;
        }
    }
}
