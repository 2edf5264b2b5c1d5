/*
 * Maps the filters root element for Simple XML: each inline filter child becomes one ErrorFilter,
 * and strict=false skips unknown elements.
 */
package com.huawei.videocloud.adapter.conf.errors;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 错误码过滤文件（res/raw/error_filter_*.xml）的根节点.
 */
@Root(name = "filters", strict = false)
public class ErrorFilterFile {

    @ElementList(entry = "filter", inline = true, required = false)
    List<ErrorFilter> filters = new ArrayList<ErrorFilter>();
}
