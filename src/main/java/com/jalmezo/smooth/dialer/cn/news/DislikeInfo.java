/*
 * Plain holder for a dislike entry's numeric type and code plus a message; toString prints all
 * three.
 */
package com.jalmezo.smooth.dialer.cn.news;

public class DislikeInfo {

    public int type;

    public int code;

    public String msg;

    @Override
    public String toString() {
        return "DislikeInfo{" +
                "type=" + type +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
