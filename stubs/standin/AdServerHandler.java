// Stand-in for the ad server: the remote ad config that the ad SDK (sdk.ads.config.remote.RemoteConfig)
// fetches from the app config's url_debug/url_release, answered from the app's own placement config.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServerHandler {
    /** The ad config served to the app with this goldeneye id (the app config's), and its build. */
    static volatile String config = "";
    static volatile String goldeneyeId = "";
    /** How often the config was asked for, and with which build. */
    static volatile int requests;
    static volatile String lastBuild = "";

    private AdServerHandler() {
    }

    static void register(HttpServer server) {
        load(new File("src/main/res/raw"));
        server.createContext("/ads/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
                requests++;
                lastBuild = String.valueOf(params.get("build_number"));
                if (config.isEmpty() || !goldeneyeId.equals(params.get("goldeneye_id"))) {
                    StandInServer.sendJson(exchange, 404, "{\"error\":\"unknown app\"}");
                    return;
                }
                StandInServer.sendJson(exchange, 200, config);
            }
        });
    }

    /** Takes the app's shipped placement config and the id of the app it belongs to. */
    static void load(File rawDir) {
        try {
            config = new String(Files.readAllBytes(new File(rawDir, "adconfig.json").toPath()), StandardCharsets.UTF_8);
            String app = new String(Files.readAllBytes(new File(rawDir, "app.json").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"goldeneye_id\"\\s*:\\s*(\\d+)").matcher(app);
            goldeneyeId = m.find() ? m.group(1) : "";
        } catch (IOException e) {
            config = "";
        }
    }
}
