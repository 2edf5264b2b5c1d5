/*
 * Bundles the content id, content type, business type and media id of an authorize-and-play
 * request as a Serializable object whose values are fixed at construction, since there are no
 * setters.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.request.BaseRequest;

import java.io.Serializable;

/**
 * 鉴权请求
 */
public class AuthorizeAndPlayRequest extends BaseRequest implements Serializable {
    private String contentId;

    private String contentType;

    private int businessType;

    private String mediaId;

    /**
     * Constructor
     *
     * @param contentId String
     * @param contentType String
     * @param businessType int
     * @param mediaId String
     */
    public AuthorizeAndPlayRequest(String contentId,
                                   String contentType,
                                   int businessType,
                                   String mediaId) {
        // Arguments are stored as given, with no checks, so any of the strings may be null.
        this.contentId = contentId;
        this.contentType = contentType;
        this.businessType = businessType;
        this.mediaId = mediaId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getMediaId() {
        return mediaId;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, the int too, so a business type of 2 prints as
        // businessType='2' and a null id as contentId='null'.
        return "AuthorizeAndPlayRequest" + "{"
                + "contentId='" + contentId + '\''
                + ", contentType='" + contentType + '\''
                + ", businessType='" + businessType + '\''
                + ", mediaId='" + mediaId + '\''
                + '}';
    }
}
