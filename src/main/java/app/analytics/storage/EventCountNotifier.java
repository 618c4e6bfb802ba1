/*
 * Lazily created shared notifier that pushes the stored-event total to registered listeners;
 * EventDatabase calls it after each insert.
 */
package app.analytics.storage;

import java.util.ArrayList;

public class EventCountNotifier {
    public static volatile EventCountNotifier instance;

    /**
     * Callers add listeners straight to this list; null entries are skipped and each listener runs
     * on the notifying thread.
     */
    public ArrayList<CountListener> listeners = new ArrayList<>();

    public static EventCountNotifier getInstance() {
        if (instance == null) {
            synchronized (EventCountNotifier.class) {
                if (instance == null) {
                    instance = new EventCountNotifier();
                }
            }
        }
        return instance;
    }

    public void notifyCountChanged(int count) {
        for (CountListener listener : listeners) {
            if (listener != null) {
                listener.onCountChanged(count);
            }
        }
    }

    public interface CountListener {
        void onCountChanged(int count);
    }
}
