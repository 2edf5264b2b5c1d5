/*
 * Wraps an existing EventInfo. getEvent returns a new copy made by copyTo on each call, so callers
 * cannot change the wrapped event. Expiry is judged by ReportDispatcher from the wrapped event's
 * time.
 */
package com.huawei.hianalytics.report.event.source;

import com.huawei.hianalytics.report.event.base.info.EventInfo;
import com.huawei.hianalytics.util.ReportDispatcher;

public final class WrappedEventSource
        implements EventSource
{
  private EventInfo event;

  public WrappedEventSource(EventInfo event) {
    this.event = event;
  }

  @Override
  public final EventInfo getEvent()
  {
    EventInfo copy = new EventInfo();
    this.event.copyTo(copy);
    return copy;
  }

  @Override
  public final boolean isOverdue(long now)
  {
    return ReportDispatcher.isOverdue(this.event.getEventTime(), now);
  }
}
