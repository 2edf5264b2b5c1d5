/*
 * Callback with a single no-argument method asking for a refresh.
 */
package com.huawei.videocloud.ui.content.adapter.callback;

public interface RefreshCallback {

	void refresh();
}
