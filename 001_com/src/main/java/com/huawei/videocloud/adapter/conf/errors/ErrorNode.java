/*
 * Picks the user-facing text for one error code per interface from a node read by Simple XML. find
 * walks the messages in file order and returns the first whose interface attribute equals the
 * name. If there is none, it falls back to the first message that has no interface attribute.
 * supports and getMessage both go through find, so they always agree.
 */
package com.huawei.videocloud.adapter.conf.errors;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * 一个错误码的提示：每条提示可限定接口，不限定接口的提示适用于其他所有接口. In the raw file:
 * {@code <node code="1"><message interface="Play">...</message><message>...</message></node>}.
 */
@Root(name = "node", strict = false)
public class ErrorNode {

    /**
     * 错误码
     */
    @Attribute(name = "code")
    long code;

    /**
     * Order matters: find takes the first exact match and keeps only the first unrestricted
     * message, so later duplicates are never returned.
     */
    @ElementList(entry = "message", inline = true, required = false)
    List<NodeMessage> messages = new ArrayList<NodeMessage>();

    /**
     * 是否有适用于该接口的提示.
     *
     * @param interfaceName 接口名
     * @return true表示有
     */
    public boolean supports(String interfaceName) {
        // True even when the matching message has no text, because only the message is checked;
        // getMessage then returns null.
        return find(interfaceName) != null;
    }

    /**
     * 该接口的提示：先找限定该接口的，再用不限定接口的.
     *
     * @param interfaceName 接口名
     * @return 提示，没有时为null
     */
    public String getMessage(String interfaceName) {
        NodeMessage message = find(interfaceName);
        return message == null ? null : message.text;
    }

    /**
     * Example: for messages [none:"A", Play:"B", none:"C"], "Play" gives B and "Login" gives A,
     * while an empty list gives null. A null name never equals an interface, so it gets the
     * fallback.
     */
    private NodeMessage find(String interfaceName) {
        NodeMessage common = null;
        for (NodeMessage message : messages) {
            if (message.interfaceName == null) {
                if (common == null) {
                    common = message;
                }
            } else if (message.interfaceName.equals(interfaceName)) {
                return message;
            }
        }
        return common;
    }

    /**
     * 一条提示.
     */
    @Root(name = "message", strict = false)
    static class NodeMessage {

        /**
         * 限定的接口名，为null时不限定
         */
        @Attribute(name = "interface", required = false)
        String interfaceName;

        @Text(required = false)
        String text;
    }
}
