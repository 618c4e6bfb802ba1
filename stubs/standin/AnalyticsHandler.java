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

public final class AnalyticsHandler {
    /** The events the analytics uploads brought, in the order they came. */
    static final JSONArray EVENTS = new JSONArray();

    private AnalyticsHandler() {
    }

    public static void register(HttpServer server) {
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
