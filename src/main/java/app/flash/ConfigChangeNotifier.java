/*
 * Process-wide registry that sends integer config-change codes to listeners, each filtered by the
 * bit mask it registered with. Adding, notifying and removing all share one HashMap.
 */
package app.flash;

import java.util.HashMap;
import java.util.Map;

public class ConfigChangeNotifier {
    public static ConfigChangeNotifier instance = new ConfigChangeNotifier();

    public static ConfigChangeNotifier getInstance() {
        return instance;
    }

    public interface ConfigChangeListener {
        void onConfigChanged(int type);
    }

    public Map<ConfigChangeListener, Integer> listeners = new HashMap<>();

    public void notifyConfigChange(int type) {
        String message = "ConfigChange: " + type;
        // a listener is told only if its registered mask contains every bit of the change
        for (Map.Entry<ConfigChangeListener, Integer> entry : listeners.entrySet()) {
            // Example: mask 6 with type 2 gives 2, so it fires; type 3 gives 2, not 3, so it is
            // skipped. Type 0 reaches every listener.
            if ((entry.getValue() & type) == type) {
                entry.getKey().onConfigChanged(type);
            }
        }
    }

    public void addListener(int type, ConfigChangeListener listener) {
        // Adding a listener again replaces its old mask, because the map keeps one entry per
        // listener.
        listeners.put(listener, type);
    }

    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }
}
