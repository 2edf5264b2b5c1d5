/*
 * Holds the cast of a Vod as four strings, one per role. Each string may list several names, so
 * callers split on commas to get single names.
 */
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

/**
 * 演职员（以逗号分隔的姓名）.
 */
public class Cast implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actor;

    private String adaptor;

    private String director;

    private String producer;

    public String getActor() {
        return actor;
    }

    /**
     * The setters store the given string as is, without trimming, splitting or null checks.
     */
    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getAdaptor() {
        return adaptor;
    }

    public void setAdaptor(String adaptor) {
        this.adaptor = adaptor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }
}
