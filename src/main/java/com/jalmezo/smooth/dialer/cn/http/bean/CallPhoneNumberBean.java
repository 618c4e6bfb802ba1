package com.jalmezo.smooth.dialer.cn.http.bean;

public class CallPhoneNumberBean {
    public String phone;
    public boolean saved;
}
