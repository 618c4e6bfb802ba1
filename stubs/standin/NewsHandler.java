// Stand-in for the news feed's server (config Application/News/Url): pages of its own news items,
// each item's article in the page's "articles" map, and the offset of the next page.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

final class NewsHandler {
    private static final String[] TITLES = {
            "City opens new riverside park", "Rail line extension on schedule",
            "Local team wins the regional final", "Spring festival draws record crowds",
            "Library adds late-night opening hours", "New bike lanes planned downtown",
            "Museum shows restored silk paintings", "Weekend weather: clear and mild",
            "Market prices steady ahead of holiday", "School robotics club heads to nationals",
            "Harbour bridge repairs finish early", "Night market returns to old town"};
    static final int PAGE = 5;

    private NewsHandler() {
    }

    static void register(HttpServer server) {
        server.createContext("/news/list", NewsHandler::list);
    }

    private static void list(HttpExchange exchange) throws IOException {
        String offsetParam = StandInServer.params(exchange.getRequestURI().getRawQuery()).get("offset");
        int offset;
        try {
            offset = offsetParam == null || offsetParam.isEmpty() ? 0 : Integer.parseInt(offsetParam);
        } catch (NumberFormatException e) {
            StandInServer.sendJson(exchange, 400, "{\"status\":400,\"message\":\"bad offset\"}");
            return;
        }
        int end = Math.min(TITLES.length, Math.max(offset, 0) + PAGE);
        StringBuilder items = new StringBuilder();
        StringBuilder articles = new StringBuilder();
        for (int i = Math.max(offset, 0); i < end; i++) {
            String sep = items.length() == 0 ? "" : ",";
            items.append(sep).append("{\"id\":\"n").append(i + 1).append("\",\"map\":\"a").append(i + 1).append("\"}");
            articles.append(sep).append("\"a").append(i + 1).append("\":{\"title\":\"").append(TITLES[i]).append("\"}");
        }
        String next = end < TITLES.length ? String.valueOf(end) : "";
        StandInServer.sendJson(exchange, 200, "{\"status\":0,\"message\":\"ok\",\"result\":{\"content\":{\"items\":["
                + items + "],\"articles\":{" + articles + "}},\"nextOffset\":\"" + next + "\"}}");
    }
}
