/*
 * Lazily builds a single shared pool and returns that same pool on every call; synchronized stops
 * two first callers from each building one.
 */
package com.dalbetra.baselib.factory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorProxyFactory {
    private static ThreadPoolExecutor executor;

    public static synchronized ThreadPoolExecutor getThreadPoolExecutorProxy() {
        if (executor == null) {
            // Core and maximum sizes are equal, for example 5 threads on 4 processors. With an
            // unbounded queue, extra tasks wait in line rather than adding threads.
            int size = Runtime.getRuntime().availableProcessors() + 1;
            executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            // Idle core threads also end after 60 seconds, so a pool with no work holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
