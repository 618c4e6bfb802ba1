/*
 * Serializable record of one withdrawal entry whose string fields each start with a preset value.
 * The constructor overrides only the month.
 */
package com.soltavik.nativegamecenter.withdraw.module;

import java.io.Serializable;

public class WithdrawQueryBean implements Serializable {

    /**
     * The defaults stay unless a setter is called: new WithdrawQueryBean("5月") still reports cash
     * "10" and state "0".
     */
    private String withdraw_time ="2019-01-01 00:00:00";
    private String cash = "10";
    private String withdraw_state = "0";
    private String month = "4月";

    public WithdrawQueryBean(String month) {
        this.month = month;
    }



    public String getCash() {
        return cash;
    }

    public String getMonth() {
        return month;
    }

    public String getWithdraw_state() {
        return withdraw_state;
    }

    public String getWithdraw_time() {
        return withdraw_time;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setWithdraw_state(String withdraw_state) {
        this.withdraw_state = withdraw_state;
    }

    public void setWithdraw_time(String withdraw_time) {
        this.withdraw_time = withdraw_time;
    }
}
