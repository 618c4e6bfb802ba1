package com.tormerio.commons.connection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.PlaceSearch;
import app.weather.PlaceSearchCallback;
import app.weather.PlaceSearchResult;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The HTTP connection under the weather place search, against the stand-in server on the host
 * that the shipped config names (libCommons/Domain, 127.0.0.1:8080).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchHttpTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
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
        Object[] answer = search("par");
        assertEquals(true, answer[0]);
        PlaceSearchResult result = (PlaceSearchResult) answer[1];
        assertEquals(1, result.getPlaces().size());
        assertEquals("Paris, France", result.getPlaces().get(0).name);
        assertEquals(48.8566, result.getPlaces().get(0).latitude, 1e-4);

        answer = search("Atlantis");
        assertEquals(true, answer[0]);
        assertEquals(0, ((PlaceSearchResult) answer[1]).getPlaces().size());

        // The server refuses a keyword over 64 characters with a 400 reply.
        answer = search(new String(new char[65]).replace('\0', 'x'));
        assertFalse((Boolean) answer[0]);
        assertNull(answer[1]);
    }
}
