package com.huawei.videocloud.adapter.conf.errors;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 一个接口的全局错误码：这些错误码统一显示message. In the raw file:
 * {@code <filter memType="Play"><code>85983527</code><message>...</message></filter>}.
 */
@Root(name = "filter", strict = false)
public class ErrorFilter {

    /**
     * 接口名
     */
    @Attribute(name = "memType")
    String memType;

    /**
     * 需要过滤的错误码
     */
    @ElementList(entry = "code", inline = true, required = false)
    List<Long> codes = new ArrayList<Long>();

    /**
     * 统一的提示信息
     */
    @Element(name = "message", required = false)
    String message;
}
