package com.tormerio.commons.notification;

import com.tormerio.commons.utils.NotificationBundle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The one bus: a post reaches the observers of its name in the order they were added, with its
 * bundle, also when an observer removes itself while the post is delivered.
 */
public class NotificationCenterTest {

    @Test
    public void postReachesObserversOfItsNameInOrderUntilRemoved() {
        final List<String> heard = new ArrayList<>();
        NotificationObserver first = new NotificationObserver() {
            @Override
            public void onReceive(String name, NotificationBundle bundle) {
                heard.add("first:" + bundle.getInt("level", -1));
                NotificationCenter.removeObserver(this);
            }
        };
        NotificationObserver second = new NotificationObserver() {
            @Override
            public void onReceive(String name, NotificationBundle bundle) {
                heard.add("second:" + name);
            }
        };
        NotificationCenter.addObserver("charging", first);
        NotificationCenter.addObserver("charging", second);
        NotificationCenter.addObserver("other", second);

        NotificationBundle bundle = new NotificationBundle();
        bundle.put("level", 80);
        NotificationCenter.postNotification("charging", bundle);
        NotificationCenter.postNotification("charging", bundle);
        NotificationCenter.removeObserver(second);
        NotificationCenter.postNotification("other");

        assertEquals("[first:80, second:charging, second:charging]", heard.toString());
    }
}
