package com.bravoria.cashcenter.model;

import java.util.List;

/** Gson model of withdraw/record/query: the user's withdraw records. */
public class WithdrawRecordResult {
    private Meta meta;
    private DataBean data;

    public Meta getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WithdrawRecordsBean> withdraw_records;

        public List<WithdrawRecordsBean> getWithdraw_records() {
            return withdraw_records;
        }

        public static class WithdrawRecordsBean {
            private int status;
            private String cash;
            private int coins;
            private long create_time;

            public int getStatus() {
                return status;
            }

            public String getCash() {
                return cash;
            }

            public int getCoins() {
                return coins;
            }

            public long getCreate_time() {
                return create_time;
            }
        }
    }
}
