/*
 * Timer job that has the download fragment rebuild its list; the fragment schedules it every 1000
 * ms.
 */
package com.huawei.videocloud.ui.content.secondary.download.view;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final MyDownloadFragment fragment;
    
    RefreshTimerTask(MyDownloadFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void run() {
		fragment.updateAdapter();
	}
}
