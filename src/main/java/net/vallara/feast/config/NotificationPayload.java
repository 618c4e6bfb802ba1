/*
 * Wraps the JSON object that the bridge's sendNotification handler builds and hands to the web
 * state.
 */
package net.vallara.feast.config;

import org.json.JSONObject;

public final class NotificationPayload {
    private JSONObject json;

    public NotificationPayload(final JSONObject json) {
        this.json = json;
    }
}
