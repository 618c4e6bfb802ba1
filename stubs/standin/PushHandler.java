// Stand-in for the push-token server (UmengPushMgr's ".../token"): keeps each device's token with
// the app, version, time zone, locale and OS it was sent with; a new token replaces its Old_Token.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PushHandler {
    private static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<>();

    private PushHandler() {
    }

    static void register(HttpServer server) {
        server.createContext("/token", exchange -> {
            Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
            String token = params.get("Token");
            if (!"GET".equals(exchange.getRequestMethod()) || token == null || token.isEmpty()
                    || params.get("AppName") == null) {
                StandInServer.sendJson(exchange, 400, "{\"error\":\"Token and AppName are required\"}");
                return;
            }
            String oldToken = params.remove("Old_Token");
            boolean replaced = oldToken != null && DEVICES.remove(oldToken) != null;
            boolean known = DEVICES.put(token, params) != null;
            StandInServer.sendJson(exchange, 200, "{\"token\":\"" + token.replace("\"", "") + "\",\"new\":" + !known
                    + ",\"replaced\":" + replaced + ",\"devices\":" + DEVICES.size() + "}");
        });
    }
}
