package app.autopilot.topic;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.autopilot.core.JsonHelper;
import app.autopilot.core.component.BaseSession;
import app.autopilot.core.service.RemoteConfigClient;
import app.autopilot.error.ErrorNotifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The topics of an account's autopilot config: each topic has the variation the user is in and
 * that variation's values.
 */
public class TopicModule extends BaseSession {
    /** The reason code a topic update asks the config with. */
    private static final int REASON_TOPIC_UPDATE = 1005;

    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_TOPIC");
        return true;
    }

    private JsonObject getTopic(String topicId) {
        return JsonHelper.getObject(JsonHelper.getObject(RemoteConfigClient.load(context, getAccountIdFactory()), "topics"), topicId);
    }

    /** The values of the topic (else of the object id it stands for), one Bundle entry each. */
    public Parcelable getTopicConfig(String topicId, String objectId) {
        JsonObject topic = getTopic(topicId);
        if (topic == null && objectId != null) {
            topic = getTopic(objectId);
        }
        Bundle values = new Bundle();
        JsonObject json = JsonHelper.getObject(topic, "values");
        if (json != null) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (!entry.getValue().isJsonPrimitive()) {
                    values.putString(entry.getKey(), entry.getValue().toString());
                    continue;
                }
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                if (value.isBoolean()) {
                    values.putBoolean(entry.getKey(), value.getAsBoolean());
                } else if (value.isNumber()) {
                    values.putDouble(entry.getKey(), value.getAsDouble());
                } else {
                    values.putString(entry.getKey(), value.getAsString());
                }
            }
        }
        return values;
    }

    public Parcelable getTopicStatus(String topicId) {
        if (topicId == null) {
            throw new AssertionError("topic id must not be null");
        }
        JsonObject topic = getTopic(topicId);
        Bundle status = new Bundle();
        status.putString("topic_id", topicId);
        status.putBoolean("in_config", topic != null);
        status.putString("variation", JsonHelper.getString(topic, "variation"));
        status.putBoolean("auto_preload", prefs.getStringSet("auto_preload_topics", new HashSet<String>()).contains(topicId));
        return status;
    }

    public void updateTopic(String topicId) {
        ArrayList<String> topics = new ArrayList<>();
        topics.add(topicId);
        updateTopics(topics);
    }

    /** Asks the server for the config again, which brings the topics' current values. */
    public void updateTopics(ArrayList<String> topicIds) {
        if (topicIds == null || topicIds.isEmpty()) {
            return;
        }
        ErrorNotifier notifier = getComponent(ErrorNotifier.class);
        if (notifier != null) {
            notifier.notifyError(REASON_TOPIC_UPDATE);
        }
    }

    public void addAutoPreloadTopics(ArrayList<String> topicIds) {
        if (topicIds == null) {
            return;
        }
        Set<String> topics = new HashSet<>(prefs.getStringSet("auto_preload_topics", new HashSet<String>()));
        topics.addAll(topicIds);
        prefs.edit().putStringSet("auto_preload_topics", topics).apply();
        updateTopics(topicIds);
    }

    /** The topic whose variation has that name; null when none has. */
    public String getTopicId(String variationName) {
        JsonObject topics = JsonHelper.getObject(RemoteConfigClient.load(context, getAccountIdFactory()), "topics");
        if (topics != null && variationName != null) {
            for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                if (variationName.equals(JsonHelper.getString(JsonHelper.asJsonObject(entry.getValue()), "variation"))) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}
