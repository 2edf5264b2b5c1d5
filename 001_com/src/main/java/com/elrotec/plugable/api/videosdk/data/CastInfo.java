/*
 * One cast member with id, name and role type. It is mutable through plain setters.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 一位演职员及其角色类型.
 */
public class CastInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String castId;

    private String castName;

    /**
     * roleType is an Integer, so it stays null when no role was given, and unboxing it into an int
     * would then throw NullPointerException.
     */
    private Integer roleType;

    public String getCastId() {
        return castId;
    }

    public void setCastId(String castId) {
        this.castId = castId;
    }

    public String getCastName() {
        return castName;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }
}
