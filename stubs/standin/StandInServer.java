// Stand-in for the app's backends (the *.example hosts of its config): one small HTTP server on
// this machine, 127.0.0.1:8080, where src/main/res/raw/remote_config.json points every host.
// Each part of the app adds its endpoints as one handler class of its own, registered below.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8080;

    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once; where another copy already listens on the port, that one serves. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (BindException alreadyServing) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // One line a part: its handler's register(server).
        FeastHandler.register(server);
        PushHandler.register(server);
        AdServerHandler.register(server);
        WeatherHandler.register(server);
        AnalyticsHandler.register(server);
        ThemeHandler.register(server);
        CashHandler.register(server);
        AdCaffeHandler.register(server);
        NewsHandler.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on http://" + HOST + ":" + PORT);
    }

    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The query's (or a form body's) parameters, decoded. */
    public static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
