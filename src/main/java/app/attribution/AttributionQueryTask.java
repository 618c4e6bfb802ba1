/*
 * Runnable that sends the attribution GET request on ThreadManager's handler and counts its
 * attempts. Its callback posts it again after 15 seconds when an attempt fails. Once the limit is
 * passed, it clears the stored attribution JSON and drops anything still queued on its handler.
 */
package app.attribution;

import android.os.Handler;

import ad.net.HttpRequest;
import ad.net.method.HttpMethod;
import ad.report.Logger;
import ad.report.ThreadManager;

import java.util.concurrent.TimeUnit;

import net.vallara.client.ClientProvider;

public class AttributionQueryTask implements Runnable {
    /**
     * run increments the count before checking it, so attempts 1 to 5 send requests and the sixth
     * run gives up.
     */
    private static final int MAX_RETRY = 5;

    /**
     * Package-visible so the callback can clear queued retries after a success.
     */
    final Handler handler;
    private final String url;
    private final HttpRequest.HttpCallback callback;
    private int retryCount;

    public AttributionQueryTask(AttributionManager manager, Handler handler, String url) {
        this.handler = handler;
        this.url = url;
        this.retryCount = 0;
        this.callback = new AttributionQueryTaskCallback(this);
    }

    public static void retry(AttributionQueryTask task) {
        task.scheduleRetry();
    }

    /**
     * Posts the same instance again, so retryCount carries across attempts.
     */
    public final void scheduleRetry() {
        handler.postDelayed(this, TimeUnit.SECONDS.toMillis(15));
    }

    @Override
    public void run() {
        retryCount++;
        if (retryCount > MAX_RETRY) {
            Logger.error(AttributionManager.getTag(), "query count overflow");
            ClientProvider.setAttributionJson(null);
            handler.removeCallbacksAndMessages(null);
        } else {
            Logger.debug(AttributionManager.getTag(), "query count: " + retryCount);
            // Each attempt builds a fresh request but reuses the one callback, which holds a
            // reference back to this task.
            HttpRequest request = new HttpRequest(url, HttpMethod.GET);
            request.setListener(callback);
            request.start(ThreadManager.getInstance().getHandler());
        }
    }
}
