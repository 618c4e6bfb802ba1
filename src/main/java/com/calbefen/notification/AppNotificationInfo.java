/*
 * Wraps a Notification posted by another app together with its package name, tag and id, and takes
 * its time from the notification's when field. Title and text are inherited from Information and
 * are filled in by updateSpecial, which this class leaves empty and the app-specific subclasses
 * override. Equality and hashing use only package name, title and text, so two posts from one app
 * with the same title and text are equal whatever their id, tag or time.
 */
package com.calbefen.notification;

import android.app.Notification;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 接受到的外部的通知信息，即第三方APP 如 ：微信、Gmail、Facebook
 */
public class AppNotificationInfo extends Information {

    private static final long serialVersionUID = -1095503244134979974L;

    public Notification notification;
    public String packageName;
    public int notificationId;
    public String tag;
    public String content;

    public AppNotificationInfo(String packageName, Notification notification) {
        updateNotificationInfo(packageName, notification);
    }

    public AppNotificationInfo(String packageName, String tag, int notificationId, Notification notification) {
        this.tag = tag;
        this.notificationId = notificationId;
        updateNotificationInfo(packageName, notification);
    }

    protected void updateNotificationInfo(String packageName, Notification notification) {
        this.packageName = packageName;
        this.notification = notification;
        // The notification must be non-null, because its when field is read here.
        when = notification.when;
    }
    @Override
    public boolean equals(Object o) {

        if (o instanceof AppNotificationInfo) {
            AppNotificationInfo info = (AppNotificationInfo) o;
            return TextUtils.equals(info.packageName, this.packageName)
                    && TextUtils.equals(info.title, this.title)
                    && TextUtils.equals(info.text, this.text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // String concatenation turns a null field into "null", so the hash is always defined, and
        // text is hashed through its toString, which matches the character comparison in equals.
        return (packageName + title + text).hashCode();
    }

    /**
     * Empty hook; each subclass calls it first and then sets title and text from the extras.
     */
    public void updateSpecial(Bundle extras) {

    }

    /**
     * Returns false here; the WeChat subclass overrides it to copy its text and time into the
     * given entry and return true.
     */
    public boolean onlyUpdate(Information information) {
        return false;
    }

    @Override
    public String toString() {
        return packageName;
    }
}
