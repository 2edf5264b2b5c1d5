/*
 * Mutable holder for two strings, exposed as public fields first and second.
 */
package com.huawei.videocloud.ui.content.bean;

public final class TextPair {
    public String first;

    public String second;
}
