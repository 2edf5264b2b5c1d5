package com.huawei.videocloud.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 控制器基类：登记控制器发出的异步任务，以便按id或全部取消.
 */
public abstract class BaseController {

    /**
     * Task ids are unique across all controllers of the process.
     */
    private static final AtomicInteger TASK_ID = new AtomicInteger(0);

    /**
     * Keyed by long so cancelTask(long) can look ids up directly; registeTask widens the int id.
     * The map is touched only inside synchronized methods.
     */
    private final Map<Long, AsyncLoadTask> tasks = new HashMap<Long, AsyncLoadTask>();

    /**
     * 生成任务id.
     *
     * @return 新的任务id
     */
    protected int generateTaskId() {
        return TASK_ID.incrementAndGet();
    }

    /**
     * 登记任务并分配id.
     *
     * @param task 任务
     * @return 任务id
     */
    protected int registeTask(AsyncLoadTask task) {
        int taskId = generateTaskId();
        registeTask(taskId, task);
        return taskId;
    }

    /**
     * 以指定的id登记任务.
     *
     * @param taskId 任务id
     * @param task 任务
     */
    protected synchronized void registeTask(int taskId, AsyncLoadTask task) {
        tasks.put((long) taskId, task);
    }

    /**
     * 取消并注销指定的任务.
     *
     * @param taskId 任务id
     */
    public synchronized void cancelTask(long taskId) {
        AsyncLoadTask task = tasks.remove(taskId);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * 取消并注销所有任务.
     */
    public synchronized void cancelAllTask() {
        // Copies and clears before cancelling, so a cancel that leads back into cancelTask cannot
        // change the map while it is being iterated.
        List<AsyncLoadTask> all = new ArrayList<AsyncLoadTask>(tasks.values());
        tasks.clear();
        for (AsyncLoadTask task : all) {
            task.cancel(true);
        }
    }
}
