package com.tormerio.device.common.async;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The global pool that every AsyncProcessor runs on: one thread a core, idle threads end after 30 s. */
public class ThreadPoolHolder {
    private static final int CORE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ThreadPoolExecutor THREAD_POOL = new ThreadPoolExecutor(CORE, CORE, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        THREAD_POOL.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getThreadPool() {
        return THREAD_POOL;
    }
}
