// Stand-in for the cash-centre backend (the /earncash_center/ API of its placeholder hosts, pointed at
// this server by Application/CashCenter/ServerUrl): each user's coins, wheel spins, rewards, reward
// videos and withdrawals, kept here; the wheel result comes from its own draw.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class CashHandler {
    static final int EXCHANGE_RATE = 10000;
    static final int MAX_PLAYS = 20;
    public static final int FIRST_REWARD = 3000;
    static final int VIDEO_TIMES = 5;
    static final int VIDEO_COINS = 200;
    /** The wheel's 8 slots: the coins each gives (0 is a loss). */
    static final int[] SLOTS = {100, 0, 200, 0, 500, 0, 50, 1000};
    static final int[] CASH = {5, 10, 20, 50, 100};
    static final int[] DISCOUNT = {100, 100, 95, 90, 85};
    public static final Map<String, User> USERS = new HashMap<>();
    static Random random = new Random();

    public static final class User {
        public int coins;
        public int plays = MAX_PLAYS;
        public boolean firstAccepted;
        int videoTimes = VIDEO_TIMES;
        public int lastWin;
        int boxes;
        public final List<JsonObject> withdrawals = new ArrayList<>();
    }

    private CashHandler() {
    }

    static void register(HttpServer server) {
        server.createContext("/earncash_center/", CashHandler::handle);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/earncash_center/".length());
        Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        String text = StandInServer.body(exchange);
        if (!text.isEmpty()) {
            JsonElement parsed = new JsonParser().parse(text);
            if (parsed.isJsonObject()) {
                body = parsed.getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        String id = !params.getOrDefault("IMEI", "").isEmpty() ? params.get("IMEI") : params.getOrDefault("bundle_id", "");
        if (id.isEmpty()) {
            StandInServer.sendJson(exchange, 200, answer(400, null).toString());
            return;
        }
        User user = USERS.computeIfAbsent(id, k -> new User());
        JsonObject data = new JsonObject();
        int code = 200;
        switch (path) {
            case "user/info/get":
                data.addProperty("coins", user.coins);
                data.addProperty("max_play_times", MAX_PLAYS);
                data.addProperty("first_reward_accepted", user.firstAccepted);
                data.addProperty("first_reward_coins", FIRST_REWARD);
                break;
            case "reward/play":
                if (user.plays <= 0) {
                    code = 403;
                    break;
                }
                int slot = random.nextInt(SLOTS.length);
                user.plays--;
                user.lastWin = SLOTS[slot];
                user.coins += SLOTS[slot];
                data.addProperty("placeid", slot);
                data.addProperty("one_coin_reward", SLOTS[slot]);
                data.addProperty("max_play_times", MAX_PLAYS);
                break;
            case "reward/first/get":
                if (user.firstAccepted) {
                    code = 403;
                    break;
                }
                user.firstAccepted = true;
                user.coins += FIRST_REWARD;
                data.addProperty("coins", FIRST_REWARD);
                break;
            case "double/coins/get":
                int doubled = Math.min(user.lastWin, parse(params.get("to_double_coins")));
                user.coins += doubled;
                user.lastWin = 0;
                data.addProperty("to_double_coins", doubled);
                break;
            case "reward/box/get":
            case "reward/game/get":
                int coins = Math.max(0, parse(params.get("num")));
                user.coins += coins;
                user.boxes++;
                data.addProperty("coins", coins);
                break;
            case "reward/video/query":
                data.addProperty("video_status", user.videoTimes > 0 ? "0" : "1");
                break;
            case "reward/video/get":
                if (user.videoTimes <= 0) {
                    code = 403;
                    break;
                }
                user.videoTimes--;
                user.coins += VIDEO_COINS;
                data.addProperty("add_coins", String.valueOf(VIDEO_COINS));
                data.addProperty("exchange_rate", String.valueOf(EXCHANGE_RATE));
                break;
            case "withdraw/config/query":
                JsonArray config = new JsonArray();
                for (int i = 0; i < CASH.length; i++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("cash", CASH[i]);
                    row.addProperty("discount", DISCOUNT[i]);
                    row.addProperty("coins", CASH[i] * EXCHANGE_RATE * DISCOUNT[i] / 100);
                    config.add(row);
                }
                data.add("config", config);
                break;
            case "withdraw/cn/request":
            case "withdraw/request":
                int cash = parse(params.get("cash"));
                int cost = cost(cash);
                if (cost <= 0 || user.coins < cost) {
                    code = 402;
                    break;
                }
                user.coins -= cost;
                JsonObject record = new JsonObject();
                record.addProperty("cash", String.valueOf(cash));
                record.addProperty("coins", cost);
                record.addProperty("status", 0);
                record.addProperty("create_time", System.currentTimeMillis());
                record.addProperty("withdraw_state", "0");
                record.addProperty("withdraw_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                user.withdrawals.add(record);
                break;
            case "withdraw/cn/record/query":
                JsonArray list = new JsonArray();
                user.withdrawals.forEach(list::add);
                StandInServer.sendJson(exchange, 200, answer(200, list).toString());
                return;
            case "withdraw/record/query":
                JsonArray records = new JsonArray();
                user.withdrawals.forEach(records::add);
                data.add("withdraw_records", records);
                break;
            default:
                StandInServer.sendJson(exchange, 404, answer(404, null).toString());
                return;
        }
        data.addProperty("remaining_coins", user.coins);
        data.addProperty("exchange_rate", data.has("exchange_rate") ? data.get("exchange_rate").getAsInt() : EXCHANGE_RATE);
        data.addProperty("remaining_play_times", user.plays);
        data.addProperty("video_remain_times", String.valueOf(user.videoTimes));
        StandInServer.sendJson(exchange, 200, answer(code, code == 200 ? data : null).toString());
    }

    /** The coins a withdrawal of that many yuan costs, 0 where the amount is not offered. */
    static int cost(int cash) {
        for (int i = 0; i < CASH.length; i++) {
            if (CASH[i] == cash) {
                return CASH[i] * EXCHANGE_RATE * DISCOUNT[i] / 100;
            }
        }
        return 0;
    }

    static int parse(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject answer(int code, JsonElement data) {
        JsonObject answer = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        answer.add("meta", meta);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
