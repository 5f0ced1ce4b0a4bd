/*
 * Lazily creates and shares three process-wide executors kept in static fields: a one-thread
 * scheduler for delays given in seconds, a cached pool, and a three-thread pool whose waiting
 * tasks run by priority. shutDown selects one of them by the int type constants.
 */
package com.lanrivel.watchbar.tv.utils;

import com.lanrivel.m_base.common.customClass.PriorityRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
    private static ExecutorService newCachedThreadPool;
    private static ExecutorService priorityThreadPool;
    private static ScheduledExecutorService scheduledThreadPool;

    public static final int ScheduledExecutorServiceType = 0;
    public static final int NewCachedThreadPoolType = 1;
    public static final int PriorityThreadPoolType = 2;

    public static ScheduledExecutorService getScheduledExecutorService() {
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
        }
        return scheduledThreadPool;
    }

    /**
     * One scheduler thread serves all delayed tasks, so a long task postpones the others;
     * schedule(3, r) runs r once, about three seconds later.
     */
    public static void schedule(int time, Runnable runnable) {
        getScheduledExecutorService().schedule(runnable, time, TimeUnit.SECONDS);
    }

    /**
     * delay is the period: initialDelay 2 and delay 5 start runs at 2s, 7s and 12s, and a run that
     * overruns the period delays the next one instead of overlapping it.
     */
    public static void scheduleAtFixedRate(int initialDelay, int delay, Runnable runnable) {
        getScheduledExecutorService().scheduleAtFixedRate(runnable, initialDelay, delay, TimeUnit.SECONDS);
    }

    public static ExecutorService getNewCachedThreadPool() {
        if (newCachedThreadPool == null) {
            newCachedThreadPool = Executors.newCachedThreadPool();
        }
        return newCachedThreadPool;
    }

    /**
     * Equal core and maximum sizes with an unbounded queue keep the pool at three threads; queued
     * tasks follow their natural ordering, so they must be mutually Comparable.
     */
    public static ExecutorService getPriorityThreadPool() {
        if (priorityThreadPool == null) {
            // Fixed pool of 3 threads taking tasks in priority order
            priorityThreadPool = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.SECONDS, new PriorityBlockingQueue());
        }
        return priorityThreadPool;
    }

    public static void executePriorityRunnable(PriorityRunnable runnable) {
        getPriorityThreadPool().execute(runnable);
    }

    /**
     * Unknown types are ignored. The getters create a missing pool, so this may create one only to
     * stop it; the fields are never reset, so later tasks sent to a stopped pool are rejected.
     */
    public static void shutDown(boolean isShutDownNow, int threadPoolType) {
        switch (threadPoolType) {
            case ScheduledExecutorServiceType:
                if (!getScheduledExecutorService().isShutdown()) {
                    if (isShutDownNow) {
                        getScheduledExecutorService().shutdownNow();
                        break;
                    }
                    getScheduledExecutorService().shutdown();
                }
                break;
            case NewCachedThreadPoolType:
                if (!getNewCachedThreadPool().isShutdown()) {
                    if (isShutDownNow) {
                        getNewCachedThreadPool().shutdownNow();
                        break;
                    }
                    getNewCachedThreadPool().shutdown();
                }
                break;
            case PriorityThreadPoolType:
                if (!getPriorityThreadPool().isShutdown()) {
                    if (isShutDownNow) {
                        getPriorityThreadPool().shutdownNow();
                        break;
                    }
                    getPriorityThreadPool().shutdown();
                }
                break;
            default:
                break;
        }
    }
}
