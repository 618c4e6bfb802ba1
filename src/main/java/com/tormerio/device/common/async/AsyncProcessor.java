/*
 * Runs a background computation on an executor and reports its lifecycle to a ProcessorCallback
 * through a Handler, much like AsyncTask. A subclass supplies doInBackground. execute or executeOn
 * claims the running flag, posts onStart, wraps the work in a FutureTask and hands it to the
 * executor. The worker posts onSuccess when the work returns, and cancel, executor rejection or an
 * exception from the work post onFailure with a FailCode. The running flag is the shared gate:
 * postResult and postFailure deliver only when they themselves flip it from true to false, so
 * within a run at most one of them gets through.
 */
package com.tormerio.device.common.async;

import android.os.Binder;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.tormerio.device.common.utils.HandlerUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An abstraction for various kinds of async task.
 */
public abstract class AsyncProcessor<Params, Progress, Result> {
    /**
     * Static, so one pool is shared by all instances of every subclass.
     */
    private static final ThreadPoolExecutor threadPool = ThreadPoolHolder.getThreadPool();    // global thread pool.
    /**
     * True from a successful claim in executeOn until postResult or postFailure clears it; it
     * blocks a second start and gates every post.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Target of execute only; executeOn runs on its own argument and leaves this field unchanged.
     */
    private volatile Executor executor = threadPool;
    /**
     * FutureTask of the latest run; null until the first executeOn, and cancel forwards to it only
     * when it exists.
     */
    private FutureTask<Result> task;
    private Handler handler;
    private ProcessorCallback<Progress, Result> callback;

    /**
     * Not reachable from outside this class, so every instance is built through a constructor that
     * sets the callback and handler.
     */
    @SuppressWarnings("unused")
    private AsyncProcessor() {

    }

    /**
     * The possibly null handler is resolved through HandlerUtils.getHandler, and every callback
     * runs on that handler's thread.
     */
    public AsyncProcessor(Handler handler, @NonNull ProcessorCallback<Progress, Result> callback) {
        this.callback = callback;
        this.handler = HandlerUtils.getHandler(handler);
    }

    /**
     * Passes null, leaving the choice of handler entirely to HandlerUtils.getHandler.
     */
    public AsyncProcessor(@NonNull ProcessorCallback<Progress, Result> callback) {
        this(null, callback);
    }

    /**
     * Override this method to execute the background "long-running" work. This method will be called
     * on a worker thread.
     *
     * @param args input parameters here
     * @return Returns a Result after the job is done.
     */
    @WorkerThread
    protected abstract Result doInBackground(Params... args);

    /**
     * Tell if the task is currently running or not.
     */
    public final boolean isRunning() {
        return running.get();
    }

    /**
     * Cancel a job. Note that cancelling a job has the same effect as calling onFailure callback with
     * {@link FailCode#CANCELLED}
     *
     * @param mayInterruptIfRunning if true, the thread will be interrupted. See {@link java.util.concurrent.Future#cancel(boolean)}
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Posted first, while running is still true, so onFailure(CANCELLED) is the outcome the
        // callback sees; the result post and done() then find the flag cleared. With no run in
        // progress nothing is posted.
        postFailure(FailCode.CANCELLED, new Exception("Cancelled"));
        // False when no run was ever started, or, following Future.cancel, when the future already
        // completed or was cancelled.
        return task != null && task.cancel(mayInterruptIfRunning);
    }

    /**
     * Run the task: the task will be executed by the global thread pool.
     *
     * @see android.os.AsyncTask#execute(Object[])
     */
    @SafeVarargs
    public final AsyncProcessor<Params, Progress, Result> execute(Params... args) {
        return executeOn(executor, args);
    }

    @SafeVarargs
    public final AsyncProcessor<Params, Progress, Result> executeOn(Executor executor, final Params... params) {
        // compareAndSet makes check and claim one atomic step, so two threads calling at once
        // start at most one run.
        if (!running.compareAndSet(false, true)) {
            // Posted straight to the callback: postFailure would clear the flag of the run in progress.
            final Exception busy = new IllegalStateException("Cannot execute: the task is already running.");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(FailCode.ALREADY_RUNNING, busy);
                    }
                }
            });
            // Leaves the task of the run in progress untouched.
            return this;
        }

        // postStart only posts while running is true, so it must follow the claim.
        postStart();

        // One-element array lets the callable reach the FutureTask built after it; it is filled
        // before the executor gets the task, so call() never reads null.
        final FutureTask<?>[] self = new FutureTask<?>[1];
        ParamsCallable<Params, Result> callable = new ParamsCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // Lowers the priority of the pool thread for the duration of the work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Result ret = doInBackground(params);
                // Flushes Binder commands this thread queued during the work before the result is
                // posted.
                Binder.flushPendingCommands();
                // A cancelled future skips the result post, since the cancel path has already
                // posted onFailure.
                if (!self[0].isCancelled()) {
                    postResult(ret);
                }
                return ret;
            }
        };
        callable.params = params;

        task = new FutureTask<Result>(callable) {
            @Override
            protected void done() {
                // done() runs after call() returns, throws or is cancelled. After a normal return
                // postResult is a no-op because call() already cleared running; an exception from
                // doInBackground comes back wrapped by get() and is reported as UNKNOWN_REASON.
                if (!cancelled.get()) {
                    try {
                        postResult(get());
                    } catch (Exception e) {
                        postFailure(FailCode.UNKNOWN_REASON, e);
                    }
                }
            }

            @Override
            public void run() {
                // When the cancelled flag is set the work is skipped and call() never runs.
                if (!cancelled.get()) {
                    super.run();
                }
            }
        };

        self[0] = task;
        try {
            executor.execute(task);
        } catch (Exception e) {
            // A saturated or shut-down executor rejects the task; postFailure also clears running,
            // so execute can be called again.
            postFailure(e instanceof RejectedExecutionException ? FailCode.THREAD_NOT_AVAILABLE :
                            FailCode.UNKNOWN_REASON,
                    e);
        }

        return this;

    }

    /**
     * Publish progress from the background thread.
     */
    @SafeVarargs
    @WorkerThread
    protected final void publishProgress(final Progress... values) {
        // Progress arriving after the run has ended is dropped.
        if (!running.get()) {
            return;
        }
        if (values == null || values.length == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Only the first value is delivered; further varargs are ignored.
                    callback.onProgress(values[0]);
                }
            }
        });
    }

    @WorkerThread
    private void postStart() {
        if (!running.get()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    @WorkerThread
    private void postResult(final Result result) {

        // Only the caller that flips running to false posts, which collapses the result from
        // call() and from done() into one onSuccess.
        if (!running.compareAndSet(true, false)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @WorkerThread
    private void postFailure(final int code, final Exception exception) {

        // Same gate as postResult, so a failure after a success, or a second failure, is not
        // delivered.
        if (!running.compareAndSet(true, false)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(code, exception);
                }
            }
        });
    }

    /**
     * Every method is posted to the processor's handler. A run posts onStart, onProgress for each
     * publishProgress while running, then onSuccess or onFailure; onFailure with ALREADY_RUNNING
     * comes from a refused second execute and does not end the current run.
     */
    public interface ProcessorCallback<Progress, Result> {

        void onStart();

        void onFailure(@FailCode int reason, Exception e);

        void onSuccess(Result r);

        void onProgress(Progress progress);

    }

    /**
     * Source retention: the IntDef lets lint check that reasons are one of the four values below,
     * with nothing kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {FailCode.CANCELLED, FailCode.ALREADY_RUNNING, FailCode.THREAD_NOT_AVAILABLE, FailCode.UNKNOWN_REASON})
    public @interface FailCode {

        int CANCELLED = 1;
        int ALREADY_RUNNING = 2;
        int THREAD_NOT_AVAILABLE = 3;
        int UNKNOWN_REASON = 4;
    }

    private static abstract class ParamsCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }
}
