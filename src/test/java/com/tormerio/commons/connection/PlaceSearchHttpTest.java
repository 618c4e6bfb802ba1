package com.tormerio.commons.connection;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.weather.PlaceSearch;
import app.weather.PlaceSearchCallback;
import app.weather.PlaceSearchResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP connection under the weather place search, against a server on the host that the
 * shipped config names (libCommons/Domain, 127.0.0.1:8080).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchHttpTest {
    private HttpServer server;
    private String lastQuery;
    private int status;
    private String reply;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/app1/weather/location/autocomplete", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object[] search(String keyword) {
        final Object[] answer = new Object[2];
        new PlaceSearch(keyword, new PlaceSearchCallback() {
            @Override
            public void onResult(boolean success, PlaceSearchResult result) {
                answer[0] = success;
                answer[1] = result;
            }
        }).executeSearch(true);
        return answer;
    }

    @Test
    public void searchSendsItsParamsAndReadsThePlacesOrAnErrorReply() {
        status = 200;
        reply = "{\"data\":{\"RESULTS\":[{\"l\":\"/q/zmw:1\",\"name\":\"Paris, France\",\"c\":\"FR\"}]}}";
        Object[] answer = search("Par is");
        assertEquals(true, answer[0]);
        PlaceSearchResult result = (PlaceSearchResult) answer[1];
        assertEquals(1, result.getPlaces().size());
        assertEquals("Paris, France", result.getPlaces().get(0).name);
        assertTrue(lastQuery, lastQuery.contains("keyword=Par+is") || lastQuery.contains("keyword=Par%20is"));
        assertTrue(lastQuery, lastQuery.contains("app_id=1"));

        reply = "{\"response\":{\"error\":\"quota\"},\"data\":{\"RESULTS\":[]}}";
        answer = search("Par");
        assertEquals(false, answer[0]);
        assertNull(answer[1]);

        status = 500;
        reply = "{}";
        answer = search("Par");
        assertFalse((Boolean) answer[0]);
    }
}
