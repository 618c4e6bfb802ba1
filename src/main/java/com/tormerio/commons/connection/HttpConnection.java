package com.tormerio.commons.connection;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request that runs on a background thread ({@link #startAsync(Handler)}, {@link #start()})
 * or on the calling one ({@link #startSync()}) and reports its end to a listener: finished for a
 * 2xx reply, failed otherwise.
 * After {@link #cancel()} the listener hears nothing more.
 */
public class HttpConnection extends HttpRequest {

    /** The end of a connection, reported on the thread that the start method names. */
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
                if (isCancelled()) {
                    return;
                }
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

    /** Runs the exchange on a background thread and reports to the listener on the main thread. */
    public void start() {
        startAsync(new Handler(Looper.getMainLooper()));
    }

    /** Runs the exchange on the calling thread and reports to the listener on it. */
    public void startSync() {
        execute();
        notifyListener();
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
