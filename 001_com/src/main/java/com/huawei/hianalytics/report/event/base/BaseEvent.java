/*
 * Event record with four string fields: name, type, time and content, which subclasses and
 * same-package code may read directly. copyTo overwrites all four fields on the target with this
 * event's values. Strings are immutable, so sharing the references leaves the two events
 * independent.
 */
package com.huawei.hianalytics.report.event.base;

public abstract class BaseEvent
{
  protected String content;
  protected String eventTime;
  protected String type;

	  protected String eventName;
  /**
   * target must be non-null, and all of its previous field values are replaced, including with
   * nulls.
   */
  public final void copyTo(BaseEvent target) {
    target.eventTime = this.eventTime;
    target.type = this.type;
    target.eventName = this.eventName;
    target.content = this.content;
  }

  public final String getContent() {
    return this.content;
  }

  public final String getEventName() {
    return this.eventName;
  }

  public final String getEventTime() {
    return this.eventTime;
  }

  public final String getType() {
    return this.type;
  }

  public final void setContent(String content) {
    this.content = content;
  }

  public final void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public final void setEventTime(String eventTime) {
    this.eventTime = eventTime;
  }

  public final void setType(String type) {
    this.type = type;
  }
}
