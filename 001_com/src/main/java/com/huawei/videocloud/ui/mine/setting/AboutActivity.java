/*
 * Shows the about screen: the version string passed in through start, a row that reports whether a
 * newer client exists, and a link to the open-source licences page. onCreate sends a
 * GetDsmClientVersionRequest for this package through the video SDK service. VersionCheckCallback
 * stores the reply's download URL and upgrade flag, then on the UI thread sets hasNewVersion and
 * shows newVersionView only when the reply's version code is greater than the installed one.
 * Tapping the version row opens UpgradeActivityDialog only after that flag is set, and a failed
 * request just hides the indicator.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.framework.component.safe.SafeIntent;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionRequest;
import com.elrotec.plugable.api.videosdk.request.project.getdsmclientversion.GetDsmClientVersionResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private View backLayout;
    private ImageView backIcon;
    private View statusBarView;
    /**
     * Written by VersionCheckCallback from the reply before its UI-thread step runs, and read when
     * the version row is tapped.
     */
    String downloadUrl;
    /**
     * Set only on the UI thread, after a reply carrying a newer version code; it gates the upgrade
     * dialog.
     */
    boolean hasNewVersion = false;
    private LinearLayout versionLayout;
    private TextView currentVersionView;
    TextView newVersionView;
    /**
     * Stays "0" until a reply arrives, but the dialog opens only after a reply has already
     * replaced it.
     */
    String needUpgrade = "0";
    private IServiceVideoSDK videoSdkService;
    private String version;
    private TextView titleView;

    class VersionCheckCallback extends CallbackBridge {
        VersionCheckCallback() {
        }

        protected final void postOnSuccess(ResultData resultData) {
            // A missing result, or a payload of another type, returns before any field or view is
            // touched.
            if (resultData == null || !(resultData.getData() instanceof GetDsmClientVersionResponse)) {
                Logger.w("AboutActivity", "postOnSuccess: result data is null or not GetDsmClientVersionResponse, return");
                return;
            }
            final GetDsmClientVersionResponse dsmClientVersion = (GetDsmClientVersionResponse) resultData.getData();
            // The installed version code is read here, before the UI-thread step, and captured for
            // the comparison.
            final int versionCode = AppUtils.getVersionCode();
            AboutActivity.this.downloadUrl = dsmClientVersion.getDownloadUrl();
            AboutActivity.this.needUpgrade = dsmClientVersion.getNeedUpgrade();
            AboutActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    // Stays -1 when the server's code is not an integer, so for an installed code
                    // of zero or more the indicator is hidden. For example, a reply of "120"
                    // against installed 118 gives 2 and shows it, while "118" gives 0 and hides
                    // it.
                    int newVersionCode = -1;
                    try {
                        newVersionCode = Integer.parseInt(dsmClientVersion.getVersionCode());
                    } catch (Exception e) {
                        Logger.d("AboutActivity", "getClientVersion has exception, e: " + e.getMessage());
                    }
                    if (!TextUtils.isEmpty(dsmClientVersion.getVersionCode()) && newVersionCode - versionCode > 0) {
                        AboutActivity.this.hasNewVersion = true;
                        AboutActivity.this.newVersionView.setVisibility(View.VISIBLE);
                        return;
                    }
                    AboutActivity.this.newVersionView.setVisibility(View.GONE);
                }
            });
        }

        protected final void postOnFailed(ResultData resultData) {
            AboutActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    AboutActivity.this.newVersionView.setVisibility(View.GONE);
                }
            });
        }
    }

    protected String googleAnalyticScreenName() {
        return "aboutus";
    }

    public static void start(Context context, String version) {
        Intent aboutIntent = new Intent(context, AboutActivity.class);
        aboutIntent.putExtra("version", version);
        context.startActivity(aboutIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        this.version = new SafeIntent(getIntent()).getStringExtra("version");
        this.versionLayout = (LinearLayout) findViewById(R.id.version_layout);
        this.currentVersionView = (TextView) findViewById(R.id.tv_current_version);
        this.newVersionView = (TextView) findViewById(R.id.new_version);
        this.backLayout = findViewById(R.id.common_back_layout);
        this.backIcon = (ImageView) findViewById(R.id.common_back_iv);
        this.backLayout.setVisibility(View.VISIBLE);
        this.statusBarView = findViewById(R.id.system_status_bar);
        ViewUtils.setImageAutoMirrored(this.backIcon, true);
        // String concatenation turns a missing version extra into the text "null" instead of
        // throwing.
        this.currentVersionView.setText("" + this.version);
        this.titleView = (TextView) findViewById(R.id.common_title_center_tv);
        this.titleView.setText(getString(R.string.m_my_settings_about));
        this.titleView.setVisibility(View.VISIBLE);
        this.backLayout.setOnClickListener(this);
        this.versionLayout.setOnClickListener(this);
        findViewById(R.id.about_open_source_licences).setOnClickListener(this);
        ViewUtils.setImageAutoMirrored((ImageView) findViewById(R.id.open_source_arrow_icon), true);
        if (this.videoSdkService == null) {
            this.videoSdkService = (IServiceVideoSDK) Framework.getInstance().findService("videosdk.IServiceVideoSDK");
        }
        GetDsmClientVersionRequest dsmClientVersionRequest = new GetDsmClientVersionRequest();
        dsmClientVersionRequest.setPackageName(getPackageName());
        // The reply comes back through VersionCheckCallback, and any view change there goes
        // through runOnUiThread.
        this.videoSdkService.send(dsmClientVersionRequest, new VersionCheckCallback());
    }

    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        Logger.d("AboutActivity", "setTranslucentStatus");
        ViewUtils.compatibleTranslucentStatus(this.statusBarView);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_open_source_licences:
                String agreementUrl = (String) ConfigCenterWrapper.getInstance().get("cfg_agreement_url");
                // Only an http or https agreement URL is used; any other value, including an empty
                // one, makes this tap do nothing.
                if (!TextUtils.isEmpty(agreementUrl) && (agreementUrl.startsWith("http://") || agreementUrl.startsWith("https://"))) {
                    // Keep only the scheme, host and port of the agreement URL
                    Matcher matcher = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,5})?)").matcher(agreementUrl);
                    matcher.find();
                    String url = matcher.group() + "/openlicenseard.html";
                    Logger.d("AboutActivity", "openSourceLicences url = " + url);
                    AgreementActivity.startPage(this, AgreementActivity.TitleViewType.OPEN_SOURCE_LICENCES, url);
                    return;
                }
                return;
            case R.id.common_back_layout:
                finish();
                return;
            case R.id.version_layout:
                // If no newer version has been reported yet, or none exists, the tap does nothing.
                if (this.hasNewVersion) {
                    UpgradeActivityDialog.launch(this, this.downloadUrl, this.needUpgrade, false);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
