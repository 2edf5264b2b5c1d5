/*
 * Maps the nodes root element for Simple XML: each inline node child becomes one ErrorNode, and
 * strict=false skips unknown elements.
 */
package com.huawei.videocloud.adapter.conf.errors;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 错误码提示文件（res/raw/error_node_*.xml）的根节点.
 */
@Root(name = "nodes", strict = false)
public class ErrorNodeFile {

    @ElementList(entry = "node", inline = true, required = false)
    List<ErrorNode> nodes = new ArrayList<ErrorNode>();
}
