/*
 * Shows an upgrade prompt as a full-screen dialog-style activity and carries out the upgrade the
 * user confirms. The need flag controls the flow: "1" means a forced upgrade and any other value
 * means an optional one. Confirming either downloads inside the app or opens the app store. A
 * forced in-app download runs DownloadTask2 in the foreground and shows a progress dialog. The
 * task reports back through the handler's message codes for progress, finished file, failure and
 * close. An optional download is handed to a background service. Leaving a forced upgrade, by
 * cancel or back, finishes every activity and exits the process.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.vc.telenor.service.UpgradeServiceNew1;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.setting.update.ApkUtils;
import com.huawei.videocloud.ui.mine.setting.update.DownloadTask2;
import com.huawei.videocloud.util.HostParser;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class UpgradeActivityDialog extends BaseActivity implements View.OnClickListener {

    private TextView upgradeMessageText;
    private Button okButton;
    private String downloadUrl;
    /**
     * Default "0", but onCreate overwrites it from the intent, possibly with null. Every check
     * uses "1".equals, so null behaves like an optional upgrade.
     */
    private String needUpgrade = "0";
    private Button cancelButton;
    private RelativeLayout updateLayout;
    private AlertDialog progressDialog;
    private SeekBar progressBar;
    private TextView progressText;
    private boolean canUpgradeProgress = true;
    /**
     * Store packages that count as present when deciding to open the store.
     */
    private static final String[] marketPackages = {"com.google.market"};

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 carries the percentage as a boxed Integer. The label is padded so it
                // rides along the bar.
                case 0:
                    int curProgress = (int) msg.obj;
                    if ("1".equals(needUpgrade)) {
                        Logger.d("UpgradeActivityDialog", "download->curProgress=" + curProgress);
                        progressBar.setProgress(curProgress);
                        // For example, with a 500 px track and 40%, the label is padded 500 * 40 /
                        // 100 + 20 = 220 px from the left.
                        int progressWidth = progressBar.getMeasuredWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
                        progressText.setText(curProgress + "%");
                        progressText.setPadding(progressWidth * curProgress / 100 + 20, 0, 0, 0);
                    }
                    break;
                case 1:
                    // Code 1 carries the downloaded file path. Install is attempted at once,
                    // whatever the upgrade type.
                    String newfilepath = (String) msg.obj;
                    Logger.d("UpgradeActivityDialog", "installNewVersion->filePath=" + newfilepath);
                    ApkUtils.autoInstall(UpgradeActivityDialog.this, newfilepath);
                    // For a forced upgrade the prompt comes back with the confirm button, so the
                    // user can start again if the install is dismissed.
                    if ("1".equals(needUpgrade)) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        upgradeMessageText.setText(getString(R.string.d_up_update));
                        okButton.setText(getString(R.string.oper_confirm));
                        updateLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Code 2 reports a failed download. The failure prompt is shown only for a
                    // forced upgrade, since an optional one has no foreground dialog.
                    Logger.d("UpgradeActivityDialog", "download->failed");
                    if ("1".equals(needUpgrade)) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showUpdateFailed();
                    }
                    break;
                case 4:
                    // Code 4 closes any progress dialog and the activity without checking the
                    // upgrade type.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    //need upgrade:0(not force) / 1(force)
    public static void launch(Context context, String downloadUrl, String needUpgrade,
                              boolean newTask) {
        // The two extras written here are the ones onCreate reads back. newTask adds the new-task
        // flag, which is needed when the caller is not an activity.
        Intent intent = new Intent(context, UpgradeActivityDialog.class);
        intent.putExtra("upgrade_download_url", downloadUrl);
        intent.putExtra("need_upgrade", needUpgrade);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The button text switches to the failure wording. The message differs between forced ("1")
     * and optional upgrades.
     */
    private void showUpdateFailed() {
        updateLayout.setVisibility(View.VISIBLE);
        okButton.setText(getString(R.string.d_update_fail_button));
        if ("1".equals(needUpgrade)) {
            upgradeMessageText.setText(getString(R.string.d_update_fail_2));
        } else {
            upgradeMessageText.setText(getString(R.string.d_update_fail_1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        upgradeMessageText = (TextView) findViewById(R.id.upgrade_msg);
        updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        View layoutContent = findViewById(R.id.update_layout_content);
        layoutContent.setBackground(SkinCompatResources.getDrawable(this, R.drawable.dialog_login_bg));
        // The launching intent is wrapped in SafeIntent before any extra is read.
        Intent intent = new SafeIntent(getIntent());
        getWindow().setBackgroundDrawableResource(R.color.black_50_opacity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadUrl = intent.getStringExtra("upgrade_download_url");
        needUpgrade = intent.getStringExtra("need_upgrade");
        // launch never puts this extra, so it is false for launch callers and the normal upgrade
        // prompt is shown.
        boolean downloadFailed = intent.getBooleanExtra("downloadFailed", false);
        if (downloadFailed) {
            showUpdateFailed();
        } else {
            updateLayout.setVisibility(View.VISIBLE);
            okButton.setText(getString(R.string.oper_confirm));
            upgradeMessageText.setText(getString(R.string.d_up_update));
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        canUpgradeProgress = true;
        Logger.d("UpgradeActivityDialog", "onResume->canUpgradeProgress=true");
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        canUpgradeProgress = false;
        Logger.d("UpgradeActivityDialog", "onStop->canUpgradeProgress=false");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // Any value of the store-update flag other than "1", including none, selects the
                // in-app download path.
                if (!"1".equals(BootGlobalConfigWrapper.getInstance().getString(
                        "cfg_top_update_by_gp"))) {
                    updateLayout.setVisibility(View.GONE);
                    // A forced upgrade downloads in the foreground with a non-cancelable progress
                    // dialog. An optional one moves to the background service and closes the
                    // screen.
                    if ("1".equals(needUpgrade)) {
                        String newPath = downloadUrl;
                        String url = newPath;
                        if (progressDialog == null) {
                            progressDialog = new AlertDialog.Builder(this, R.style.updateDialogCustom).create();
                        }
                        final AlertDialog dialogShow = progressDialog;
                        // As with the settings dialog, the custom layout is set after show() so it
                        // replaces the dialog's own layout before the progress views are looked
                        // up.
                        dialogShow.show();
                        dialogShow.setContentView(R.layout.update_mydialog_new);
                        dialogShow.setCanceledOnTouchOutside(false);
                        dialogShow.setCancelable(false);
                        dialogShow.getWindow().setWindowAnimations(R.style.dialogWindowAnimLeftIn);
                        progressBar = (SeekBar) dialogShow.getWindow().findViewById(R.id.content_view_progress);
                        // The seek bar is disabled so it only displays progress; the 0 to 100
                        // range matches the percentages in handler message 0.
                        progressBar.setMax(100);
                        progressBar.setEnabled(false);
                        progressText = (TextView) dialogShow.getWindow().findViewById(R.id.download_progress_percentage);
                        // The task receives the handler and reports through message codes 0, 1 and
                        // 2 handled above.
                        final DownloadTask2 downloadTask = new DownloadTask2(url, handler, this);
                        downloadTask.start();
                    } else {
                        startBackgroundDownload();
                    }
                } else {
                    List<String> list = new ArrayList();
                    // Only store packages found on the device are collected; an empty list means
                    // no store is available.
                    if (marketPackages.length > 0) {
                        for (String s : marketPackages) {
                            if (isPackageInstalled(this, s)) {
                                list.add(s);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        Intent localIntent = new Intent("android.intent.action.VIEW");
                        // The running process name, which for an app's main process equals its
                        // package name, is used as the store listing id. If the URI fails the host
                        // check, the intent is still sent, but without data.
                        Uri uri = Uri.parse("market://details?id=" + getCurrentProcessName(this));
                        if (HostParser.isValidUri(uri)) {
                            localIntent.setData(uri);
                        }
                        localIntent.setPackage("com.android.vending");
                        startActivity(localIntent);
                        // An optional upgrade closes after handing off to the store. A forced one
                        // stays open, so the app is not usable until it is updated.
                        if (!"1".equals(needUpgrade)) {
                            finish();
                        }
                    } else {
                        // Without a store, the download_url string resource is opened in a viewer.
                        // If that resource is empty, the flow falls back to the background
                        // download.
                        String path = getResources().getString(R.string.download_url);
                        if (!StringUtil.isEmpty(path)){
                            Uri localUri = Uri.parse(path);
                            Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                            startActivity(localIntent);
                            if (!"1".equals(needUpgrade)) {
                                finish();
                            }
                        }else{
                            updateLayout.setVisibility(View.GONE);
                            startBackgroundDownload();
                        }
                    }
                }
                break;
            case R.id.cancle_btn:
                // Cancelling a forced upgrade finishes all activities and ends the process.
                // Cancelling an optional one just closes this screen.
                if ("1".equals(needUpgrade)) {
                    ActivityHelper.finishAll();
                    System.exit(0);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private static boolean isPackageInstalled(Context paramContext, String paramString) {
        // Linear scan of all installed packages; a null list counts as not installed.
        List<PackageInfo> localList = paramContext.getPackageManager().getInstalledPackages(0);
        boolean isInstalled = false;
        if (localList != null) {
            for (int i = 0; i < localList.size(); i++) {
                if (paramString.equals(((PackageInfo) localList.get(i)).packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    private static String getCurrentProcessName(Context paramContext) {
        int localInt = android.os.Process.myPid();
        // Scans running processes for this process's pid. An empty string is returned when no
        // entry matches.
        Iterator<ActivityManager.RunningAppProcessInfo> localIterator = ((ActivityManager) paramContext.getSystemService("activity")).getRunningAppProcesses().iterator();
        while (localIterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = localIterator.next();
            if (localRunningAppProcessInfo.pid == localInt) {
                return localRunningAppProcessInfo.processName;
            }
        }
        return "";
    }

    private void startBackgroundDownload() {
        // The service gets the download URL and a background flag, and this screen closes at once.
        Intent downloadUpTask = new Intent(this, UpgradeServiceNew1.class);
        downloadUpTask.putExtra("backgroundDownload", true);
        downloadUpTask.putExtra("upgrade_download_url", this.downloadUrl);
        startService(downloadUpTask);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress dialog is showing. Otherwise it mirrors cancel: a
        // forced upgrade exits the app and an optional one closes normally.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if ("1".equals(needUpgrade)) {
                ActivityHelper.finishAll();
                System.exit(0);
            } else {
                super.onBackPressed();
            }
        }
    }

}
