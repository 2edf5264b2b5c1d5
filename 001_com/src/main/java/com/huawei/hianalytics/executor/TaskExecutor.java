/*
 * Keeps four separate queues (report, default, event, cache), each backed by a ThreadPoolExecutor
 * with at most one thread. Tasks sent to the same instance run one at a time in the order they
 * were queued, while different instances run independently. Callers fetch an instance through a
 * static getter and submit a Task2. Each task is wrapped so that exceptions are logged and do not
 * reach the worker, and a task that does not fit in the queue is dropped with a warning.
 */
package com.huawei.hianalytics.executor;

import com.huawei.hianalytics.log.Logger2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor
{
  private static TaskExecutor cacheInstance;
  private static TaskExecutor defaultInstance;
  private static TaskExecutor eventInstance;
  /**
   * Set by its field initializer, while the other three are set in the static block; all four
   * exist before any getter can be called.
   */
  private static TaskExecutor reportInstance = new TaskExecutor();
  private ThreadPoolExecutor executor;

  static
  {
    TaskExecutor instance = new TaskExecutor();
    defaultInstance = instance;
    instance = new TaskExecutor();
    eventInstance = instance;
    instance = new TaskExecutor();
    cacheInstance = instance;
  }

  private TaskExecutor() {

    // Bounded at 5000 waiting tasks: once 5000 are pending, the next submission is rejected.
    LinkedBlockingQueue queue = new LinkedBlockingQueue(5000);

    // Core size 0 and maximum 1 means a single worker starts when work arrives and exits after
    // 60000 ms idle; the queue keeps FIFO order.
    this.executor = new ThreadPoolExecutor(0, 1, 60000L, TimeUnit.MILLISECONDS, queue);
  }

  public static TaskExecutor getCacheInstance() {
    return cacheInstance;
  }

  public static TaskExecutor getDefaultInstance() {
    return defaultInstance;
  }

  public static TaskExecutor getEventInstance() {
    return eventInstance;
  }

  public static TaskExecutor getReportInstance() {
    return reportInstance;
  }

  public final void execute(Task2 task)
  {
    try
    {
      this.executor.execute(new SafeRunnable(task));
    }
    catch (RejectedExecutionException e)
    {
      // A rejected task is discarded, and the caller gets no exception or return value telling it
      // so.
      Logger2.warn("TaskThread", "Exception has happened!The Exception Code is %d !", 
    
        Integer.valueOf(980300036));
    }
  }

  // Runs the wrapped task and logs any exception instead of letting it escape the worker thread.
  private static final class SafeRunnable
    implements Runnable
  {
    private Runnable task;

    public SafeRunnable(Runnable task) {
      this.task = task;
    }

    @Override
    public final void run()
    {
      // A null task is skipped quietly rather than causing a NullPointerException.
      if (this.task != null)
        try
        {
          this.task.run();
        }
        catch (Exception e)
        {
          // Only Exception is caught; an Error thrown by the task still propagates out of run.
          Logger2.warn("TaskThread", "Exception has happened,The Exception Code is %d !", 
            
            Integer.valueOf(980300008));
        }
    }
  }
}
