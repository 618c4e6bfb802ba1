package com.tormerio.commons.notification;

import com.tormerio.commons.utils.NotificationBundle;

/**
 * Receives the notifications of the names it was added for on the {@link NotificationCenter}.
 */
public interface NotificationObserver {

    /**
     * Called on the thread that posted the notification. The bundle is null when the notification
     * was posted without one.
     */
    void onReceive(String name, NotificationBundle bundle);
}
