/*
 * Adapts an EventRecord to EventSource. getEvent copies the record's four fields into a new
 * EventInfo on each call. isOverdue passes the record's event time string and the caller's time to
 * ReportDispatcher.isOverdue.
 */
package com.huawei.hianalytics.report.event.source;

import com.huawei.hianalytics.report.event.base.info.EventInfo;
import com.huawei.hianalytics.util.ReportDispatcher;

public final class EventSourceAdapter
        implements EventSource
{
  private EventRecord record;

  public EventSourceAdapter(EventRecord record) {
    this.record = record;
  }

  @Override
  public final EventInfo getEvent()
  {
    // A new object is made on every call, so changes made by the caller do not reach the record.
    EventInfo eventInfo = new EventInfo();
    eventInfo.setEventName(this.record.getEventName());
    eventInfo.setContent(this.record.getContent());
    eventInfo.setEventTime(this.record.getEventTime());
    eventInfo.setType(this.record.getType());
    return eventInfo;
  }

  @Override
  public final boolean isOverdue(long now)
  {
    return ReportDispatcher.isOverdue(this.record.getEventTime(), now);
  }
}
