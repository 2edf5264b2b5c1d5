/*
 * Names one code table to fetch, with an optional language, and is never buffered in the cache.
 */
package com.huawei.videocloud.sdk.mem.request;

import com.huawei.videocloud.sdk.base.bean.CacheType;
import com.huawei.videocloud.sdk.base.request.BaseRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 码表查询请求：按名称取一张码表（"ISO 639-1"、"ISO 639-3"语言码，"RatingSystem"分级）.
 */
@Root(name = "GetCodeTableReq")
public class GetCodeTableRequest extends BaseRequest {

    /** 分级体系的码表名 */
    public static final String RATING_SYSTEM = "RatingSystem";

    /**
     * Required, and only the String constructor sets it, so a request made with the no-argument
     * constructor has no name to send.
     */
    @Element(name = "name", required = true)
    private String name;

    @Element(name = "lang", required = false)
    private String lang;

    public GetCodeTableRequest() {
        setBufferCacheType(CacheType.CACHE_NONE);
    }

    public GetCodeTableRequest(String name) {
        // Chained first so that the cache setting applies here too.
        this();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
