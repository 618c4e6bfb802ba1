/*
 * Sends upload requests as HTTP calls on a task queue and reports each outcome to one listener.
 * submit builds an HttpRequest from the request's URL, method and JSON body, attaches a response
 * callback and then enqueues the task. The callback logs the outcome and calls onUploadComplete
 * with true or false. Request and response bodies are logged only while ConnectionChecker reports
 * a connection.
 */
package autopilot.session.upload;

import android.content.Context;

import com.google.gson.JsonObject;

import sdk.autopilot.core.http.HttpRequest;
import sdk.autopilot.core.engine.JsonHelper;
import sdk.autopilot.core.task.TaskQueue;
import sdk.autopilot.core.util.ConnectionChecker;
import sdk.autopilot.core.util.ErrorInfo;
import ad.report.Logger;

public final class UploadManager {

    public interface UploadCallback {
        // success - true 事件的数据有可能已经被删除了
        // success - false 事件的数据不会被清理，需要等待下次的up load
        void onUploadComplete(UploadRequest request, boolean success);
    }

    /**
     * Twice the processor count minus one: 4 cores give 7 threads, and a single core gives 1.
     */
    public static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2 - 1;

    public final Context context;
    public final TaskQueue taskQueue;
    /**
     * Read when a response arrives; if it is still null then, the result is dropped and the
     * batcher keeps that request in flight.
     */
    public UploadCallback listener;

    public UploadManager(Context context) {
        this.context = context;
        this.taskQueue = new TaskQueue(THREAD_COUNT);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    public void submit(final UploadRequest request) {
        final HttpRequest task;
        final JsonObject body = request.getBody();

        if (ConnectionChecker.isConnected(context)) {
            Logger.log("Autopilot-Submit-Request", "Submit Url : " + request.getUrl());
            Logger.log("Autopilot-Submit-Request", JsonHelper.prettyPrint(request.getBody().toString()));
        }

        task = new HttpRequest(context, request.getUrl(), request.getMethod(), body);
        // The callback is attached before the task is enqueued, so the task already has a handler
        // for its response when it starts.
        task.execute(new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(JsonObject object) {
                if (ConnectionChecker.isConnected(context)) {
                    Logger.log("Autopilot-Submit-Response", JsonHelper.toPrettyJson(body));
                }
                Logger.log("Autopilot-Submit-Response", "Success");
                if (ConnectionChecker.isConnected(context)) {
                    Logger.log("Autopilot-Submit-Response", JsonHelper.prettyPrint(request.getBody().toString()));
                }
                if (listener != null) {
                    listener.onUploadComplete(request, true);
                }
            }

            @Override
            public void onFailure(ErrorInfo error) {
                Logger.log("Autopilot-Submit-Response", "Failed : " + error.toString());
                if (ConnectionChecker.isConnected(context)) {
                    Logger.log("Autopilot-Submit-Response", JsonHelper.toPrettyJson(body));
                }
                if (listener != null) {
                    listener.onUploadComplete(request, false);
                }
            }
        });
        taskQueue.enqueue(task);
    }
}
