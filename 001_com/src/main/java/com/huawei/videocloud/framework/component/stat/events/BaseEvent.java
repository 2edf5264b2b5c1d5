package com.huawei.videocloud.framework.component.stat.events;

/**
 * Base of the stat events: each event names itself and carries the table name it is reported
 * under (mostly the id of the content it is about).
 */
public abstract class BaseEvent {
    /**
     * This stays null unless setTableName is called; none of the shown subclasses sets it.
     */
    private String tableName; // 上报表名

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The event id the collectors file the event under.
     */
    public abstract String getEventName();
}
