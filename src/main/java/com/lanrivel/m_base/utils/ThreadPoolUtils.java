/*
 * Lazily builds three shared executors kept in static fields and hands them out through getters: a
 * one-thread scheduler for delayed or repeating work timed in seconds, a cached pool that grows
 * with demand, and a three-thread pool whose waiting tasks are ordered by a priority queue. Each
 * getter creates its pool on the first call and returns that same instance afterwards. shutDown
 * chooses one pool by its type constant and stops it, either gently or at once.
 */
package com.lanrivel.m_base.utils;

import com.lanrivel.m_base.common.customClass.PriorityRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的工具类
 */

public class ThreadPoolUtils {


    public static final int ScheduledExecutorServiceType = 0;

    public static final int NewCachedThreadPoolType = 1;

    public static final int PriorityThreadPoolType = 2;


    private static ScheduledExecutorService scheduledThreadPool;

    public static ScheduledExecutorService getScheduledExecutorService() {
        // With a single thread, scheduled tasks run one after another, so a slow task delays the
        // ones behind it.
        if (scheduledThreadPool == null) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
        }
        return scheduledThreadPool;
    }

    public static void schedule(int time, Runnable task) {
        // The delay is in seconds: schedule(5, task) runs the task once, about five seconds after
        // the call.
        getScheduledExecutorService().schedule(task, time, TimeUnit.SECONDS);
    }

    public static void scheduleAtFixedRate(int initTime, int rateTime, Runnable task) {
        // Both times are in seconds; if a run lasts longer than the period, the next run starts
        // late instead of overlapping it.
        getScheduledExecutorService().scheduleAtFixedRate(task, initTime, rateTime, TimeUnit.SECONDS);
    }


    private static ExecutorService newCachedThreadPool;


    public static ExecutorService getNewCachedThreadPool() {
        if (newCachedThreadPool == null) {
            newCachedThreadPool = Executors.newCachedThreadPool();
        }
        return newCachedThreadPool;
    }

    private static ExecutorService priorityThreadPool;

    public static ExecutorService getPriorityThreadPool() {

        if (priorityThreadPool == null) {
            // Core and maximum are both three, and the unbounded queue never fills, so at most
            // three tasks run at once; tasks waiting behind them leave the queue in natural order,
            // not arrival order.
            priorityThreadPool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>());
        }
        return priorityThreadPool;
    }


    public static void executePriorityRunnable(PriorityRunnable runnable) {
        getPriorityThreadPool().execute(runnable);
    }


    public static void shutDown(boolean now, int type) {

        // Each case goes through a getter, so a pool that was never created is created here just
        // to be shut down; an unknown type does nothing, and the static field stays set, so later
        // getter calls return the same stopped executor.
        switch (type) {

            case ScheduledExecutorServiceType:
                if (!getScheduledExecutorService().isShutdown()) {
                    // shutdownNow interrupts running tasks and drops the queued ones it returns;
                    // shutdown lets queued and running tasks finish but refuses new ones.
                    if (now) {
                        getScheduledExecutorService().shutdownNow();
                    } else {
                        getScheduledExecutorService().shutdown();
                    }
                }
                break;

            case NewCachedThreadPoolType:

                if (!getNewCachedThreadPool().isShutdown()) {
                    if (now) {
                        getNewCachedThreadPool().shutdownNow();
                    } else {
                        getNewCachedThreadPool().shutdown();
                    }
                }

                break;

            case PriorityThreadPoolType:
                if (!getPriorityThreadPool().isShutdown()) {
                    if (now) {
                        getPriorityThreadPool().shutdownNow();
                    } else {
                        getPriorityThreadPool().shutdown();
                    }
                }
                break;
        }

    }

}
