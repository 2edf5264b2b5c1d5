/*
 * One-shot barrier that holds callers of waitOthers until the given number of calls have arrived.
 */
package com.elrotec.framework.utils;

/**
 * 线程栅栏：每个参与者调用{@link #waitOthers()}后等待，直到所有参与者都已到达
 */
public class Barrier {

    private int waiting;

    /**
     * @param parties 参与者数量，包括最后一个等待全部完成的线程
     */
    public Barrier(int parties) {
        this.waiting = parties;
    }

    /**
     * 到达栅栏并等待其他参与者。参与者都到达后所有等待的线程一起返回；线程被中断时提前返回
     */
    public synchronized void waitOthers() {
        waiting--;
        if (waiting <= 0) {
            notifyAll();
            return;
        }
        // Example: with 3 parties the first two wait here, and the third call brings waiting to 0
        // and wakes both; the loop re-checks after spurious wakeups.
        while (waiting > 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
