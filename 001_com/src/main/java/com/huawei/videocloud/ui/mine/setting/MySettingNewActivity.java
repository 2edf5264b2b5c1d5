/*
 * Builds the settings screen and reacts to its rows: profile, password, language, about,
 * agreement, an analytics opt-out switch and logout. onCreate reads config-center flags and login
 * state to decide which rows are visible, and fills the current-language label. onResume adds the
 * logout button for a logged-in user. onClick routes each row to its screen or action. Logout goes
 * through a confirmation dialog and then LoginTool.logOut(). The event subscriber, registered in
 * onCreate and unregistered in onDestroy, waits for the logout-success message, clears session,
 * history and analytics identity, broadcasts the logout and closes the screen.
 */
package com.huawei.videocloud.ui.mine.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.facebookLogger.FacebookLoggerManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsUtil;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.AppUtils;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginConfig;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.ui.mine.AgreementActivity;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;

/**
 * Registered as the single click listener for every row, so onClick tells the sources apart by
 * view id.
 */
public class MySettingNewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout gaLayout;
    private ImageView gaOpenIcon;
    private ImageView gaCloseIcon;
    private LinearLayout gaImageLayout;
    /**
     * Set in onCreate only when the analytics row is shown, and set again by every setGaEnabled
     * call; the toggle branch of onClick reads it for logging.
     */
    private SharedPreferences gaPreferences;
    private RelativeLayout myProfileLayout;
    private RelativeLayout modifyPwdLayout;
    private RelativeLayout languageLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout agreementLayout;
    private TextView currentLanguageText;
    private TextView titleText;
    private TextView modifyPwdText;
    private Button logoutButton;
    private String[] languageRange;
    private View statusBarView;
    private View backLayout;
    private ImageView backIcon;
    /**
     * Starts true, so the first click always gets past the fast-click filter; onClick clears it
     * and no shown code sets it back.
     */
    private boolean canClick = true;
    /**
     * Logout confirmation dialog, created on the first logout tap and reused on later ones.
     */
    AlertDialog dialog;
    private TextView dialogMessageText;
    private TextView dialogMessageContentText;
    /**
     * Mirrors the language row's visibility, so a click on a hidden row still cannot open the
     * language picker.
     */
    private boolean languageSwitchEnabled = false;

    /**
     * Logout event subscriber
     */
    private Subscriber eventSubscriber = EventBusFactory.getInstance().getCommon()
            .getSubscriber(new IEventListener() {
                @Override
                public void handlerMessage(EventMessage eventMessage) {
                    // Only the logout-success message type acts; every other event on the common
                    // bus is ignored.
                    if ("event_logout_success".equals(eventMessage.getType())) {
                        // The button is hidden first so a logged-out state never shows a logout
                        // action, even for the moment before finish() takes effect.
                        logoutButton.setVisibility(View.GONE);

                        // Change login status for logout
                        SessionService.getInstance().setLoginSuccess(false);
                        // Session, user id and phone number are blanked together so later checks
                        // see no user.
                        SessionService.getInstance().setUserIdValue("");
                        IntegralUtils.setPhoneNumber("");
                        IntegralUtils.setUserId("");

                        // Looked up by its service name through the framework at logout time; the
                        // subscribed-product cache belongs to the user who is leaving.
                        IServiceSubscribe serviceSubscribe = (IServiceSubscribe) Framework
                                .getInstance().findService("subscribe.IServiceSubscribe");
                        serviceSubscribe.clearSubscribedProduct();

                        // Clear local playback history
                        HistoryDatabase.getInstance(MySettingNewActivity.this).deleteAll();

                        // Report event
                        AnalyticsUtil.getInstance().setReportedLoginEvent(false);
                        // The tracker identity goes back to an anonymous guest. The login-reported
                        // flag was cleared above so the next login is reported again.
                        AnalyticsManager.getInstance().resetUserId();
                        AnalyticsManager.getInstance().setUserType("guest");
                        FacebookLoggerManager.getManager().setUserId("");

                        //Broadcast logout
                        Intent intent = new Intent("user_logout_success");
                        // Other components learn of the logout through this local broadcast. The
                        // screen then closes itself.
                        BroadcastManagerUtil.sendBroadcast(MySettingNewActivity.this, intent);
                        finish();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set. Otherwise the window
        // throws, so this has to come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting_new);
        gaLayout = (RelativeLayout) findViewById(R.id.setting_ga);
        gaOpenIcon = (ImageView) findViewById(R.id.ga_open);
        gaCloseIcon = (ImageView) findViewById(R.id.ga_close);
        gaImageLayout = (LinearLayout) findViewById(R.id.setting_ga_image);
        myProfileLayout = (RelativeLayout) findViewById(R.id.setting_my_profile);
        modifyPwdLayout = (RelativeLayout) findViewById(R.id.setting_modify_pwd);
        languageLayout = (RelativeLayout) findViewById(R.id.setting_language);
        aboutLayout = (RelativeLayout) findViewById(R.id.setting_about);
        agreementLayout = (RelativeLayout) findViewById(R.id.setting_agreement);
        currentLanguageText = (TextView) findViewById(R.id.setting_cur_language);
        titleText = (TextView) findViewById(R.id.common_title_center_tv);
        modifyPwdText = (TextView) findViewById(R.id.modify_pwd_view);
        titleText.setText(getString(R.string.m_settings_title));
        titleText.setVisibility(View.VISIBLE);
        logoutButton = (Button) findViewById(R.id.logout_btn);

        //judge agreement show or not
        boolean supportAgreement = StaticClass.supportAgreement();
        // The agreement row is shown or removed once here and is not re-checked on resume.
        agreementLayout.setVisibility(supportAgreement ? View.VISIBLE : View.GONE);

        ImageView languageArrowIcon = (ImageView) findViewById(R.id.language_arrow_icon);
        ImageView passwordArrowIcon = (ImageView) findViewById(R.id.password_arrow_icon);
        ImageView aboutArrowIcon = (ImageView) findViewById(R.id.about_arrow_icon);
        ImageView agreementArrowIcon = (ImageView) findViewById(R.id.agreement_arrow_icon);
        ImageView myProfileArrowIcon = (ImageView) findViewById(R.id.my_profile_arrow_icon);

        statusBarView = findViewById(R.id.system_status_bar);
        backLayout = findViewById(R.id.common_back_layout);
        backIcon = (ImageView) findViewById(R.id.common_back_iv);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        ViewUtils.setImageAutoMirrored(backIcon, true);
        ViewUtils.setImageAutoMirrored(languageArrowIcon, true);
        ViewUtils.setImageAutoMirrored(passwordArrowIcon, true);
        ViewUtils.setImageAutoMirrored(aboutArrowIcon, true);
        ViewUtils.setImageAutoMirrored(agreementArrowIcon, true);
        ViewUtils.setImageAutoMirrored(myProfileArrowIcon, true);

        // multi language
        String languageRange_ = (String) ConfigCenterWrapper.getInstance().get(
                "cfg_top_language_range");
        // The row appears only when the config value lists more than one language. For example,
        // "en;fr" splits into 2 entries and enables switching. "en" gives 1 entry and hides the
        // row. "en;" also gives 1 entry, because split drops trailing empty strings. A null or
        // empty value hides the row too.
        if (languageRange_ != null && languageRange_.length() != 0) {
            languageRange = languageRange_.split(";");
            if (languageRange.length == 1) {
                Logger.d("MySettingNewActivity", "Current language rang is just one or empty !");
                languageLayout.setVisibility(View.GONE);
                languageSwitchEnabled = false;
            } else {
                languageLayout.setVisibility(View.VISIBLE);
                languageSwitchEnabled = true;
            }
        } else {
            Logger.d("MySettingNewActivity", "Current language rang is just one or empty !");
            languageLayout.setVisibility(View.GONE);
            languageSwitchEnabled = false;
        }

        // The logout button always starts hidden. onResume shows it for a logged-in user, so the
        // button follows login state each time the screen comes forward.
        logoutButton.setVisibility(View.GONE);
        String passwdLoginEnable = (String) ConfigCenterWrapper.getInstance().get("cfg_top_passwd_login_enable");

        // Both conditions must hold: a logged-in user, and password login enabled with the exact
        // value "1". No shown code hides the row again.
        if (LoginTool.getInstance().checkLogin() && "1".equals(passwdLoginEnable)) {
            modifyPwdLayout.setVisibility(View.VISIBLE);
        }
        // A user without a password sees the set-password wording. onActivityResult switches it to
        // the modify wording once a password is set.
        if(!LoginConfig.getInstance().isSetPassword()) {
            modifyPwdText.setText(getResources().getString(R.string.m_my_settings_setpasswd));
        }
        if(IntegralUtils.isIntegralEnable()){
            myProfileLayout.setVisibility(View.VISIBLE);
        }

        myProfileLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        gaLayout.setOnClickListener(this);
        gaImageLayout.setOnClickListener(this);

        String systemLanguage = (String) ConfigCenterWrapper.getInstance().get(
                "cfg_app_system_lang");
        // Seven codes map to their own label. Null, empty or any other code falls back to the
        // English label.
        if ("en".equals(systemLanguage)) {
            currentLanguageText.setText(getString(R.string.m_language_en));
        } else {
            if ("fr".equals(systemLanguage)) {
                currentLanguageText.setText(getString(R.string.m_language_fr));
            } else if ("ar".equals(systemLanguage)) {
                currentLanguageText.setText(getString(R.string.m_language_ar));
            } else if ("id".equals(systemLanguage)) {
                currentLanguageText.setText(getString(R.string.m_language_id));
            } else if ("ur".equals(systemLanguage)) {
                currentLanguageText.setText(getString(R.string.m_language_ur));
            } else if ("sw".equals(systemLanguage)) {
                currentLanguageText.setText(getString(R.string.m_language_sw));
            } else if ("my".equals(systemLanguage)) {
                currentLanguageText.setText(getString(R.string.m_language_my));
            } else { //Other languages all to en
                currentLanguageText.setText(getString(R.string.m_language_en));
            }
        }
        // Registered only after all views are found, because the handler touches logoutButton.
        eventSubscriber.register();

        // Show the Google Analytics switch only when GA is configured; its state is kept in the "ga" preferences
        String supportGoogleAnalytics = (String) ConfigCenterWrapper.getInstance().get("cfg_top_support_ga");
        String trackingId = (String) ConfigCenterWrapper.getInstance().get("cfg_top_ga_tracking_id");
        // All four tests must pass: a non-empty flag other than "0", a non-empty tracking id, and
        // a false package check. For example, a flag of "0" hides the row even when a tracking id
        // is set.
        if (!TextUtils.isEmpty(supportGoogleAnalytics) && !"0".equals(supportGoogleAnalytics) && !TextUtils.isEmpty(trackingId) && !PackageUtil.isTelnor()) {
            if (gaLayout.getVisibility() == View.GONE) {
                gaLayout.setVisibility(View.VISIBLE);
            }
            gaPreferences = getSharedPreferences("ga", MODE_PRIVATE);
            Logger.d("MySettingNewActivity", "isGa is" + gaPreferences.getBoolean("isGa", true));
            // A missing "isGa" key reads as true, so a user who has never toggled the switch
            // starts opted in.
            if (gaPreferences.getBoolean("isGa", true)) {
                gaOpenIcon.setVisibility(View.VISIBLE);
                gaCloseIcon.setVisibility(View.GONE);
                // The stored choice is pushed to the tracker every time the screen is created, and
                // not only when it is toggled.
                AnalyticsManager.getInstance().getmTracker().enableAdvertisingIdCollection(true);
                Logger.d("MySettingNewActivity", "enableAdvertisingIdCollection is " + gaPreferences.getBoolean("isGa", true));

            } else {
                gaOpenIcon.setVisibility(View.GONE);
                gaCloseIcon.setVisibility(View.VISIBLE);
                AnalyticsManager.getInstance().getmTracker().enableAdvertisingIdCollection(false);
                Logger.d("MySettingNewActivity", "enableAdvertisingIdCollection is " + gaPreferences.getBoolean("isGa", true));
            }
        } else {
            if (gaLayout.getVisibility() == View.VISIBLE) {
                gaLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String googleAnalyticScreenName() {
        // Screen name handed to the base activity for analytics screen tracking.
        return "setting";
    }

    @Override
    protected void setTranslucentStatus(boolean on) {
        super.setTranslucentStatus(on);
        // Runs after the base class so the status-bar placeholder is sized to the translucent bar
        // the base class set up.
        ViewUtils.compatibleTranslucentStatus(statusBarView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //If haven`t login, it is default gone
        if (LoginTool.getInstance().checkLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View viewClicked) {
        // Once canClick is false, a click is dropped only when StaticClass.isFastClick() reports a
        // rapid repeat. Other clicks go through.
        if (!this.canClick && StaticClass.isFastClick()) {
            Logger.d("MySettingNewActivity", "Fast click !");
            return;
        }
        this.canClick = false;

        switch (viewClicked.getId()) {
            case R.id.setting_modify_pwd:
                // Passes whether a password already exists, so the login tool can open either the
                // set flow or the modify flow.
                LoginTool.getInstance().startModifyPwdActivity(MySettingNewActivity.this, LoginConfig.getInstance().isSetPassword());
                break;
            case R.id.setting_language:
                if (languageSwitchEnabled) {
                    Intent intent = new Intent(this, LanguageActivity.class);
                    startActivity(intent);
                } else {
                    Logger.d("MySettingNewActivity", "Can not switch language !");
                }
                break;
            case R.id.setting_about:
                // The about screen receives the app version string read here.
                AboutActivity.start(this, AppUtils.getVersion());
                break;
            case R.id.setting_agreement:
                AgreementActivity.startPage(this, AgreementActivity.TitleViewType.AGREEMENT, "");
                break;
            case R.id.logout_btn:
                // The dialog instance is reused, but its layout, texts and button listeners are
                // set again on every tap. Listeners from an earlier tap are therefore replaced,
                // not stacked.
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(this).create();
                }
                final AlertDialog dialog_show = dialog;
                // show() runs before setContentView because the AlertDialog installs its own
                // layout when it is first shown. The custom layout replaces it afterwards, and the
                // window lookups below only find views once that layout is in place.
                dialog_show.show();
                dialog_show.setContentView(R.layout.dialog_history_delete_all);
                dialog_show.setCanceledOnTouchOutside(false);
                dialog_show.setCancelable(false);
                View layoutBg = dialog_show.getWindow().findViewById(R.id.custom_dialog_bg);

                // The dialog background follows the dark-skin check so it matches the active
                // theme.
                if (AppUtils.isTelnorDarkSkin()) {
                    layoutBg.setBackgroundResource(R.drawable.dialog_login_bg_telnor_dark);
                } else {
                    layoutBg.setBackgroundResource(R.drawable.dialog_login_bg);
                }

                dialogMessageText = (TextView) dialog_show.getWindow().findViewById(R.id.message);
                dialogMessageText.setText(getResources().getString(R.string.d_my_settings_islogout));
                dialogMessageContentText = (TextView) dialog_show.getWindow().findViewById(R.id.message_content);
                // The shared delete-style layout has a second message line, which the logout
                // prompt does not use.
                dialogMessageContentText.setVisibility(View.GONE);
                Button buttonCancle = (Button) dialog_show.getWindow().findViewById(R.id.delete_btn_cancle);
                Button buttonOk = (Button) dialog_show.getWindow().findViewById(R.id.delete_btn_ok);
                buttonCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_show.dismiss();
                    }
                });
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first and then logout starts. The screen itself closes
                        // only when the logout-success event reaches the subscriber.
                        dialog_show.dismiss();
                        LoginTool.getInstance().logOut();
                    }
                });
                break;
            case R.id.common_back_layout:
                this.finish();
                break;
            case R.id.setting_my_profile:
                // A guest is sent to login with the "setting" source instead of the profile page.
                // A logged-in user gets the profile web page at the birthday URL.
                if (!LoginTool.getInstance().checkLogin()) {
                    LoginTool.getInstance().startLoginActivity("setting", "", "");
                } else {
                    AgreementActivity.startPage(this, AgreementActivity.TitleViewType.MY_PROFILE, IntegralUtils.getBirthdayUrl());
                }
                break;
            case R.id.setting_ga_image:
                // The visible icon is the current state, so a tap flips it. For example, with the
                // open icon showing, the tap shows the closed icon, stores false under "isGa" and
                // turns off advertising-id collection.
                if (gaOpenIcon.getVisibility() == View.VISIBLE) {
                    gaOpenIcon.setVisibility(View.GONE);
                    gaCloseIcon.setVisibility(View.VISIBLE);
                    setGaEnabled(false);
                    if (AnalyticsManager.getInstance().getmTracker() != null) {
                        AnalyticsManager.getInstance().getmTracker().enableAdvertisingIdCollection(false);
                        Logger.d("MySettingNewActivity", "enableAdvertisingIdCollection is " + gaPreferences.getBoolean("isGa", true));
                    }
                } else {
                    gaOpenIcon.setVisibility(View.VISIBLE);
                    gaCloseIcon.setVisibility(View.GONE);
                    setGaEnabled(true);
                    if (AnalyticsManager.getInstance().getmTracker() != null) {
                        AnalyticsManager.getInstance().getmTracker().enableAdvertisingIdCollection(true);
                        Logger.d("MySettingNewActivity", "enableAdvertisingIdCollection is " + gaPreferences.getBoolean("isGa", true));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops logout events from reaching a destroyed
        // activity.
        if (null != eventSubscriber) {
            eventSubscriber.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("MySettingNewActivity", "onActivityResult | requestCode = " + requestCode + " , resultCode = " + resultCode);
        switch (resultCode) {
            // A result code of 10, whatever the request code, marks the password as set and
            // switches the row label to the modify wording.
            case 10:
                LoginConfig.getInstance().setPassword(true);
                modifyPwdText.setText(getResources().getString(R.string.m_my_settings_modifypasswd));
                break;
            default:
                break;
        }
    }

    private void setGaEnabled(Boolean b) {
        // Preferences are fetched again so the write works even if onCreate never assigned
        // gaPreferences. apply() saves in the background without blocking the click.
        gaPreferences = getSharedPreferences("ga", MODE_PRIVATE);
        SharedPreferences.Editor editor = gaPreferences.edit();
        editor.putBoolean("isGa", b);
        editor.apply();
    }
}
