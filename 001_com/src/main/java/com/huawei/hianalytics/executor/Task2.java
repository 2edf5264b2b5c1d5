/*
 * A Runnable type that TaskExecutor accepts for its queued execution.
 */
package com.huawei.hianalytics.executor;

public  interface Task2
        extends Runnable
{
}
