// Stand-in for the theme server behind app.network.api.ThemeService (Application/HttpBaseUrl): shows,
// categories, users' uploads and reviews, profiles, login and phone numbers, from the state kept here,
// with placeholder image and video files under /themes/files/ and the built-in themes' gifs under /themes/gifs/.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class ThemeHandler {
    static final String FILES = "http://" + StandInServer.HOST + ":" + StandInServer.PORT + "/themes/files/";
    /** The public shows, by id; each has its category. */
    static final Map<Integer, JsonObject> SHOWS = new LinkedHashMap<>();
    static final Map<String, String> CATEGORIES = new LinkedHashMap<>();
    /** Signed-in users: uid to profile (with its session token), and their uploaded shows. */
    static final Map<String, JsonObject> USERS = new LinkedHashMap<>();
    static final Map<String, List<JsonObject>> UPLOADS = new LinkedHashMap<>();
    static final List<String> PHONES = new ArrayList<>();
    static int nextId = 1001;
    /** The colour of each built-in gif theme's gif. */
    static final Map<String, Integer> GIF_COLOURS = new LinkedHashMap<>();

    static {
        CATEGORIES.put("1", "Hot");
        CATEGORIES.put("2", "Cute");
        String[][] shows = {{"Waves", "1"}, {"Rain", "1"}, {"Kitten", "2"}};
        for (String[] show : shows) {
            addShow(SHOWS, show[0], show[1]);
        }
        GIF_COLOURS.put("Stars.gif", 0xFFD600);
        GIF_COLOURS.put("Sun.gif", 0xFF6D00);
        GIF_COLOURS.put("Neon.gif", 0xD500F9);
    }

    private ThemeHandler() {
    }

    static synchronized JsonObject addShow(Map<Integer, JsonObject> into, String name, String category) {
        JsonObject show = new JsonObject();
        int id = nextId++;
        show.addProperty("id", id);
        show.addProperty("name", name);
        show.addProperty("preview_image", FILES + id + ".png");
        show.addProperty("video_url", FILES + id + ".mp4");
        show.addProperty("like_count", 0);
        show.addProperty("category_id", category);
        if (into != null) {
            into.put(id, show);
        }
        return show;
    }

    static void register(HttpServer server) {
        server.createContext("/shows", exchange -> page(exchange, new ArrayList<>(SHOWS.values())));
        server.createContext("/categories", exchange -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> category : CATEGORIES.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", category.getKey());
                item.addProperty("name", category.getValue());
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("category_list", list);
            StandInServer.sendJson(exchange, 200, answer.toString());
        });
        server.createContext("/category/", exchange -> {
            // /category/{id}/shows
            String id = exchange.getRequestURI().getPath().split("/")[2];
            if (!CATEGORIES.containsKey(id)) {
                StandInServer.sendJson(exchange, 404, "{}");
                return;
            }
            List<JsonObject> shows = new ArrayList<>();
            for (JsonObject show : SHOWS.values()) {
                if (id.equals(show.get("category_id").getAsString())) {
                    shows.add(show);
                }
            }
            page(exchange, shows);
        });
        server.createContext("/user/", ThemeHandler::user);
        server.createContext("/phone", exchange -> {
            String phone = json(exchange).get("phone").getAsString();
            PHONES.add(phone);
            StandInServer.sendJson(exchange, 200, "{\"phone\":" + new Gson().toJson(phone) + ",\"saved\":true}");
        });
        server.createContext("/themes/files/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Placeholders: a 1x1 grey PNG, or a few bytes under the video's name.
            byte[] body = path.endsWith(".png") ? PNG : ("placeholder video " + path).getBytes(StandardCharsets.UTF_8);
            StandInServer.send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4", body);
        });
        server.createContext("/themes/gifs/", exchange -> {
            // The built-in gif themes (Application/ScreenFlash/GifServerUrl): one plain gif each.
            String name = exchange.getRequestURI().getPath().substring("/themes/gifs/".length());
            Integer colour = GIF_COLOURS.get(name);
            if (colour == null) {
                StandInServer.sendJson(exchange, 404, "{}");
                return;
            }
            StandInServer.send(exchange, 200, "image/gif", gif(colour));
        });
    }

    /** A 32x32 gif of one solid square in the given colour. */
    static byte[] gif(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 32];
        java.util.Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", out);
        return out.toByteArray();
    }

    /** /user/login and /user/{uid}/{uploaded_shows,reviewed_shows,profile}, which need the session. */
    static synchronized void user(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        if (parts.length == 3 && "login".equals(parts[2]) && "POST".equals(method)) {
            JsonObject body = json(exchange);
            JsonObject user = new JsonObject();
            String uid = String.valueOf(USERS.size() + 1);
            user.addProperty("uid", uid);
            user.addProperty("token", UUID.randomUUID().toString());
            user.addProperty("name", body.has("name") ? body.get("name").getAsString() : "user" + uid);
            USERS.put(uid, user);
            UPLOADS.put(uid, new ArrayList<>());
            StandInServer.sendJson(exchange, 200, user.toString());
            return;
        }
        JsonObject user = parts.length == 4 ? USERS.get(parts[2]) : null;
        String token = exchange.getRequestHeaders().getFirst("X-JalmeZo-Session-Token");
        if (user == null || !user.get("token").getAsString().equals(token)) {
            StandInServer.sendJson(exchange, 401, "{}");
            return;
        }
        List<JsonObject> uploads = UPLOADS.get(parts[2]);
        if ("profile".equals(parts[3])) {
            if ("PUT".equals(method)) {
                for (Map.Entry<String, JsonElement> field : json(exchange).entrySet()) {
                    if (!"uid".equals(field.getKey()) && !"token".equals(field.getKey())) {
                        user.add(field.getKey(), field.getValue());
                    }
                }
            }
            StandInServer.sendJson(exchange, 200, user.toString());
        } else if ("reviewed_shows".equals(parts[3])) {
            List<JsonObject> reviewed = new ArrayList<>();
            for (JsonObject show : uploads) {
                if (SHOWS.containsKey(show.get("id").getAsInt())) {
                    reviewed.add(show);
                }
            }
            page(exchange, reviewed);
        } else if ("POST".equals(method)) {
            JsonObject body = json(exchange);
            uploads.add(addShow(null, body.has("name") ? body.get("name").getAsString() : "upload", "1"));
            StandInServer.sendJson(exchange, 200, "{}");
        } else if ("DELETE".equals(method)) {
            JsonArray ids = json(exchange).getAsJsonArray("ids");
            for (JsonElement id : ids) {
                uploads.removeIf(show -> show.get("id").getAsInt() == id.getAsInt());
            }
            StandInServer.sendJson(exchange, 200, "{}");
        } else {
            page(exchange, uploads);
        }
    }

    /** One page of shows by per_page and page_index (from 1); an empty list past the end. */
    static void page(HttpExchange exchange, List<JsonObject> shows) throws IOException {
        Map<String, String> query = StandInServer.params(exchange.getRequestURI().getRawQuery());
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
        int pageIndex = Integer.parseInt(query.getOrDefault("page_index", "1"));
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * perPage; i < Math.min(shows.size(), pageIndex * perPage); i++) {
            list.add(shows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page_index", pageIndex);
        answer.addProperty("per_page", perPage);
        answer.add("show_list", list);
        StandInServer.sendJson(exchange, 200, answer.toString());
    }

    static JsonObject json(HttpExchange exchange) throws IOException {
        String body = StandInServer.body(exchange);
        return body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
    }

    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");
}
