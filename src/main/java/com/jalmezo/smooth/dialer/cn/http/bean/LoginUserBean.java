package com.jalmezo.smooth.dialer.cn.http.bean;

public class LoginUserBean {
    public String uid;
    public String token;
    public String name;
}
