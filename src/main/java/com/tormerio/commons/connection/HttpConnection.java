package com.tormerio.commons.connection;

import android.os.Handler;

import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request that runs on a background thread ({@link #startAsync(Handler)}) and reports its
 * end to a listener on the given handler's thread: finished for a 2xx reply, failed otherwise.
 * After {@link #cancel()} the listener hears nothing more.
 */
public class HttpConnection extends HttpRequest {

    /** The end of a connection; called on the thread of the handler given to startAsync. */
    public interface ConnectionFinishedListener {
        void onConnectionFinished(HttpConnection connection);

        void onConnectionFailed(HttpConnection connection, HttpError error);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ConnectionFinishedListener listener;

    public HttpConnection(String url, HttpRequest.Method method) {
        super(url, method);
    }

    public void setConnectionFinishedListener(ConnectionFinishedListener listener) {
        this.listener = listener;
    }

    /** Runs the exchange on a background thread and posts the result to handler. */
    public void startAsync(final Handler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListener();
                    }
                });
            }
        });
    }

    private void notifyListener() {
        ConnectionFinishedListener l = listener;
        if (l == null || isCancelled()) {
            return;
        }
        if (isSuccess()) {
            l.onConnectionFinished(this);
        } else {
            l.onConnectionFailed(this, getError());
        }
    }
}
