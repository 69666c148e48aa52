package com.network.base.net.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests on worker threads and keeps each one's Future under its key, so it can be
 * looked up and cancelled.
 */
public class TaskPool {
    private static TaskPool instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, Future> futures = new ConcurrentHashMap<>();

    public static synchronized TaskPool getInstance() {
        if (instance == null) {
            instance = new TaskPool();
        }
        return instance;
    }

    public Future submit(String key, Runnable task) {
        Future future = executor.submit(task);
        if (key != null) {
            futures.put(key, future);
        }
        return future;
    }

    public Future getFuture(String key) {
        return key == null ? null : futures.get(key);
    }
}
