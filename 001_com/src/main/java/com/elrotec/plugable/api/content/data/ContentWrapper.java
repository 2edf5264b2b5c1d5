/*
 * Holds one banner item, either a Vod or a Vas. A type tag is set by whichever constructor was
 * used, and the other getter returns null.
 */
package com.elrotec.plugable.api.content.data;

import com.elrotec.plugable.api.videosdk.data.Vas;
import com.elrotec.plugable.api.videosdk.data.Vod;

/**
 * banner栏目的一项内容：影片或增值业务.
 */
public class ContentWrapper {

    /**
     * 内容的类型.
     */
    public enum ContentWrapperType {
        VodContentWrapper,
        VasContentWrapper
    }

    /**
     * Check this before calling getVod or getVas: only the matching field was assigned.
     */
    private final ContentWrapperType type;

    private final Vod vod;

    private final Vas vas;

    public ContentWrapper(Vod vod) {
        this.type = ContentWrapperType.VodContentWrapper;
        this.vod = vod;
        this.vas = null;
    }

    public ContentWrapper(Vas vas) {
        this.type = ContentWrapperType.VasContentWrapper;
        this.vod = null;
        this.vas = vas;
    }

    public ContentWrapperType getType() {
        return type;
    }

    public Vod getVod() {
        return vod;
    }

    public Vas getVas() {
        return vas;
    }
}
