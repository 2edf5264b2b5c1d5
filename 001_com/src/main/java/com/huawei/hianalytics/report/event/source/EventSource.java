package com.huawei.hianalytics.report.event.source;

import com.huawei.hianalytics.report.event.base.info.EventInfo;

/**
 * Gives a stored event as EventInfo and tells whether it has expired at a given time.
 */
public abstract interface EventSource
{
  public abstract EventInfo getEvent();

  public abstract boolean isOverdue(long now);
}
