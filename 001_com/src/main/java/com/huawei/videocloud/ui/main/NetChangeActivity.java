/*
 * Shows a network-change popup that the user taps to retry, and handles the back key with a
 * press-twice-to-exit rule. The caller's "from" extra decides what a successful retry does. "main"
 * just closes the popup, while "launch" closes it and posts a retry event for the launch screen.
 * On back, if any pending download record reports download state "0", the task moves to the
 * background instead of the process ending.
 */
package com.huawei.videocloud.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.huawei.download.DownloadParameter;
import com.huawei.vc.telenor.R;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.NetStateUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.util.ToastUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.List;

public class NetChangeActivity extends BaseActivity
{
    String fromType = "";

    private long lastBackPressTime = 0;

    ToastUtil exitToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.d("NetChangeActivity", "onCreate start.");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.net_change_popup);

        SafeIntent intent = new SafeIntent(getIntent());
        fromType = intent.getStringExtra("from");

        // A missing extra becomes empty, which matches neither source, so a retry tap on state 0
        // then does nothing.
        if (fromType == null)
        {
            fromType = "";
        }
        
        exitToast = new ToastUtil();
        
        RelativeLayout mNetChangeRl = (RelativeLayout) findViewById(R.id.net_change);
        mNetChangeRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int isConnected = NetStateUtils.getNetWorkState(getApplicationContext());
                Logger.d("NetChangeActivity", "isConnected in getNetWorkState:" + isConnected + ",fromType" + fromType);
                // Only states 0 and 1 are handled. Any other value from getNetWorkState leaves the
                // popup open with no message.
                if (isConnected == 0)
                {
                    if (("main").equals(fromType))
                    {
                        finish();
                    }
                    if (("launch").equals(fromType))
                    {
                        finish();
                        EventMessage launchReLoadMsg = new EventMessage("retry_launchactivity");
                        EventBusFactory.getInstance().getCommon().getPublisher().post(launchReLoadMsg);
                    }
                }
                else if (isConnected == 1)
                {
                    exitToast.showExitToast(NetChangeActivity.this,getString(R.string.m_cannot_access_with_wifi));
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        Logger.d("NetChangeActivity", "onBackPressed");
        boolean checkDownload = false;
        // The scan stops at the first record whose download state option is the string "0". An
        // empty list leaves checkDownload false.
        List<DownloadRecord> downloadTasks = TaskDBHelper.getInstance(this).getNotDownloadedTasks();
        if (!ArrayUtils.isEmpty(downloadTasks))
        {
            for (DownloadRecord downloadTask : downloadTasks)
            {
                if ("0".equals(DownloadTaskManager.getDownloadManager().getOption(DownloadParameter.EOP_DOWNLOAD_STATE, downloadTask.contentId)))
                {
                    checkDownload = true;
                    break;
                }
            }
        }
        else
        {
            Logger.i("NetChangeActivity", "checkDownload: DownloadingTask is empty return");
        }

        // The first press, or any press more than 3000 ms after the last one, only records the
        // time and shows the exit hint. A second press within 3000 ms ends the app when no
        // download matched, or moves the task to the background when one did. For example, presses
        // at t=0 and t=2000 exit; presses at t=0 and t=3500 only show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 3000)
        {
            this.lastBackPressTime = System.currentTimeMillis();
            exitToast.showExitToast(NetChangeActivity.this,getString(R.string.d_exitapp));
            return;
        }
        else if (!checkDownload)
        {
            exitToast.cancelExitToast();
            finish();
            isBackPressed = true;
            ActivityHelper.finishAll();
            System.exit(0);
            return;
        }
        else
        {
            moveTaskToBack(true);
        }
    }
}
