// Stand-in for the AdCaffe ad server: answers the SDK's bid requests (POST /ads/sapi, the ad config's
// service_urls/ad_server) from a small inventory of its own, one ad per format, and serves the ads'
// creatives, landing pages, APKs and tracker URLs, counting each tracker hit.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdCaffeHandler {
    static final String BASE = "http://" + StandInServer.HOST + ":" + StandInServer.PORT + "/adcaffe";
    /** Tracker hits by "event/id", the id of a bid. */
    static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    static final AtomicInteger BIDS = new AtomicInteger();
    /** Ad formats of the inventory: 1 banner, 2 interstitial, 3 native, 4 splash, 5 rewarded video. */
    static final String[] FORMATS = {"", "banner", "interstitial", "native", "splash", "rewarded"};
    /** Its bid, an eCPM among the shipped vendors' prices. */
    static final double PRICE = 15.0;

    private AdCaffeHandler() {
    }

    /** How often a tracker of this event (imp, click, win, close, reward, ...) was hit for an ad. */
    public static int hits(String event, String adId) {
        Integer n = hits.get(event + "/" + adId);
        return n == null ? 0 : n;
    }

    static void register(HttpServer server) {
        server.createContext("/ads/sapi", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request;
                try {
                    request = new JsonParser().parse(StandInServer.body(exchange)).getAsJsonObject();
                } catch (RuntimeException e) {
                    StandInServer.sendJson(exchange, 400, "{\"respcode\":1}");
                    return;
                }
                StandInServer.sendJson(exchange, 200, answer(request).toString());
            }
        });
        server.createContext("/adcaffe/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/adcaffe/".length());
                String[] parts = path.split("/", 2);
                String id = parts.length > 1 ? parts[1].replaceAll("\\.[a-z]+$", "") : "";
                switch (parts[0]) {
                    case "track":
                        Map<String, String> p = StandInServer.params(exchange.getRequestURI().getRawQuery());
                        hits.merge(p.get("e") + "/" + p.get("ad"), 1, Integer::sum);
                        StandInServer.send(exchange, 204, "text/plain", new byte[0]);
                        break;
                    case "landing":
                        StandInServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>"
                                + title(id) + "</h1><a href=\"" + BASE + "/apk/" + id + ".apk\">download</a></body></html>")
                                .getBytes(StandardCharsets.UTF_8));
                        break;
                    case "apk":
                        StandInServer.send(exchange, 200, "application/vnd.android.package-archive",
                                ("PK apk of " + id).getBytes(StandardCharsets.UTF_8));
                        break;
                    case "img":
                        StandInServer.send(exchange, 200, "image/png", PNG);
                        break;
                    default:
                        StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
    }

    /** The strategy (keep the cached one) and, for an imp of a known format, the inventory's ad. */
    static JsonObject answer(JsonObject request) {
        JsonObject strategy = new JsonObject();
        strategy.addProperty("strategy_id", 1);
        strategy.addProperty("strategy_ts", System.currentTimeMillis());
        strategy.addProperty("flag", 1);
        strategy.addProperty("waterfall", "[]");
        JsonObject response = new JsonObject();
        response.addProperty("respcode", 0);
        response.addProperty("waterfall_ts", System.currentTimeMillis());
        response.add("strategy", strategy);
        JsonArray imps = request.has("imp") ? request.getAsJsonArray("imp") : new JsonArray();
        if (imps.size() == 0) {
            return response;
        }
        JsonObject imp = imps.get(0).getAsJsonObject();
        int format = imp.has("adformat") ? imp.get("adformat").getAsInt() : 0;
        if (format < 1 || format >= FORMATS.length) {
            return response;
        }
        String tagId = imp.has("tagid") ? imp.get("tagid").getAsString() : "";
        JsonObject responseImp = new JsonObject();
        responseImp.addProperty("placementid", tagId);
        JsonArray ads = new JsonArray();
        ads.add(ad(format, request.has("id") ? request.get("id").getAsString() : ""));
        responseImp.add("ads", ads);
        JsonArray respImps = new JsonArray();
        respImps.add(responseImp);
        JsonObject adResp = new JsonObject();
        adResp.addProperty("id", request.has("id") ? request.get("id").getAsString() : "");
        adResp.add("imp", respImps);
        response.add("adResp", adResp);
        return response;
    }

    static String title(String id) {
        return "AdCaffe " + id;
    }

    /** The inventory's ad of a format, under an id of this bid; the rewarded video is an H5 page, the
     * others an image. */
    static JsonObject ad(int format, String requestId) {
        String adId = FORMATS[format] + "-1";
        String id = adId + "-" + BIDS.incrementAndGet();
        JsonObject material = new JsonObject();
        material.addProperty("title", title(id));
        material.addProperty("content", "An ad of the stand-in inventory");
        material.addProperty("description", "Stand-in app");
        material.addProperty("appname", "Stand-in app");
        material.addProperty("ctaname", "Open");
        material.addProperty("ctaurl", BASE + "/landing/" + id);
        material.add("urls", list(BASE + "/img/" + id + ".png"));
        material.add("iconurls", list(BASE + "/img/" + id + "-icon.png"));
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("adid", adId);
        ad.addProperty("cid", requestId);
        ad.addProperty("adformat", format);
        ad.addProperty("buyertype", 1);
        ad.addProperty("buyerid", 0);
        ad.addProperty("loadadtype", 1);
        ad.addProperty("ctatype", 1);
        ad.addProperty("price", PRICE);
        ad.addProperty("cur", "CNY");
        ad.add("ad", material);
        if (format == 5) {
            ad.addProperty("isadm", 1);
            ad.addProperty("admtype", 1);
            ad.addProperty("adm", "<html><body><h1>" + title(id) + "</h1><script>"
                    + "function pauseVideo(){} function resumeVideoPlay(){}"
                    + "adcaffejava.startCountDownCloseButton(5000);"
                    + "setTimeout(function(){adcaffejava.onReward();adcaffejava.showClose();},5000);"
                    + "</script></body></html>");
        }
        ad.add("imptracers", list(track("imp", id)));
        ad.add("clicktracers", list(track("click", id)));
        ad.add("nurls", list(track("win", id)));
        JsonObject video = new JsonObject();
        video.add("close", list(track("close", id)));
        video.add("reward", list(track("reward", id)));
        ad.add("videotracers", video);
        JsonObject deeplink = new JsonObject();
        deeplink.add("success", list(track("deeplink", id)));
        deeplink.add("fail", list(track("deeplink_fail", id)));
        ad.add("deeplinktracers", deeplink);
        return ad;
    }

    static String track(String event, String id) {
        return BASE + "/track?e=" + event + "&ad=" + id;
    }

    static JsonArray list(String url) {
        JsonArray a = new JsonArray();
        a.add(url);
        return a;
    }

    /** A 1x1 PNG, the image of every creative. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
}
