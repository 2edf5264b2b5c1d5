/*
 * Lets the user pick the app language from seven rows, each made of an option row, a selection
 * icon, a label and a divider. onCreate reads the semicolon-separated cfg_top_language_range
 * config into languageRange and shows the divider of each listed language. It also marks the
 * current cfg_app_system_lang value by showing that language's icon and colouring its label with
 * skin colour c1. A tap calls switchLanguage2, which switches the language locally at once and
 * then asks the user-manager service to store it on the profile. LanguageModifyListener then
 * either closes the open activities and opens PhoneMainActivity, or leaves this screen as it is.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.bootconfig.BootGlobalConfigWrapper;
import com.huawei.videocloud.boot.LanguageSettingMgr;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ActivityHelper;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.content.IServiceContent;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;
import com.elrotec.plugable.api.usermgr.listener.IModifyProfileListener;
import com.elrotec.plugable.api.videosdk.request.usermgr.userprofile.ModifyProfileResponse;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout arabicOption;
    private View arabicDivider;
    private ImageView arabicState;
    private TextView arabicLabel;
    private View backLayout;
    private ImageView backIcon;
    private LinearLayout englishOption;
    private View englishDivider;
    private ImageView englishState;
    private TextView englishLabel;
    private LinearLayout frenchOption;
    private ImageView frenchState;
    private TextView frenchLabel;
    private View frenchDivider;
    private LinearLayout indonesianOption;
    private ImageView indonesianState;
    private TextView indonesianLabel;
    private LinearLayout urduOption;
    private ImageView urduState;
    private TextView urduLabel;
    private LinearLayout swahiliOption;
    private ImageView swahiliState;
    private TextView swahiliLabel;
    private LinearLayout malayOption;
    private ImageView malayState;
    private TextView malayLabel;
    private View indonesianDivider;
    private View urduDivider;
    private View swahiliDivider;
    private View malayDivider;
    /**
     * Language codes from cfg_top_language_range, kept in config order with empty entries left
     * out; onCreate fills it, and only the divider checks read it.
     */
    private List<String> languageRange = new ArrayList<>();
    private View statusBarView;
    private TextView titleView;

    /**
     * Receives the profile update result. Success and most failures rebuild the screens the same
     * way; only a null result, a payload that is not a ModifyProfileResponse, or the one error
     * code compared below leave this screen open.
     */
    class LanguageModifyListener implements IModifyProfileListener {
        LanguageModifyListener() {
        }

        @Override
        public final void modifyProfileSuccess() {
            // The failure path below repeats these steps in the same order: clear the HTTP and
            // content caches, remove this activity from ActivityHelper, finish all, start
            // PhoneMainActivity with is_from_switch_language set to true, then finish. A change to
            // one path should be mirrored in the other.
            AbilityServiceFactory.getInstance().getHttpService().clearHttpCache();
            ((IServiceContent) Framework.getInstance().findService("content.IServiceContent")).clearContentCache();
            ActivityHelper.removeActivity(LanguageActivity.this);
            ActivityHelper.finishAll();
            Intent intent = new Intent(LanguageActivity.this, PhoneMainActivity.class);
            intent.putExtra("is_from_switch_language", true);
            LanguageActivity.this.startActivity(intent);
            LanguageActivity.this.finish();
        }

        @Override
        public final void modifyProfileFailed(ResultData resultData) {
            // Returns without any rebuild, even though switchLanguage2 has already applied the new
            // language locally.
            if (resultData == null || resultData.getData() == null) {
                Logger.e("LanguageActivity", "postOnFailed: result data is null return");
                return;
            }
            Object object = resultData.getData();
            if (object instanceof ModifyProfileResponse) {
                Logger.d("LanguageActivity", "ModifyLang failed, resultData:" + resultData);
                String errorCode = ((ModifyProfileResponse) object).getErrorCode();
                // Any error code other than this one, including a null code, still takes the
                // rebuild path; only an exact match stays on this screen.
                if (!"85983523".equals(errorCode)) {
                    AbilityServiceFactory.getInstance().getHttpService().clearHttpCache();
                    ((IServiceContent) Framework.getInstance().findService("content.IServiceContent")).clearContentCache();
                    ActivityHelper.removeActivity(LanguageActivity.this);
                    ActivityHelper.finishAll();
                    Intent intent = new Intent(LanguageActivity.this, PhoneMainActivity.class);
                    intent.putExtra("is_from_switch_language", true);
                    LanguageActivity.this.startActivity(intent);
                    LanguageActivity.this.finish();
                    return;
                }
                Logger.d("LanguageActivity", "modifyProfileFailed: be kick out return");
                return;
            }
            // A payload of any other type is only logged; the screen stays open and the local
            // switch stands.
            Logger.e("LanguageActivity", "modifyProfileFailed: data is not modify profile response return");
        }
    }

    protected String googleAnalyticScreenName() {
        return "setlanguage";
    }

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature cannot be requested once content is set, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);
        // The Indonesian views carry "in" in their ids, while the code checked and sent everywhere
        // below is "id".
        this.englishOption = (LinearLayout) findViewById(R.id.select_english);
        this.frenchOption = (LinearLayout) findViewById(R.id.select_fr);
        this.arabicOption = (LinearLayout) findViewById(R.id.select_ar);
        this.indonesianOption = (LinearLayout) findViewById(R.id.select_in);
        this.urduOption = (LinearLayout) findViewById(R.id.select_ur);
        this.swahiliOption = (LinearLayout) findViewById(R.id.select_sw);
        this.malayOption = (LinearLayout) findViewById(R.id.select_my);
        this.englishState = (ImageView) findViewById(R.id.english_state);
        this.frenchState = (ImageView) findViewById(R.id.French_state);
        this.arabicState = (ImageView) findViewById(R.id.ar_state);
        this.indonesianState = (ImageView) findViewById(R.id.in_state);
        this.urduState = (ImageView) findViewById(R.id.ur_state);
        this.swahiliState = (ImageView) findViewById(R.id.sw_state);
        this.malayState = (ImageView) findViewById(R.id.my_state);
        this.englishLabel = (TextView) findViewById(R.id.english);
        this.frenchLabel = (TextView) findViewById(R.id.french);
        this.arabicLabel = (TextView) findViewById(R.id.ar);
        this.indonesianLabel = (TextView) findViewById(R.id.in);
        this.urduLabel = (TextView) findViewById(R.id.ur);
        this.swahiliLabel = (TextView) findViewById(R.id.sw);
        this.malayLabel = (TextView) findViewById(R.id.my);
        this.titleView = (TextView) findViewById(R.id.common_title_center_tv);
        this.titleView.setText(R.string.m_language_title);
        this.titleView.setVisibility(View.VISIBLE);
        this.englishDivider = findViewById(R.id.english_view);
        this.frenchDivider = findViewById(R.id.fr_view);
        this.arabicDivider = findViewById(R.id.ar_view);
        this.urduDivider = findViewById(R.id.ur_view);
        this.indonesianDivider = findViewById(R.id.in_view);
        this.swahiliDivider = findViewById(R.id.sw_view);
        this.malayDivider = findViewById(R.id.my_view);
        this.statusBarView = findViewById(R.id.system_status_bar);
        this.backLayout = findViewById(R.id.common_back_layout);
        this.backIcon = (ImageView) findViewById(R.id.common_back_iv);
        this.backLayout.setVisibility(View.VISIBLE);
        ViewUtils.setImageAutoMirrored(this.backIcon, true);
        this.backLayout.setOnClickListener(this);
        // Every option row gets a click listener, whether or not its language appears in the
        // configured range.
        this.englishOption.setOnClickListener(this);
        this.frenchOption.setOnClickListener(this);
        this.arabicOption.setOnClickListener(this);
        this.indonesianOption.setOnClickListener(this);
        this.urduOption.setOnClickListener(this);
        this.swahiliOption.setOnClickListener(this);
        this.malayOption.setOnClickListener(this);
        String templang = (String) ConfigCenterWrapper.getInstance().get("cfg_top_language_range");
        Logger.d("LanguageActivity", "The language rang is : " + templang);
        // With no configured range every language block below (its row with its divider line) is
        // hidden.
        if (TextUtils.isEmpty(templang)) {
            Logger.d("LanguageActivity", "getLanguageRangeList is null, return;");
        } else {
            // The split is on ";" only and nothing is trimmed. "en;;fr" gives "en", "" and "fr",
            // and the empty entry is skipped, but " fr" with a leading space would be kept as it
            // is and match none of the checks below.
            String[] languageRanges = templang.split(";");
            this.languageRange.clear();
            for (String value : languageRanges) {
                if (TextUtils.isEmpty(value)) {
                    Logger.i("LanguageActivity", "getLanguageRangeList: value is empty continue");
                } else {
                    Logger.d("LanguageActivity", "Adding language " + value + " into languageRangeList !");
                    // For example, a range of "en;fr;;ar" ends as [en, fr, ar], which shows the
                    // en, fr and ar dividers and hides the other four.
                    this.languageRange.add(value);
                }
            }
        }
        // A language's block (its option row with its divider line) is shown only when the
        // configured range holds the language.
        if (this.languageRange.contains("en")) {
            // In this check and the six after it, setVisibility is called only on the divider
            // views; the option rows are not touched in this method.
            this.englishDivider.setVisibility(View.VISIBLE);
        } else {
            this.englishDivider.setVisibility(View.GONE);
        }
        if (this.languageRange.contains("fr")) {
            this.frenchDivider.setVisibility(View.VISIBLE);
        } else {
            this.frenchDivider.setVisibility(View.GONE);
        }
        if (this.languageRange.contains("ar")) {
            this.arabicDivider.setVisibility(View.VISIBLE);
        } else {
            this.arabicDivider.setVisibility(View.GONE);
        }
        if (this.languageRange.contains("id")) {
            this.indonesianDivider.setVisibility(View.VISIBLE);
        } else {
            this.indonesianDivider.setVisibility(View.GONE);
        }
        if (this.languageRange.contains("ur")) {
            this.urduDivider.setVisibility(View.VISIBLE);
        } else {
            this.urduDivider.setVisibility(View.GONE);
        }
        if (this.languageRange.contains("sw")) {
            this.swahiliDivider.setVisibility(View.VISIBLE);
        } else {
            this.swahiliDivider.setVisibility(View.GONE);
        }
        if (this.languageRange.contains("my")) {
            this.malayDivider.setVisibility(View.VISIBLE);
        } else {
            this.malayDivider.setVisibility(View.GONE);
        }
        // The current language is marked even when it is not in the configured range. A null or
        // unlisted value matches no branch, so no row is marked. No branch hides the other icons,
        // so they keep whatever visibility they already had.
        String language = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");

        if ("en".equals(language)) {
            this.englishState.setVisibility(View.VISIBLE);
            // The colour is resolved through SkinCompatResources, so c1 follows the active skin.
            this.englishLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        } else if ("fr".equals(language)) {
              this.frenchState.setVisibility(View.VISIBLE);
              this.frenchLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        } else if ("ar".equals(language)) {
             this.arabicState.setVisibility(View.VISIBLE);
             this.arabicLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        } else if ("id".equals(language)) {
             this.indonesianState.setVisibility(View.VISIBLE);
             this.indonesianLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        } else if ("ur".equals(language)) {
             this.urduState.setVisibility(View.VISIBLE);
             this.urduLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        } else if ("sw".equals(language)) {
             this.swahiliState.setVisibility(View.VISIBLE);
             this.swahiliLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        } else if ("my".equals(language)) {
             this.malayState.setVisibility(View.VISIBLE);
             this.malayLabel.setTextColor(SkinCompatResources.getColor(this, R.color.c1));
        }
    }

    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        ViewUtils.compatibleTranslucentStatus(this.statusBarView);
    }

    private void switchLanguage2(String language) {
        // A tap on the language already stored in cfg_app_system_lang does nothing. A null config
        // value never equals the code, so in that case the switch goes ahead.
        if (language.equals((String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang"))) {
            Logger.d("LanguageActivity", "switchLanguage: is current language return");
            return;
        }
        // The config, LanguageSettingMgr and the agreement URL are all switched before the profile
        // request goes out, so they keep the new language whatever that request returns. The
        // request's result then goes to LanguageModifyListener.
        ConfigCenterWrapper.getInstance().set("cfg_app_system_lang", language);
        Logger.i("LanguageActivity", "onConfigChange, CFG_APP_SYSTEM_LANG, new value is " + language);
          LanguageSettingMgr.getInstance();
          LanguageSettingMgr.switchLanguage(language);
        BootGlobalConfigWrapper.getInstance().refreshAgreementUrl();

        ((IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr")).modifyLanguage(language, new LanguageModifyListener());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without any change. Each language row passes its code to
            // switchLanguage2, and the "in" row passes "id".
            case R.id.common_back_layout:
                finish();
                break;
            case R.id.select_ar:
                switchLanguage2( "ar");
                break;
            case R.id.select_english:
                switchLanguage2( "en");
                break;
            case R.id.select_fr:
                switchLanguage2( "fr");
                break;
            case R.id.select_in:
                switchLanguage2("id");
                break;
            case R.id.select_ur:
                switchLanguage2( "ur");
                break;
            case R.id.select_sw:
                switchLanguage2( "sw");
                break;
            case R.id.select_my:
                switchLanguage2( "my");
                break;
            default:
                Logger.d("LanguageActivity", "error status");
        }
    }

}
