/*
 * One table row linking a behavior name to points. points is a primitive int, so a missing value
 * reads as 0.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 积分对照表的一行：行为和可得积分.
 */
public class BehaviorPoints implements Serializable {

    private static final long serialVersionUID = 1L;

    private String behavior;

    private int points;

    public String getBehavior() {
        return behavior;
    }

    public int getPoints() {
        return points;
    }
}
