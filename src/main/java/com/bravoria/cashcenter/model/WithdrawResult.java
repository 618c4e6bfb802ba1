package com.bravoria.cashcenter.model;

/** Gson model of the earncash_center answer: meta (code) and data. */
public class WithdrawResult {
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

        public int getRemaining_coins() {
            return remaining_coins;
        }
    }
}
