// Stand-in for the analytics, attribution, user-status and autopilot backends of the app: their
// endpoints on the one stand-in server, each answering from the state it keeps here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AnalyticsHandler {
    /** The events the analytics uploads brought, in the order they came. */
    static final JSONArray EVENTS = new JSONArray();

    /** The autopilot's topics: each topic's variations, a variation's name and values. */
    static final Map<String, JSONArray> TOPICS = new LinkedHashMap<>();
    /** The custom user properties the autopilot's audience may carry. */
    static final JSONArray USER_PROPERTY_METAS = new JSONArray();
    /** The autopilot events each account uploaded. */
    static final JSONArray AUTOPILOT_EVENTS = new JSONArray();

    static {
        try {
            TOPICS.put("topic-7v98c1sy3", new JSONArray()
                    .put(variation("splash_on", new JSONObject().put("splash_ad_switch", true).put("splash_test_case", 2)))
                    .put(variation("splash_off", new JSONObject().put("splash_ad_switch", false).put("splash_test_case", 1))));
            TOPICS.put("topic-7qq6b9zx5", new JSONArray()
                    .put(variation("dialer_guide_a", new JSONObject().put("guide_style", "a")))
                    .put(variation("dialer_guide_b", new JSONObject().put("guide_style", "b"))));
            USER_PROPERTY_METAS
                    .put(new JSONObject().put("field", "user_level").put("content_type", "level").put("type", "int"))
                    .put(new JSONObject().put("field", "score").put("content_type", "number").put("type", "double"))
                    .put(new JSONObject().put("field", "theme").put("content_type", "string").put("type", "string")
                            .put("select_value", new JSONArray().put(new JSONObject().put("name", "neon").put("key", "1"))
                                    .put(new JSONObject().put("name", "classic").put("key", "2"))))
                    .put(new JSONObject().put("field", "vip").put("content_type", "boolean").put("type", "boolean"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The install campaigns the attribution server places devices in. */
    static final String[][] CAMPAIGNS = {{"organic", "", ""}, {"toutiao_int", "bytedance", "cmp-101"},
            {"gdt_int", "tencent", "cmp-202"}};
    /** The attribution of each device the server has seen, made when it is first asked for. */
    static final Map<String, JSONObject> ATTRIBUTIONS = new HashMap<>();
    /** The client uuids whose ads are stopped (risk status 1). */
    static final Set<String> RISKY_USERS = new HashSet<>();

    private AnalyticsHandler() {
    }

    /** The device's attribution: its campaign is chosen by its ids, its time is the first ask. */
    static synchronized JSONObject attribution(String deviceKey) throws JSONException {
        JSONObject attribution = ATTRIBUTIONS.get(deviceKey);
        if (attribution == null) {
            String[] campaign = CAMPAIGNS[Math.abs(deviceKey.hashCode() % CAMPAIGNS.length)];
            attribution = new JSONObject().put("media_source", campaign[0]).put("agency", campaign[1])
                    .put("campaign_id", campaign[2]).put("channel", campaign[1].isEmpty() ? "" : "cpc")
                    .put("adset_id", "").put("ad_id", "").put("account_id", "")
                    .put("act_ts", System.currentTimeMillis() / 1000);
            ATTRIBUTIONS.put(deviceKey, attribution);
        }
        return attribution;
    }

    private static JSONObject variation(String name, JSONObject values) throws JSONException {
        return new JSONObject().put("variation", name).put("values", values);
    }

    /** The autopilot config of a device: each topic's variation is chosen by the device id. */
    static JSONObject autopilotConfig(String deviceId) throws JSONException {
        JSONObject topics = new JSONObject();
        for (Map.Entry<String, JSONArray> topic : TOPICS.entrySet()) {
            int pick = Math.abs((deviceId + topic.getKey()).hashCode() % topic.getValue().length());
            topics.put(topic.getKey(), topic.getValue().get(pick));
        }
        return new JSONObject().put("audience_id", "audience-" + Math.abs(deviceId.hashCode() % 4))
                .put("refresh_interval", 3600).put("session_end_delay", 30)
                .put("topics", topics).put("custom_user_properties", USER_PROPERTY_METAS)
                .put("occasions", new JSONArray().put(new JSONObject().put("trigger_key", "call_end")
                        .put("occasion_type", 1).put("action_key", "show_interstitial").put("value", 1)));
    }

    public static void register(HttpServer server) {
        server.createContext("/id/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
                String oaid = params.containsKey("oaid") ? params.get("oaid") : "";
                String mid = params.containsKey("mid") ? params.get("mid") : "";
                if (!params.containsKey("pkg") || !params.containsKey("key") || (oaid.isEmpty() && mid.isEmpty())) {
                    StandInServer.sendJson(exchange, 400, "{\"error\":\"pkg, key and an id are needed\"}");
                    return;
                }
                try {
                    StandInServer.sendJson(exchange, 200, attribution(params.get("pkg") + "/" + mid + "/" + oaid).toString());
                } catch (JSONException e) {
                    StandInServer.sendJson(exchange, 500, "{}");
                }
            }
        });
        server.createContext("/user_status", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
                String uuid = params.get("uuid");
                if (uuid == null || !params.containsKey("bundle")) {
                    StandInServer.sendJson(exchange, 400, "{\"error\":\"bundle and uuid are needed\"}");
                    return;
                }
                synchronized (RISKY_USERS) {
                    StandInServer.sendJson(exchange, 200, "{\"status\":" + (RISKY_USERS.contains(uuid) ? 1 : 0) + "}");
                }
            }
        });
        server.createContext("/autopilot/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
                String deviceId = params.containsKey("device_id") ? params.get("device_id") : "";
                try {
                    StandInServer.sendJson(exchange, 200, autopilotConfig(deviceId).toString());
                } catch (JSONException e) {
                    StandInServer.sendJson(exchange, 500, "{}");
                }
            }
        });
        server.createContext("/autopilot/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        JSONObject data = new JSONObject(StandInServer.params(StandInServer.body(exchange)).get("data"));
                        JSONArray events = data.getJSONArray("events");
                        synchronized (AUTOPILOT_EVENTS) {
                            for (int i = 0; i < events.length(); i++) {
                                AUTOPILOT_EVENTS.put(events.getJSONObject(i).put("account_id", data.optString("account_id")));
                            }
                        }
                        StandInServer.sendJson(exchange, 200, new JSONObject().put("received", events.length()).toString());
                    } else {
                        synchronized (AUTOPILOT_EVENTS) {
                            StandInServer.sendJson(exchange, 200, new JSONObject().put("events", AUTOPILOT_EVENTS).toString());
                        }
                    }
                } catch (JSONException | NullPointerException e) {
                    StandInServer.sendJson(exchange, 400, "{\"error\":\"bad data\"}");
                }
            }
        });
        server.createContext("/analytics/events", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        JSONArray events = new JSONObject(StandInServer.body(exchange)).optJSONArray("events");
                        int count = events == null ? 0 : events.length();
                        synchronized (EVENTS) {
                            for (int i = 0; i < count; i++) {
                                EVENTS.put(events.get(i));
                            }
                        }
                        StandInServer.sendJson(exchange, 200, new JSONObject().put("received", count).toString());
                    } else {
                        synchronized (EVENTS) {
                            StandInServer.sendJson(exchange, 200, new JSONObject().put("events", EVENTS).toString());
                        }
                    }
                } catch (JSONException e) {
                    StandInServer.sendJson(exchange, 400, "{\"error\":\"bad json\"}");
                }
            }
        });
    }
}
