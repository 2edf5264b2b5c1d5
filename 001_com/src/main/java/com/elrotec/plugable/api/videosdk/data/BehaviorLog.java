/*
 * Points behavior record that holds only the behavior name, readable through its getter.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 积分行为记录.
 */
public class BehaviorLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String behavior;

    public String getBehavior() {
        return behavior;
    }
}
