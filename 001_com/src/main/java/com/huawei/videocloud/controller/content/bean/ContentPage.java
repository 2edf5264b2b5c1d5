/*
 * Holds one page of search results: films, catch-up programmes, the total film count and the
 * starting record offset.
 */
package com.huawei.videocloud.controller.content.bean;

import com.huawei.videocloud.sdk.mem.bean.PlayBill;
import com.huawei.videocloud.sdk.mem.bean.Vod;

import java.util.List;

public final class ContentPage {
	public List<Vod> vodList; // 影片列表
	public List<PlayBill> playBills; // 回看节目列表
	public int totalCount; // 点播数量
	public int offset; // 搜索的起始记录数
}
