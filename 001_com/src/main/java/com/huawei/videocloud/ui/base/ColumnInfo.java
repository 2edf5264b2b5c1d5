/*
 * Groups the views and adapters used to show one content column, tagged with an integer
 * columnType: a root view, a horizontal RecyclerView with its adapter, and two more adapters.
 * toString lists every field, including the two private ones.
 */
package com.huawei.videocloud.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.adapter.HorizontalVodAdapter;
import com.huawei.videocloud.ui.content.adapter.VodOneAdapter;
import com.huawei.videocloud.ui.content.adapter.VodOtherAdapter;

import java.util.List;

public final class ColumnInfo {
	public int columnType;
	public View columnView;
	private View oneTypeView;
	public VodOtherAdapter otherAdapter;
	public VodOneAdapter oneItemAdapter;
	public HorizontalVodAdapter horizalAdapter;
	private List<Vod> oneItemAdapterList;
	public RecyclerView horizRecyclerView;
	public View horizView;


	 
	@Override
	public String toString() {
		// Each field is appended through its own toString(), so null fields print as "null".
		final StringBuilder sb = new StringBuilder("ColumnInfo{");
		sb.append("columnType=").append(columnType);
		sb.append(", columnView=").append(columnView);
		sb.append(", oneTypeView=").append(oneTypeView);
		sb.append(", otherAdapter=").append(otherAdapter);
		sb.append(", oneItemAdapter=").append(oneItemAdapter);
		sb.append(", horizalAdapter=").append(horizalAdapter);
		sb.append(", oneItemAdapterList=").append(oneItemAdapterList);
		sb.append(", horizRecyclerView=").append(horizRecyclerView);
		sb.append(", horizView=").append(horizView);
		sb.append('}');
		return sb.toString();
	}
}
