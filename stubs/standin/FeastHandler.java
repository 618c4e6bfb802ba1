// Stand-in for the feast backend (api.example / events.example of the H5 game centre): the feast
// list, a cid's ad material, the event upload, and the game and news pages with the game SDK
// script they load. Registered on the one StandInServer.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class FeastHandler {
    /** One feast of the list: cpid, cid, tech type, title, and its materials (image names). */
    private static final class Feast {
        final int cpid, cid;
        final String techType, title;
        final String[] materials;
        int shown;

        Feast(int cpid, int cid, String techType, String title, String... materials) {
            this.cpid = cpid;
            this.cid = cid;
            this.techType = techType;
            this.title = title;
            this.materials = materials;
        }
    }

    private static final List<Feast> FEASTS = new ArrayList<>();
    /** The uploaded events, oldest first, each as its query parameters. */
    public static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final String LAST_MODIFIED;

    static {
        FEASTS.add(new Feast(1001, 501, "game", "Bubble Pop", "bubble_1.png", "bubble_2.png"));
        FEASTS.add(new Feast(1002, 502, "news", "Today's News", "news_1.png"));
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        LAST_MODIFIED = format.format(new Date());
    }

    private FeastHandler() {
    }

    static void register(HttpServer server) {
        server.createContext("/feast/api/v1/get_feast_list", FeastHandler::feastList);
        server.createContext("/feast_ad/api/v1/get_cid_ad_info", FeastHandler::adInfo);
        server.createContext("/event/api/v1/get_feast_event", FeastHandler::event);
        server.createContext("/feast/page/", FeastHandler::page);
    }

    private static String host(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String meta(int code, String message) {
        return "\"meta\":{\"code\":" + code + ",\"error_message\":\"" + message + "\"}";
    }

    private static String content(HttpExchange exchange, Feast feast) {
        String base = host(exchange) + "/feast/page/" + feast.cpid;
        return "\"title\":\"" + feast.title + "\",\"tech_type\":\"" + feast.techType + "\""
                + ",\"content_list_type\":\"single-item\",\"source_id\":\"" + feast.cpid + "\""
                + ",\"rating\":\"4.5\",\"short_description\":\"" + feast.title + "\""
                + ",\"long_description\":\"" + feast.title + "\",\"orientation\":\"portrait\""
                + ",\"small_icon_url\":\"" + base + "/icon.png\",\"large_icon_url\":\"" + base + "/icon.png\""
                + ",\"large_picture\":\"" + base + "\",\"url\":\"" + base + "/index.html\""
                + ",\"remark\":\"\",\"region\":\"CN\",\"can_jump_detail\":1,\"close_btn_type\":\"right\"";
    }

    private static void feastList(HttpExchange exchange) throws IOException {
        if (LAST_MODIFIED.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        StringBuilder list = new StringBuilder();
        for (Feast feast : FEASTS) {
            list.append(list.length() == 0 ? "" : ",").append("{\"cpid\":").append(feast.cpid)
                    .append(",\"cid\":").append(feast.cid).append(",\"material_id\":0,")
                    .append(content(exchange, feast)).append('}');
        }
        exchange.getResponseHeaders().set("Last-Modified", LAST_MODIFIED);
        StandInServer.sendJson(exchange, 200, "{" + meta(200, "") + ",\"data\":{\"feast\":[" + list
                + "],\"config\":{\"sampling_rate\":\"100\",\"refresh_time\":\"24\"}}}");
    }

    /** The material after the given one (material_id -1: the next one in turn) of the cid. */
    private static void adInfo(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
        Feast feast = null;
        for (Feast f : FEASTS) {
            if (String.valueOf(f.cid).equals(params.get("cid"))) {
                feast = f;
            }
        }
        if (feast == null) {
            StandInServer.sendJson(exchange, 200, "{" + meta(404, "no such cid") + "}");
            return;
        }
        int index;
        synchronized (feast) {
            int asked = parse(params.get("material_id"), -1);
            index = asked >= 1 && asked <= feast.materials.length ? asked - 1 : feast.shown++ % feast.materials.length;
        }
        String size = params.get("ad_size") == null ? "450x450" : params.get("ad_size");
        String material = "{\"material_url\":\"" + host(exchange) + "/feast/page/" + feast.cpid + "/"
                + feast.materials[index] + "\",\"cid\":" + feast.cid + ",\"material_id\":" + (index + 1)
                + ",\"material_format\":\"png\",\"size_kb\":\"1\",\"material_type\":\"image\",\"size_px\":\"" + size + "\"}";
        StandInServer.sendJson(exchange, 200, "{" + meta(200, "") + ",\"data\":{\"ad_list\":{\"material\":" + material
                + ",\"content\":{" + content(exchange, feast) + "}}}}");
    }

    private static void event(HttpExchange exchange) throws IOException {
        EVENTS.add(StandInServer.params(exchange.getRequestURI().getRawQuery()));
        StandInServer.sendJson(exchange, 200, "{" + meta(200, "") + "}");
    }

    /** /feast/page/{cpid}/index.html, .../highfive_game_sdk.js, and the images (icon, materials). */
    private static void page(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Feast feast = null;
        for (Feast f : FEASTS) {
            if (parts.length == 5 && String.valueOf(f.cpid).equals(parts[3])) {
                feast = f;
            }
        }
        if (feast == null) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (parts[4].equals("index.html")) {
            StandInServer.send(exchange, 200, "text/html; charset=utf-8", page(feast).getBytes(StandardCharsets.UTF_8));
        } else if (parts[4].equals("highfive_game_sdk.js")) {
            StandInServer.send(exchange, 200, "application/javascript", SDK.getBytes(StandardCharsets.UTF_8));
        } else if (parts[4].endsWith(".png")) {
            StandInServer.send(exchange, 200, "image/png", PNG);
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(Feast feast) {
        if (feast.techType.equals("news")) {
            return "<html><body><h1>" + feast.title + "</h1><p><a href=\"index.html?story=1\">Story 1</a></p></body></html>";
        }
        return "<html><head><script src=\"highfive_game_sdk.js\"></script></head><body><h1>" + feast.title
                + "</h1><p id=\"coin\">0</p><script>\n"
                + "HighFive.invoke('feast_page_loaded', '');\n"
                + "HighFive.invoke('initializeAsync', '', function (data) {\n"
                + "  document.getElementById('coin').innerText = data.coin;\n"
                + "  HighFive.invoke('setLoadingProgress', JSON.stringify({percent: 100}));\n"
                + "  HighFive.invoke('startGameAsync', '');\n"
                + "});\n"
                + "function score(n) { HighFive.invoke('setCoin', String(n)); }\n"
                + "</script></body></html>";
    }

    /** The page's side of H5GameBridge: invoke(action, value), answered by _invokeDidFinish. */
    private static final String SDK = "var HighFive = {\n"
            + "  callbacks: {},\n"
            + "  invoke: function (action, value, done) {\n"
            + "    if (done) { HighFive.callbacks[action] = done; }\n"
            + "    H5GameBridge.invoke(action, value);\n"
            + "  },\n"
            + "  _invokeDidFinish: function (action, data) {\n"
            + "    var done = HighFive.callbacks[action];\n"
            + "    delete HighFive.callbacks[action];\n"
            + "    if (done) { done(data); }\n"
            + "  }\n"
            + "};\n";

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A 1x1 orange PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4P5MBAAQzAZncH4SNAAAAAElFTkSuQmCC");
}
