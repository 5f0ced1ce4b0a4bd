/*
 * Runnable ordered by priority, so a priority queue takes higher numbers first.
 */
package com.lanrivel.m_base.common.customClass;

/**
 * 带优先级的任务，放入优先级线程池时数值大的先执行
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private final int priority;

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(PriorityRunnable another) {
        // Example: this 5 and another 3 give 3 - 5 = -2, so this sorts first.
        return another.priority - priority;
    }
}
