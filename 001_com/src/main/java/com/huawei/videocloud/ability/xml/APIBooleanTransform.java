/*
 * Converts interface boolean fields between text and Boolean for simple-xml.
 */
package com.huawei.videocloud.ability.xml;

import org.simpleframework.xml.transform.Transform;

/**
 * 接口中的布尔值：读入时"1"或"true"（不区分大小写）为true，其他为false；写出时为"1"或"0".
 */
public class APIBooleanTransform implements Transform<Boolean> {

    @Override
    public Boolean read(String value) {
        if (value == null) {
            return Boolean.FALSE;
        }
        // Trimming first means " 1 " and "TRUE " read as true, while "yes" or "2" read as false.
        String trimmed = value.trim();
        return "1".equals(trimmed) || "true".equalsIgnoreCase(trimmed);
    }

    @Override
    public String write(Boolean value) {
        // A null Boolean writes "0", the same as false.
        return Boolean.TRUE.equals(value) ? "1" : "0";
    }
}
