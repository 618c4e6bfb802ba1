package com.tormerio.commons.notification;

import com.tormerio.commons.utils.NotificationBundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process notification bus of the app: observers are added for a notification name, and a
 * post of that name reaches each of them in the order they were added, on the posting thread.
 * The bus is one for the whole process; an instance (some callers keep one in a field) reaches
 * the same observers.
 */
public class NotificationCenter {

    /** Observers by notification name, in the order they were added. */
    private static final Map<String, List<NotificationObserver>> observers = new LinkedHashMap<>();

    /** Adding the same observer twice for one name has no further effect. */
    public static void addObserver(String name, NotificationObserver observer) {
        synchronized (observers) {
            List<NotificationObserver> list = observers.get(name);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(name, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    /** Removes the observer from the one name. */
    public static void removeObserver(String name, NotificationObserver observer) {
        synchronized (observers) {
            List<NotificationObserver> list = observers.get(name);
            if (list != null) {
                list.remove(observer);
                if (list.isEmpty()) {
                    observers.remove(name);
                }
            }
        }
    }

    /** Removes the observer from every name it was added for. */
    public static void removeObserver(NotificationObserver observer) {
        synchronized (observers) {
            for (String name : new ArrayList<>(observers.keySet())) {
                removeObserver(name, observer);
            }
        }
    }

    public static void postNotification(String name) {
        postNotification(name, null);
    }

    /**
     * Delivers to the observers registered when the post starts, so an observer may add or
     * remove observers from onReceive.
     */
    public static void postNotification(String name, NotificationBundle bundle) {
        List<NotificationObserver> targets;
        synchronized (observers) {
            List<NotificationObserver> list = observers.get(name);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (NotificationObserver observer : targets) {
            observer.onReceive(name, bundle);
        }
    }
}
