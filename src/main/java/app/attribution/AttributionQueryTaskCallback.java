/*
 * Receives the outcome of each attribution request. An HTTP 200 body is stored through
 * ClientProvider and the task's handler is cleared, so no retry stays queued. Any other code, a
 * thrown exception or a connection failure schedules another attempt 15 seconds later. The attempt
 * limit is enforced in the task's run.
 */
package app.attribution;

import ad.net.HttpRequest;
import ad.report.AdErrorCallback;
import ad.report.Logger;

import net.vallara.client.ClientProvider;

public class AttributionQueryTaskCallback implements HttpRequest.HttpCallback {
    private final AttributionQueryTask task;

    public AttributionQueryTaskCallback(AttributionQueryTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(HttpRequest httpRequest, AdErrorCallback adErrorCallback) {
        // A connection failure counts as an attempt just like a bad response.
        Logger.error(AttributionManager.getTag(), "connection fail: " + adErrorCallback.getMessage());
        AttributionQueryTask.retry(task);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest) {
        try {
            int code = httpRequest.getResponseCode();
            String attributionValue = httpRequest.getBody();
            Logger.debug(AttributionManager.getTag(), "code=" + code + ", body=" + attributionValue);
            // Only exactly 200 counts as success. Any other status, including other 2xx codes, is
            // retried.
            if (code == 200) {
                // Stores the raw body where getCachedAttribution reads it, without checking that
                // it parses.
                ClientProvider.setAttributionJson(attributionValue);

                // Removes any retry still queued on the task's handler, so this response is the
                // last attempt.
                task.handler.removeCallbacksAndMessages(null);
                Logger.debug(AttributionManager.getTag(), "query success: " + attributionValue);
            } else {
                AttributionQueryTask.retry(task);
            }
        } catch (Exception e) {
            Logger.error(AttributionManager.getTag(), "connection exception: " + e.getLocalizedMessage());
            AttributionQueryTask.retry(task);
        }
    }
}
