package app.autopilot.internal;

import android.content.Context;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import app.autopilot.AccountErrors;
import app.autopilot.FileSource;
import app.autopilot.KeyValueStore;
import app.provider.ProviderCaller;

import net.vallara.autopilot.AutopilotEvent;
import net.vallara.autopilot.core.AutopilotProvider;

/**
 * The topic stores of one namespace (the account id; "" for the main account): each store
 * reads its topic's values from the autopilot provider.
 */
public class SharedProvider implements AccountErrors {
    private final Context context;
    private final String namespace;

    public SharedProvider(Context context, CoreConfig coreConfig, String namespace) {
        this.context = context;
        this.namespace = namespace;
    }

    @Override
    public KeyValueStore getStore(String topicId) {
        return new TopicStore(topicId);
    }

    private Context context() {
        // A store may be made before the SDK starts; it reaches the provider once the app runs.
        return context != null ? context : HSApplication.getContext();
    }

    private Bundle call(String method, Bundle extras) {
        extras.putString("EXTRA_KEY_ACCOUNT_ID", namespace);
        Context context = context();
        return ProviderCaller.call(context, AutopilotProvider.getContentUri(context), method, null, extras);
    }

    private class TopicStore implements KeyValueStore {
        private final String topicId;

        TopicStore(String topicId) {
            this.topicId = topicId;
        }

        private Bundle values() {
            Bundle extras = new Bundle();
            extras.putString("EXTRA_KEY_TOPIC_ID", topicId);
            Bundle result = call("CALL_GET_TOPIC_CONFIG", extras);
            Bundle values = result == null ? null : result.getBundle("EXTRA_KEY_TOPIC_CONFIG");
            return values != null ? values : new Bundle();
        }

        @Override
        public String getString(String key, String defaultValue) {
            Object value = values().get(key);
            return value == null ? defaultValue : String.valueOf(value);
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            Object value = values().get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }

        @Override
        public double getDouble(String key, double defaultValue) {
            Object value = values().get(key);
            return value instanceof Double ? (Double) value : defaultValue;
        }

        /** A file the topic names: a path given with "assets://" lies in the app's assets. */
        @Override
        public FileSource getFileSource(String key) {
            String path = getString(key, null);
            if (path == null) {
                return null;
            }
            return path.startsWith("assets://")
                    ? new FileSource(path.substring("assets://".length()), FileSource.FILE_PATH_TYPE_ASSETS)
                    : new FileSource(path, FileSource.FILE_PATH_TYPE_FILESYSTEM);
        }

        /** Logs the key as an event of this topic (the callers log their topic events so). */
        @Override
        public void removeKey(String key) {
            Bundle extras = new Bundle();
            extras.putParcelable("EXTRA_KEY_EVENT", new AutopilotEvent("topic_event", key, 1, topicId));
            call("CALL_LOG_EVENT", extras);
        }
    }
}
