/*
 * Plain pair of a Vod and a URL in public mutable fields.
 */
package com.huawei.videocloud.ui.content.secondary.download.bean;

import com.huawei.videocloud.sdk.mem.bean.Vod;

public final class VodUrlHolder {
    public Vod vod;
    public String url;
}
