/*
 * A mutable box holding one public string value.
 */
package com.huawei.videocloud.adapter.db.model;

public final class DbValueHolder {

    public String value;
}
