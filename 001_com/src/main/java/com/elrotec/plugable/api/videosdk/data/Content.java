/*
 * Names one item under a category by id and a free-text type. Both are read-only strings.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 栏目下的一项内容：标识和类型（VIDEO_VOD、VAS...）.
 */
public class Content implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
