/*
 * One favorite entry, of which only its id is kept and exposed.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 收藏的一项内容.
 */
public class FavoriteContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }
}
