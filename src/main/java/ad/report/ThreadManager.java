package ad.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The threads of the ad SDK. The SDK handler runs on the main thread: the ad managers keep their
 * state on it (a task posted there from the main thread may also run at once). Slow work (config
 * files, downloads, cleaning) runs on one worker HandlerThread. Both threads have a Looper, so the
 * tasks may create Handlers of their own.
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    private Handler workHandler;

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /** The SDK handler, on the main thread. */
    public Handler getHandler() {
        return mainHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** The handler of the worker thread, started on first use. */
    public synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("ad-worker");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    /** Runs the task later on the SDK handler. */
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void postToWorker(Runnable task) {
        getWorkHandler().post(task);
    }

    public void runInBackground(Runnable task) {
        getWorkHandler().post(task);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Throws with the given message when called off the main thread. */
    public void assertMainThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
