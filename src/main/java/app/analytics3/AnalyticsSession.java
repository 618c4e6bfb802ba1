/*
 * Joins a FlurrySession instance with static FlurryWrapper calls for event logging and session
 * start and stop. The constructor registers a receiver for the config-loaded broadcast, which sets
 * a stored yes/no flag deciding whether flyer events are sent. logEvent adds two config-derived
 * parameters to each event, gives the caller's map to FlurryWrapper separately, and gives
 * FlurrySession a merged map of at most 10 entries. The start and stop methods are synchronized,
 * so one call's sequence of steps runs fully before another's begins.
 */
package app.analytics3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.analytics3.flurry.FlurrySession;
import com.superapps.util.Preferences;
import app.provider.DebugUtils;
import app.receiver.ReceiverUtils;
import app.remoteconfig.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import junit.framework.Assert;

public class AnalyticsSession {

    private FlurrySession flurry;
    public AnalyticsSession(Context context, final boolean enableFlurry) {
        flurry = new FlurrySession(context, enableFlurry);
        IntentFilter intentFilter = new IntentFilter("hs.commons.config.CONFIG_LOAD_FINISHED");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new roll is made only while the stored flag is false, so once a roll gives
                // true it stays true, while a false result is rolled again on each later
                // broadcast.
                boolean shouldSend = Preferences.getDefault().getBoolean("com.tormerio.should.send.flyer");
                if (!shouldSend) {
                    // nextInt(100) gives 0 to 99, so a probability of 100 (the default) always
                    // sends, 30 sends about 30% of the time, and 0 never sends.
                    int random = new Random(System.currentTimeMillis()).nextInt(100);
                    int probability = ConfigManager.getInteger(100, "libCommons", "Analytics",
                            "FlyerSendProbability");
                    boolean sendFlyer = random < probability;
                    Preferences.getDefault().putBoolean("com.tormerio.should.send.flyer", sendFlyer);
                }
            }
        }, intentFilter, ReceiverUtils.getBroadcastPermission(context), null);
    }

    public void logEvent(String tag, Map<String, String> param) {
        Map<String, String> pararm2 = new HashMap<String, String>();
        pararm2.put("UserSegment", ConfigManager.getString("NormalUser", "SegmentName"));
        pararm2.put("3rdChannel", ConfigManager.getString("GP", "libCommons", "Market", "3rdChannel"));
        FlurryWrapper.logEvent(tag, pararm2, param);
        if (param != null && param.size() > 0) {
            // at most 10 params in total are sent
            int mapTotal = 10 - pararm2.size();
            int count = 0;
            Iterator iterator = param.entrySet().iterator();
            while (iterator.hasNext() && count < mapTotal) {
                Map.Entry next = (Map.Entry) iterator.next();
                pararm2.put(((String) next.getKey()), ((String) next.getValue()));
                count++;
            }
            // If entries remain after the cap was reached, some were dropped; in debug mode the
            // failing assertion reports it.
            if (iterator.hasNext()) {
                if (DebugUtils.isDebugMode()) {
                    Assert.assertEquals("Flurry Event params >10", 1, 2);
                }
            }
        }

        flurry.logEvent(tag, pararm2);
    }


    /**
     * Starts the flurry session first, then runs FlurryWrapper start, startSession and
     * startReporting in that order.
     */
    public synchronized void start3(Context context) {
        String message = "start() start, thread id = " + Thread.currentThread().getId();

        flurry.start(context);
        FlurryWrapper.start();
        FlurryWrapper.startSession();
        FlurryWrapper.startReporting();
        String message2 = "start() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void startFlurry2(Context context) {
        String message = "startFlurry() start, thread id = " + Thread.currentThread().getId();

        flurry.start(context);
        String message2 = "startFlurry() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void stop2() {
        String message1 = "stop() start, thread id = " + Thread.currentThread().getId();
        // Stops in the reverse order of start3: the wrapper first, then the flurry session.
        FlurryWrapper.stop();
        flurry.stop();
        String message2 = "stop() stop, thread id = " + Thread.currentThread().getId();
    }

    public synchronized void stopFlurry2() {

        String message1 = "stopFlurry() start, thread id = " + Thread.currentThread().getId();

        flurry.stop();
        String message2 = "stopFlurry() stop, thread id = " + Thread.currentThread().getId();
    }
}
