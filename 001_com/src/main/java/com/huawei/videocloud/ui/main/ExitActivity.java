/*
 * Shows a single button that shuts the whole app down. The click sends an exit broadcast on two
 * contexts and clears the logged-in flag. It then commits the session, finishes every tracked
 * activity and ends the process.
 */
package com.huawei.videocloud.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.http.TurcellTrustManager;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.ui.base.BaseActivity;

public class ExitActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        Button exitButton = (Button) findViewById(R.id.exit_btn);
        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("exit_app");
                BroadcastManagerUtil.sendBroadcast(getApplicationContext(), intent);
                BroadcastManagerUtil.sendBroadcast(SessionService.getAppContext(), new Intent("com.zbc.acfinish"));
                TurcellTrustManager.setContinue(false);
                isBackPressed = true;
                // The login flag is cleared and committed before finishAll and System.exit(0),
                // because the process ends at that call and nothing after it would run.
                SessionService.getInstance().setLoginSuccess(false);
                SessionService.getInstance().commitSession();
                ActivityHelper.finishAll();
                System.exit(0);
            }
        });
    }
}
