/*
 * Callback that reports which item position was clicked.
 */
package com.huawei.videocloud.ui.content.adapter.callback;

public interface PositionCallback {

	void onItemClick(int position);
}
