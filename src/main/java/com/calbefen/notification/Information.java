/*
 * Holds the title, text and post time shown for one message, and getDate formats when through
 * DateFormatter. Subclasses may override getText to style the text.
 */
package com.calbefen.notification;

import com.calbefen.utils.DateFormatter;

import java.io.Serializable;

/**
 * 消息通知的基本信息，最终在消息中心上显示的消息类
 */
public abstract class Information implements Serializable{

    public String title;
    public CharSequence text;
    public long when;

    CharSequence getText(){
        return text;
    }
    String getTitle(){
        return this.title;
    }
    String getDate(){
        return DateFormatter.format(when);
    }
}
