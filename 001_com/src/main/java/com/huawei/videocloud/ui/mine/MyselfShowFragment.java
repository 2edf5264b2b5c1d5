/*
 * Builds the personal-center page: an account header with a masked user id and VIP state, a points
 * (integral) panel, horizontal previews of history, downloads and favorites, and rows for
 * settings, FAQ, feedback and contact links. onCreateView inflates and wires the views, registers
 * an event-bus subscriber and a local broadcast receiver (both released in onDestroy), and creates
 * the bookmark controllers and the integral model. History flows initDate → getDataByGuest →
 * synLocalBookmarks, which either uploads pending local bookmarks or queries the server;
 * getBookmarkSucceed then merges the server list into the local history database and refreshes the
 * preview. Favorites come from the mine service and are re-posted on the event bus, while
 * integralHandler receives integral results and decides whether the last-history or birthday
 * prompt appears. externalInitFragment may arrive before the view exists, so it is deferred
 * through needExternalInit until onViewCreated.
 */
package com.huawei.videocloud.ui.mine;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.ability.util.AesCryptUtils;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.adapter.conf.errors.ErrorInfo;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.adapter.db.model.DownloadRecord;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.db.impl.TaskDBHelper;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.controller.content.ContentControllerFactory;
import com.huawei.videocloud.controller.content.callback.BookmarkCallback;
import com.huawei.videocloud.controller.content.impl.VodBookmarkController;
import com.huawei.videocloud.controller.personal.api.BookmarkController;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.controller.personal.callback.PersonalBookmarkCallback;
import com.huawei.videocloud.controller.personal.impl.BookmarkControllerImpl;
import com.huawei.videocloud.controller.product.callback.SubPackOrderCallbackInterface;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.adjust.AdjustManager;
import com.huawei.videocloud.framework.component.adjust.data.AdjustEventTokenInfo;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.component.eventbus.IEventListener;
import com.huawei.videocloud.framework.component.eventbus.Subscriber;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;
import com.huawei.videocloud.framework.component.eventbus.data.EventValue;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsFaqEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsFeedBackEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.parser.JSONParser;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.IntegralUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.subscribe.SubscribeHelper;
import com.huawei.videocloud.logic.integral.IntegralImpl;
import com.huawei.videocloud.logic.integral.PersonIntegralInfo;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Channel;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.SubscriptionInfo;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.base.BaseFragment;
import com.huawei.videocloud.ui.content.secondary.download.DownloadActivity;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.ui.main.BaseMainActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.mine.favorite.FavoriteActivity;
import com.huawei.videocloud.ui.mine.favorite.adapter.FavoritePreAdapter;
import com.huawei.videocloud.ui.mine.history.MyHistoryActivity;
import com.huawei.videocloud.ui.mine.history.adapter.DownloadAdapter;
import com.huawei.videocloud.ui.mine.history.adapter.HistoryAdapter;
import com.huawei.videocloud.ui.mine.setting.MySettingNewActivity;
import com.huawei.videocloud.util.DealSecondClickUtil;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.handler.ViewHandler;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.mine.IServiceMine;
import com.elrotec.plugable.api.mine.callback.IQueryFavoritesCallback;
import com.elrotec.plugable.api.subscribe.IServiceSubscribe;
import com.elrotec.plugable.api.videosdk.data.Order;
import com.elrotec.plugable.api.videosdk.data.Vod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * The fragment is itself the listener for clicks, touches and list item clicks, and the callback
 * for bookmark and order results, so the controllers built in onCreateView call straight back into
 * methods of this class; the shared fields below carry state between lifecycle methods, callbacks
 * and the two handlers.
 */
@SuppressLint("ValidFragment")
public class MyselfShowFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, BookmarkCallback,
        PersonalBookmarkCallback, SubPackOrderCallbackInterface {

    private static final String TAG = "MyselfShowFragment";
    /**
     * Cap applied to hisNum in getBookmarkSucceed and checkNoData; with 130 server bookmarks,
     * getBookmarkSucceed sets hisNum to 130 and checkNoData then lowers it to 100.
     */
    private static final int PLAY_SIZE_MAX = 100;
    /**
     * Preference key of a one-shot flag; onResume reads it, clears it, and when it was true sends
     * the MY_SHOW_UPDATEPROGRESS_DIALOG broadcast once.
     */
    private static final String SP_DATA_SHOW_DIALOG = "isShowDialog";
    /**
     * Action of the local broadcast onResume sends after consuming the SP_DATA_SHOW_DIALOG flag.
     */
    public static final String MY_SHOW_UPDATEPROGRESS_DIALOG =
            "my_show_updateProgress_dialog";

    /**
     * Interval handed to DealSecondClickUtil.isFastDoubleClick by both history item click paths; a
     * second tap inside it is ignored.
     */
    private static final long CLICK_TIME = 1000L;

    /**
     * Main page ViewPager
     */
    private ViewPager mviewPage;

    /**
     * Root layout of the page
     */
    private FrameLayout layout;
    /**
     * Inflated page content; onCreateView adds it to the FrameLayout it returns, and initContactUs
     * looks up children in it, so it must be inflated before that call.
     */
    private View view;

    // vip
    private TextView vipDaysView;
    /**
     * Forwarded to MyHistoryActivity together with the history count; getDataByUser resets it to
     * false each time a server query is issued.
     */
    private boolean isFromDB = false;
    private RecyclerView downloadPreListView;
    private HistoryDatabase db;
    private TaskDBHelper helper;

    // Check history
    private RecyclerView historyPreListView;

    /**
     * Snapshot of the local history table taken by initDate; onAddBookmarkResult consumes it from
     * the tail, one record per successful upload.
     */
    private List<BookmarkRecord> bookList;

    // Browse history
    private BookmarkController controller;

    /**
     * Tag values stored on mLoginIntegralTaskLayout by integralHandler; onClick reads the tag back
     * to decide whether the integral mall opens in check-in mode.
     */
    private static final int USER_CHECK_IN_TAG = 0;

    private static final int USER_UNCHECK_IN_TAG = 1;

    /**
     * History list data source
     */
    private List<ComboBookmark> mBookmarkList = new ArrayList<>();

    // Personal Center Gravatar
    private ImageView profileAvatar;

    // Personal Center Mailbox
    private TextView profileMailBox;

    /**
     * Filled from decrypted preferences by initAccountView and written back encrypted by
     * setUserInfoInSP.
     */
    private String nickName = null;

    private String userName = null;

    /**
     * Unlike the two names it is kept in preferences without encryption; initAccountView uses a
     * non-empty value to hide the mailbox text when offline.
     */
    private String loginUserName = null;

    // FAQ entry
    private View userbackLayout;

    // Feedback entry
    private View userFeedbackLayout;

    /**
     * History entry count: initDate resets it to 0, getBookmarkSucceed sets it from the server
     * list, checkNoData caps it at PLAY_SIZE_MAX, and tapping the history row recomputes it from
     * mBookmarkList.
     */
    private int hisNum = 0;

    /**
     * What-codes sent to updateUIHandler, UPDATE_NUM by the two favorite-count callbacks and
     * UPDATE_PURNUM by queryOrderSecceed.
     */
    private static final int UPDATE_NUM = 1;
    private static final int UPDATE_PURNUM = 3;

    /**
     * Last sizes reported by queryChannelFavoriteSucceed and queryVODFavoriteSucceed; their sum
     * becomes arg1 of the UPDATE_NUM message.
     */
    private int colChannelNum = 0;

    private int colNum = 0;

    /**
     * Countdown of favorite-count callbacks still expected; onResume resets it to 2, each callback
     * decrements it, and the one that brings it to 0 posts the summed count.
     */
    private int colCount = 2;

    private HistoryAdapter historyAdapters;

    private VodBookmarkController vodBookmarkController = null;

    /**
     * Record whose upload is in progress in the onAddBookmarkResult chain; it is deleted from the
     * local database once the server confirms it.
     */
    private BookmarkRecord mHistoryEntity;

    /**
     * Limits the last-history prompt to once: showLastHistory sets it, the add-bookmark broadcast
     * sets it before reloading, and loginFinish clears it for a new session.
     */
    private boolean mHadShowHistory = false;

    /**
     * Set when the birthday prompt is shown; showLastHistory then returns early so both prompts
     * never appear together.
     */
    private boolean mHadShowSetBirthdayLayout = false;

    /**
     * Set when the upload chain in onAddBookmarkResult finishes and has started the server query;
     * while true, synLocalBookmarks skips its own server query. onResume clears it.
     */
    private boolean isAddBookmark = false;
    private RecyclerView favoritePreListView;
    private FavoritePreAdapter favoritePreAdapter;
    private IServiceMine mineService;
    private List<Vod> favoriteList = new ArrayList<>();
    /**
     * Remembers an externalInitFragment call made before the view existed; onViewCreated replays
     * it.
     */
    private boolean needExternalInit = false;
    /**
     * Set at the end of onCreateView, after every view and adapter has been created.
     */
    private boolean hasInitView = false;
    /**
     * Mirrors onFragmentSelected and onFragmentUnSelected; onResume fetches integral data and
     * starts analytics reporting only while it is true.
     */
    private boolean isSelected = false;

    /**
     * What-code handled by updateUIHandler: refresh the account header, then save the names it
     * loaded.
     */
    private static final int UPDATEUI = 0;

    /**
     * Masked user id built by refreshUserVipInfo for the header text.
     */
    private String mNumber;

    /**
     * Bookmark time handed to authoriationBookMarkFirst when a downloaded item is played offline.
     */
    private int downloadVodBookMarkTime = 0;
    /**
     * Listens for the add-bookmark-success local broadcast registered in onCreateView;
     * mHadShowHistory is set before the reload so that reload cannot pop the last-history prompt.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Logger.d(TAG, "receiver!");
            if (null == intent) {
                Logger.i(TAG, "onReceive: intent is null return");
                return;
            } else {
                Logger.d(TAG, "action: " + intent.getAction());
                if ("com.huawei.addbookmarksuccess".equals(intent.getAction())) {
                    mHadShowHistory = true;
                    initDate(false);
                }
            }
        }
    };
    private DownloadAdapter myDownloadOutAdapter;

    private DownloadRecord taskEntity;
    /**
     * Event-bus subscriber registered in onCreateView and unregistered in onDestroy; each event
     * type triggers only the refresh it needs, e.g. login refetches favorites and VIP info, while
     * logout also resets the integral panel and empties the favorites preview.
     */
    private Subscriber mSubscriber = EventBusFactory.getInstance().getCommon().getSubscriber(new IEventListener() {
        @Override
        public void handlerMessage(EventMessage message) {
            String type = message.getType();
            Logger.d(TAG, "eventType = " + type);
            switch (type) {
                // Reloads history only on the phone main activity, when logged in and before the
                // last-history prompt has appeared (see showLastViewHistory).
                case "show_content":
                    showLastViewHistory();
                    break;
                case "delete_history":
                    Logger.d(TAG, "initData when onResume." + type);
                    initDate(false);
                    break;
                case "add_favorite":
                    queryFavorite();
                    break;
                case "delete_favorite":
                    handleDeleteFavoriteEvent(message);
                    break;
                case "event_login_success":
                    queryFavorite();
                    refreshUserVipInfo();
                    break;
                case "event_logout_success":
                    refreshUserVipInfo();
                    refreshIntegralLayout();
                    cleanFavoriteData();
                    break;
                case "order_vip_package_success":
                    refreshUserVipInfo();
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Outer container of the whole integral panel; hidden when integral is disabled and by
     * integralHandler code 1.
     */
    private View mTotalIntetalLayout;

    /**
     * Guest block, shown instead of the logged-in block when nobody is logged in; tapping it opens
     * login.
     */
    private View mGuestIntegralLayout;

    private View mLoginIntegralLayout;

    private TextView mLoginIntegralPointTextView;

    private LinearLayout mLoginIntegralTaskLayout;

    private TextView mLoginIntegralTaskTextView;

    private ImageView mLoginIntegralRightIcon;

    // Integral function
    private IntegralImpl integral;
    /**
     * Persists the current names under the "_new" keys that initAccountView reads back; the names
     * and the picture value pass through AesCryptUtils.encrypt, loginUserName is stored as is.
     * Runs from updateUIHandler right after initAccountView has loaded the names.
     */
    private void setUserInfoInSP() {
        PreferenceHelper.putString("userName_new", AesCryptUtils.encrypt(userName));
        PreferenceHelper.putString("loginUserName_new", loginUserName);
        PreferenceHelper.putString("nickName_new", AesCryptUtils.encrypt(nickName));
        PreferenceHelper.putString("headPicUrl_new", AesCryptUtils.encrypt(null));
    }

    /**
     * Reads the contact config as a JSON object with Phone, Email, Facebook and Twitter keys. Each
     * value becomes the tag of its icon, and onClick reads the tag back to dial, mail or open a
     * page.
     */
    private void initContactUs() {
        View contactUsLayout = view.findViewById(R.id.contactus_layout);
        View contactUsEmailLayout = view.findViewById(R.id.contactus_email_layout);
        View contactUsEmailIv = view.findViewById(R.id.contactus_email_iv);
        View contactUsPhoneLayout = view.findViewById(R.id.contactus_phone_layout);
        View contactUsPhoneIv = view.findViewById(R.id.contactus_phone_iv);
        View contactUsTwitterLayout = view.findViewById(R.id.contactus_twitter_layout);
        View contactUsTwitterIv = view.findViewById(R.id.contactus_twitter_iv);
        View contactUsFacebookLayout = view.findViewById(R.id.contactus_facebook_layout);
        View contactUsFacebookIv = view.findViewById(R.id.contactus_facebook_iv);

        String contactUsStr = (String) ConfigCenterWrapper.getInstance().get("cfg_top_contact_Us");
        Logger.d(TAG, "initContactUs, contactUsStr = " + contactUsStr);
        if (TextUtils.isEmpty(contactUsStr)) {
            contactUsLayout.setVisibility(View.GONE);
        } else {
            String mailAddress = null;
            String phoneNumber = null;
            String twitterUrl = null;
            String facebookUrl = null;
            // A malformed string throws from the JSONObject constructor before any assignment,
            // leaving all four values null, so the check below hides the whole section.
            try {
                JSONObject contactUsObject = new JSONObject(contactUsStr);
                phoneNumber = contactUsObject.optString("Phone").trim();
                mailAddress = contactUsObject.optString("Email").trim();
                facebookUrl = contactUsObject.optString("Facebook").trim();
                twitterUrl = contactUsObject.optString("Twitter").trim();
            } catch (JSONException exception) {
                Logger.e(TAG, "initContactUs, parse contactUs JSONException: " + exception);
            }

            Logger.d(TAG, "initContactUs, phone = " + phoneNumber + ", email = " + mailAddress
                    + ", twitter = " + twitterUrl + ", facebook = " + facebookUrl);
            // The section is hidden when all four values are blank; otherwise each row is shown
            // only if its own value is non-empty, e.g. phone and email set but both links blank
            // shows two rows.
            if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(mailAddress)
                    && TextUtils.isEmpty(twitterUrl) && TextUtils.isEmpty(facebookUrl)) {
                contactUsLayout.setVisibility(View.GONE);
            } else {
                contactUsLayout.setVisibility(View.VISIBLE);
                contactUsPhoneLayout.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
                contactUsEmailLayout.setVisibility(TextUtils.isEmpty(mailAddress) ? View.GONE : View.VISIBLE);
                contactUsTwitterLayout.setVisibility(TextUtils.isEmpty(twitterUrl) ? View.GONE : View.VISIBLE);
                contactUsFacebookLayout.setVisibility(TextUtils.isEmpty(facebookUrl) ? View.GONE : View.VISIBLE);

                contactUsPhoneIv.setTag(phoneNumber);
                contactUsEmailIv.setTag(mailAddress);
                contactUsTwitterIv.setTag(twitterUrl);
                contactUsFacebookIv.setTag(facebookUrl);

                contactUsPhoneIv.setOnClickListener(this);
                contactUsEmailIv.setOnClickListener(this);
                contactUsTwitterIv.setOnClickListener(this);
                contactUsFacebookIv.setOnClickListener(this);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        // Paired with unregister in onDestroy rather than onDestroyView, so the subscription spans
        // the fragment's whole life.
        mSubscriber.register();

        // Initialize integral model
        integral = new IntegralImpl(integralHandler);
        ViewUtils.saveSPData(getActivity(), "", false);
        ViewUtils.saveSPData(getActivity(), "oncreate", true);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.huawei.addbookmarksuccess");
        // The receiver is released in onDestroy, matching the subscriber above.
        BroadcastManagerUtil.registerReceiver(getActivity(), receiver, mFilter);
        // Logged-out header text used by refreshUserVipInfo; it must be read before the
        // refreshUserVipInfo call below.
        loginString = getActivity().getString(R.string.m_my_login);

        view = LayoutInflater.from(getActivity()).inflate(R.layout.mypageactivity, parent, false);

        vipDaysView = (TextView) view.findViewById(R.id.vip_days);
        View vipLayout = view.findViewById(R.id.vip_layout);
        View historyLayout = view.findViewById(R.id.history_layout);
        View downloadLayout = view.findViewById(R.id.download_layout);
        View favoriteLayout = view.findViewById(R.id.favorite_layout);

        // Integral
        mTotalIntetalLayout = view.findViewById(R.id.total_intetal_layout);

        mLoginIntegralLayout = view.findViewById(R.id.my_integral_layout);
        mGuestIntegralLayout = view.findViewById(R.id.integral_in_guest);

        // Integral number
        mLoginIntegralPointTextView = (TextView) view.findViewById(R.id.my_integral_point_text);
        // Integral task
        mLoginIntegralTaskLayout = (LinearLayout) view.findViewById(R.id.my_integral_task_layout);
        mLoginIntegralTaskTextView = (TextView) view.findViewById(R.id.my_integral_task_text);
        mLoginIntegralRightIcon = (ImageView) view.findViewById(R.id.my_integral_right_icon);
        // The downloads row is shown only when StaticClass.isDownLoadOpen() allows it.
        downloadLayout.setVisibility(StaticClass.isDownLoadOpen() ? View.VISIBLE : View.GONE);
        View settingLayout = view.findViewById(R.id.setting_layout);
        userbackLayout = view.findViewById(R.id.faq_layout);
        userFeedbackLayout = view.findViewById(R.id.feedback_layout);

        // A fresh list is created right before the history adapter is built from it, so the
        // adapter and the fragment start from the same instance.
        mBookmarkList = new ArrayList<>();

        // Preview lists
        downloadPreListView = (RecyclerView) view.findViewById(R.id.download_list_view);
        historyPreListView = (RecyclerView) view.findViewById(R.id.history_list_view);
        favoritePreListView = (RecyclerView) view.findViewById(R.id.favorite_list_view);

        historyAdapters = new HistoryAdapter(mContext, mBookmarkList);
        LinearLayoutManager historymanager2 = new LinearLayoutManager(getContext());
        historymanager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyPreListView.setLayoutManager(historymanager2);
        historyPreListView.setAdapter(historyAdapters);
        // Initialize Customer Service
        initContactUs();
        // Same guards as onItemClick: fast repeat taps are dropped, and positions at or past the
        // current size are ignored because getBookmarkSucceed can replace the list between drawing
        // and tapping.
        historyAdapters.listener = new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.d(TAG, "position" + position);
                if (DealSecondClickUtil.isFastDoubleClick(CLICK_TIME)) {
                    Logger.i(TAG, "onItemClick: click too fast return");
                    return;
                }
                if (position >= mBookmarkList.size()) {
                    Logger.i(TAG, "onItemClick: position out of range return");
                    return;
                }
                ComboBookmark comboBookmark = mBookmarkList.get(position);
                playDownloadOrOnline(comboBookmark);
            }
        };

        ImageView vipArrowIcon = (ImageView) view.findViewById(R.id.vip_arrow_icon);
        ImageView historyArrowIcon = (ImageView) view.findViewById(R.id.view_history_arrow_icon);
        ImageView downloadArrowIcon = (ImageView) view.findViewById(R.id.download_arrow_icon);
        ImageView settingArrowIcon = (ImageView) view.findViewById(R.id.setting_arrow_icon);
        ImageView favoriteArrowIcon = (ImageView) view.findViewById(R.id.view_favorite_arrow_icon);
        ImageView feedbackArrowIcon = (ImageView) view.findViewById(R.id.feedback_arrow_icon);
        ImageView faqArrowIcon = (ImageView) view.findViewById(R.id.faq_arrow_icon);

        ViewUtils.setImageAutoMirrored(vipArrowIcon, true);
        ViewUtils.setImageAutoMirrored(historyArrowIcon, true);
        ViewUtils.setImageAutoMirrored(downloadArrowIcon, true);
        ViewUtils.setImageAutoMirrored(settingArrowIcon, true);
        ViewUtils.setImageAutoMirrored(favoriteArrowIcon, true);
        ViewUtils.setImageAutoMirrored(feedbackArrowIcon, true);
        ViewUtils.setImageAutoMirrored(faqArrowIcon, true);

        // Layout method of setting all click events
        historyLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        userbackLayout.setOnClickListener(this);
        userFeedbackLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        //  Initialize Click button
        mLoginIntegralLayout.setOnClickListener(this);

        mLoginIntegralTaskLayout.setOnClickListener(this);

        mGuestIntegralLayout.setOnClickListener(this);
        // avatar
        profileAvatar = (ImageView) view.findViewById(R.id.menu_opr);
        profileMailBox = (TextView) view.findViewById(R.id.name_mailbox);

        profileMailBox.setOnClickListener(this);

        profileAvatar.setOnClickListener(this);

        // Instantiate the browse history class
        vodBookmarkController = ContentControllerFactory.createVodBookmarkController(this, getActivity());

        // Wrapper returned as the fragment's view; checkNoData calls requestLayout on it after the
        // history preview changes.
        layout = new FrameLayout(getActivity());

        layout.addView(view);

        // Bookmark Controller
        if (null == controller) {
            controller = new BookmarkControllerImpl(getActivity(), this);
        }
        db = HistoryDatabase.getInstance(getActivity());
        helper = TaskDBHelper.getInstance(App.getContext());

        // A logged-out header is filled later by refreshUserVipInfo in onResume.
        if (LoginTool.getInstance().checkLogin()) {
            // Show user vip information
            refreshUserVipInfo();
        }

        // Show download preview
        showDownloadPreview();

        // Personal Center Show collection data
        showFavoritePreview();
        // Set only after the previews exist, so externalInitFragment can run its full path from
        // here on.
        hasInitView = true;

        showFeedBack();
        showFaq();
        return layout;
    }

    /**
     * Three states: integral disabled hides the panel; logged in hides the guest block and leaves
     * the logged-in block as is until onFetchPersonIntegralSuccess shows it; logged out shows the
     * guest block and hides the logged-in one.
     */
    private void refreshIntegralLayout() {
        if (!IntegralUtils.isIntegralEnable()) {
            mTotalIntetalLayout.setVisibility(View.GONE);
        } else if (LoginTool.getInstance().checkLogin()) {
            mTotalIntetalLayout.setVisibility(View.VISIBLE);
            mGuestIntegralLayout.setVisibility(View.GONE);
        } else {

            mTotalIntetalLayout.setVisibility(View.VISIBLE);
            mGuestIntegralLayout.setVisibility(View.VISIBLE);
            mLoginIntegralLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called on logout; relies on favoritePreAdapter, which showFavoritePreview creates during
     * onCreateView.
     */
    private void cleanFavoriteData() {
        Logger.d(TAG, "cleanFavoriteData: ");
        favoritePreListView.setVisibility(View.GONE);
        favoritePreAdapter.vods.clear();
        favoritePreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.d(TAG, "onViewCreated start.");
        super.onViewCreated(view, savedInstanceState);
        // Replays an externalInitFragment call that came in before onCreateView had finished.
        if (needExternalInit) {
            Logger.d(TAG, "externalInitFragment when onViewCreated start.");
            externalInitFragment();
        }
    }

    private boolean isNeedLogin() {
        return !LoginTool.getInstance().checkLogin();
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");

        // Redraws the download preview each time the page returns to the foreground.
        if (myDownloadOutAdapter != null) {
            myDownloadOutAdapter.notifyDataSetChanged();
        }

        // The download and history previews are shown only to a logged-in user.
        if (LoginTool.getInstance().checkLogin()) {
            downloadPreListView.setVisibility(View.VISIBLE);
            historyPreListView.setVisibility(View.VISIBLE);
        } else {
            downloadPreListView.setVisibility(View.GONE);
            historyPreListView.setVisibility(View.GONE);
        }

        // Fragment is visible
        if (isSelected) {
            // Get Integral information
            integral.fetchIntegralData();
        }
        // Refresh integral layout
        refreshIntegralLayout();

        // Show feedback entry
        showFeedBack();

        // Display Common Problems
        showFaq();

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network a toast is shown; with a network and no login, tryLogin is
        // attempted.
        if (activeNetInfo == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.m_network_error));
        } else {
            if (isNeedLogin()) {
                LoginTool.getInstance().tryLogin();
            }
        }

        // Reset initial access value
        colCount = 2;

        // Update user vip information
        refreshUserVipInfo();

        // Reset bookmark flag
        if (isAddBookmark) {
            isAddBookmark = false;
        }

        // Whether to display progress
        boolean isShowDialog =
                (Boolean) ViewUtils.getSPData(App.getContext(), SP_DATA_SHOW_DIALOG, false);
        if (isShowDialog) {
            ViewUtils.saveSPData(App.getContext(), SP_DATA_SHOW_DIALOG, false);
            Intent intent = new Intent(MY_SHOW_UPDATEPROGRESS_DIALOG);
            BroadcastManagerUtil.sendBroadcast(getActivity(), intent);
        }
        super.onResume();

        // An automatic selection only clears the auto flag; otherwise, while the page is selected,
        // the base class starts analytics reporting.
        if (isAutoSelected()) {
            setAutoSelected(false);
        } else {
            if (isSelected) {
                super.startReportGooleAnalytics();
            }
        }
    }

    /**
     * Handles the "show_content" event; it acts only inside PhoneMainActivity and reloads history
     * only when logged in and the last-history prompt has not yet appeared.
     */
    private void showLastViewHistory() {
        Logger.d(TAG, "showLastViewHistory start.");
        if (!(getActivity() instanceof PhoneMainActivity)) {
            Logger.i(TAG, "showLastViewHistory: activity is not phoneMainActivity return");
            return;
        }
        if (LoginTool.getInstance().checkLogin() && !mHadShowHistory) {
            Logger.d(TAG, "initData when onResume.");
            initDate(false);
        }
    }

    private void showFaq() {
        if (StaticClass.isFaqOpen()) {
            userbackLayout.setVisibility(View.VISIBLE);
        } else {
            userbackLayout.setVisibility(View.GONE);
        }
    }

    private void showFeedBack() {
        if (StaticClass.isFeedBackOpen()) {
            userFeedbackLayout.setVisibility(View.VISIBLE);
        } else {
            userFeedbackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Provide this interface to enable personal centers to initialize content externally.
     */
    @Override
    public void externalInitFragment() {
        Logger.i(TAG, "externalInitFragment start.");

        // Show feedback entry
        showFeedBack();

        // Display Common Problems
        showFaq();

        // Until onCreateView has finished, the rest is deferred: needExternalInit makes
        // onViewCreated call this method again.
        if (!hasInitView) {
            needExternalInit = true;
            return;
        } else {
            needExternalInit = false;
        }
        Logger.i(TAG,
                "externalInitFragment, language: " + ConfigCenterWrapper.getInstance().get(
                        "cfg_app_system_lang"));
        // Update user vip information
        refreshUserVipInfo();

        // Integral data is fetched only for a logged-in user; refreshIntegralLayout below still
        // sets the guest or disabled state.
        if (LoginTool.getInstance().checkLogin()) {
            // Get Integral information
            integral.fetchIntegralData();
        }

        // Refresh integral layout
        refreshIntegralLayout();

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // History loads only with an active network; offline, the preview keeps what it already
        // shows.
        if (activeNetInfo != null) {
            Logger.d(TAG, "initData when externalInitFragment.");
            initDate(false);
        }
    }

    /**
     * Initialize the account view
     */
    private void initAccountView() {

        // Returns early when the fragment is detached, since the network lookup below needs the
        // activity.
        if (null == getActivity()) {
            Logger.i(TAG, "initAccountView: activity is null return");
            return;
        }
        // Not logged in: read the saved user names
        if (!LoginTool.getInstance().checkLogin()) {
            // Initialize display network mark
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // The names are read from the "_new" keys written by setUserInfoInSP, with the two
            // names decrypted.
            String encryptUserName = PreferenceHelper.getString("userName_new", null);
            userName = AesCryptUtils.decrypt(encryptUserName);
            loginUserName = PreferenceHelper.getString("loginUserName_new", null);
            String encryptNickName = PreferenceHelper.getString("nickName_new", null);
            nickName = AesCryptUtils.decrypt(encryptNickName);

            // Offline with a saved nickname, or with a non-empty saved login name, hides the
            // mailbox text; any other case shows it.
            if (activeNetInfo == null && nickName != null) {
                profileMailBox.setVisibility(View.GONE);
            } else if (activeNetInfo == null && loginUserName != null && !("").equals(loginUserName)) {
                profileMailBox.setVisibility(View.GONE);
            } else {
                profileMailBox.setVisibility(View.VISIBLE);
            }
            profileAvatar.setImageResource(R.mipmap.my_vip_loin);
        } else if (loginUserName != null) {
            UrlImageViewHelper.setUrlDrawable(profileAvatar, null, R.mipmap.my_vip_loin);
            profileMailBox.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize data
     */
    private void initDate(boolean hasChange) {
        Logger.d(TAG, "initDate start. hasChange: " + hasChange);
        // The local history snapshot is taken before syncing, so the onAddBookmarkResult chain
        // works from it; hasChange is passed through to controller.queryBookmarks.
        bookList = db.queryHistory();
        hisNum = 0;
        getDataByGuest(hasChange);
    }

    /**
     * @brief Show favorite list
     */
    private void showFavoritePreview() {
        // If favoritePreAdapter == null, create the adapter
        if (null == favoritePreAdapter) {
            LinearLayoutManager llHistoryManager = new LinearLayoutManager(getContext());

            // Set as a horizontal display
            llHistoryManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Set RecyclerView layout method
            favoritePreListView.setLayoutManager(llHistoryManager);

            // Initialize Adapter
            favoritePreAdapter = new FavoritePreAdapter(mContext);

            // Set Adapter
            favoritePreListView.setAdapter(favoritePreAdapter);
        }

        // Refresh list data
        queryFavorite();
    }

    /**
     * @brief Query favorite list
     */
    private void queryFavorite() {
        Logger.d(TAG, "queryFavorite start.");
        // Guests get no favorites preview; the list is hidden and no query is made.
        if (!LoginTool.getInstance().checkLogin()) {
            favoritePreListView.setVisibility(View.GONE);
            Logger.i(TAG, "queryFavorite: is not login user return");
            return;
        } else {
            favoritePreListView.setVisibility(View.VISIBLE);
        }
        // Get mine Service
        mineService = (IServiceMine) Framework.getInstance().findService("mine.IServiceMine");

        if (null == mineService) {
            Logger.d(TAG, "mineService is null");
        } else {
            mineService.queryFavorites(new IQueryFavoritesCallback() {
                // Belongs to this query's callback instance: once a server result arrives, a later
                // cache result is dropped so it cannot overwrite fresher data.
                private boolean receivedServerResult = false;

                /**
                 * @param isSuccess is success
                 * @param vods list of the Vod from server.
                 * @param extInfo extInfos From result.
                 * @brief On query result.
                 */
                @Override
                public void onQueryResult(final boolean isSuccess, final List<Vod> vods,
                        Map<String, String> extInfo) {

                    if (vods == null) {
                        Logger.d(TAG, "the query list is null.");
                        return;
                    }

                    // Results without the cache key are always handled. E.g. server first sets the
                    // flag and a later cache result returns here; cache first is shown, then the
                    // server result replaces it.
                    if (extInfo != null && extInfo.containsKey("EXT_GET_FAVORITE_FROM_CACHE")) {
                        Logger.d(TAG, "ext infos: " + extInfo);
                        if (Boolean.valueOf(extInfo.get("EXT_GET_FAVORITE_FROM_CACHE"))) {
                            if (receivedServerResult) {
                                return;
                            }
                        } else {
                            receivedServerResult = true;
                        }
                    }

                    // Results may arrive off the main thread, so the adapter update is posted to
                    // the UI thread. An answer that arrives after the fragment detached is dropped.
                    android.app.Activity activity = getActivity();
                    if (activity == null) {
                        Logger.i(TAG, "onQueryResult: activity is null return");
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleQueryResult(isSuccess, vods);
                        }
                    });
                }
            });
        }
    }

    /**
     * @param isSuccess is success
     * @param vods list of the Vod from server.
     * @brief Handle query result.
     */
    private void handleQueryResult(boolean isSuccess, List<Vod> vods) {
        Logger.d(TAG, "handleQueryResult start.");
        // Use vod instances sdk directly
        favoriteList.clear();
        favoriteList.addAll(vods);

        favoritePreAdapter.setVods(favoriteList);

        // The event type is FavoriteActivity's simple name, so subscribers to that type receive
        // the updated favorite list.
        EventMessage message = new EventMessage(FavoriteActivity.class.getSimpleName());
        EventValue value = new EventValue();
        value.setObj(favoriteList);

        message.setValue(value);

        // Message Distribution
        EventBusFactory.getInstance().getCommon().getPublisher().post(message);
    }

    /**
     * @brief Show download list
     */
    private void showDownloadPreview() {
        Logger.d(TAG, "showDownloadPreview !");
        // If myDownloadOutAdapter == null, create the adapter
        if (null == myDownloadOutAdapter) {
            LinearLayoutManager downloadmanager = new LinearLayoutManager(getContext());

            // Set as a horizontal display
            downloadmanager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Set RecyclerView layout method
            downloadPreListView.setLayoutManager(downloadmanager);

            //  Initialize Adapter
            myDownloadOutAdapter = new DownloadAdapter(mContext);

            // Set Adapter
            downloadPreListView.setAdapter(myDownloadOutAdapter);
        }
    }
    /**
     * Log in to get data source
     */
    private void getDataByUser(boolean hasChange) {
        Logger.d(TAG, "getDataByUser start.");
        controller.queryBookmarks(BookmarkType.VOD_BOOKMARK, hasChange);
        isFromDB = false;
    }

    /**
     * Sync local bookmarks when logged in and online
     */
    private void getDataByGuest(boolean hasChange) {
        Logger.d(TAG, "getDataByGuest start.");
        // Guests and devices without an active network stop here: neither the local upload nor the
        // server query runs.
        if (!LoginTool.getInstance().checkLogin()
                || ((ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {

            return;
        }
        synLocalBookmarks(hasChange);
    }

    /**
     * Sync history records made before login
     */
    private void synLocalBookmarks(boolean hasChange) {
        // Pending local bookmarks are uploaded first, and addBookmarkSucceed then clears the local
        // table and queries the server; with nothing pending the server is queried directly unless
        // an upload chain has just done so.
        Logger.d(TAG, "synLocalBookmarks.");
        UserBookmark[] userBookmarks = VodUtil.getInstance()
                .getLocalSynBookmarks(getActivity());
        if (userBookmarks.length > 0) {
            Logger.d(TAG, "synLocalBookmarks, addBookmarks.");
            controller.addBookmarks(userBookmarks);
        } else {
            if (!isAddBookmark) {
                getDataByUser(hasChange);
            }
        }
    }

    /**
     * Update the history preview
     *
     * @param nodata nodata
     */
    private void checkNoData(boolean nodata) {
        // Caps hisNum, then copies mBookmarkList into the adapter's list; an empty list hides the
        // preview and requestLayout lets the page resize.
        if (hisNum > PLAY_SIZE_MAX) {
            hisNum = PLAY_SIZE_MAX;
        }
        Logger.i(TAG, "checkNoData = " + nodata);
        historyPreListView.setVisibility(
                nodata ? View.GONE : View.VISIBLE);
        historyAdapters.bookmarks.clear();
        historyAdapters.bookmarks.addAll(mBookmarkList);
        historyAdapters.notifyDataSetChanged();
        layout.requestLayout();

    }

    @Override
    public void onPause() {
        super.onPause();
        // All pending messages of updateUIHandler are dropped on pause, so queued count or account
        // updates are not delivered while the page is hidden.
        updateUIHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Releases the subscriber and receiver registered in onCreateView and cancels in-flight
        // bookmark requests.
        mSubscriber.unregister();
        BroadcastManagerUtil.unregisterReceiver(getActivity(), receiver);
        Logger.d(TAG, "onDestroy(), this:" + this);
        if (controller != null) {
            controller.cancelAllTask();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // The base URL, language and user id are read before the fast-click check; the FAQ and
        // feedback branches build their pages from them.
        String url = StaticClass.userReback();
        String lang = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
        String userid = SessionService.getInstance().getUserIdValue();
        // Every click is subject to StaticClass.isFastClick(); a too-fast click does nothing at
        // all.
        if (StaticClass.isFastClick()) {
            Logger.d(TAG, "Fast click !");
            return;
        }
        switch (view.getId()) {
            case R.id.menu_opr:
            case R.id.name_mailbox:
                if (!LoginTool.getInstance().checkLogin()) {
                    Logger.d(TAG, "click event, do login.");
                    startLoginActivity();
                } else {
                    Logger.d(TAG, "click event, go to VIP.");
                    startVIPActivity();
                }
                break;
            case R.id.my_integral_layout: {
                jumpToIntegralMall(false);
            }
            break;
            case R.id.my_integral_task_layout: {
                // integralHandler stores USER_CHECK_IN_TAG only while the user has not signed in
                // today, and that case opens the mall in check-in mode.
                if ((int) mLoginIntegralTaskLayout.getTag() == USER_CHECK_IN_TAG) {
                    Logger.d(TAG, "onClick: click sign in should reward ");
                    jumpToIntegralMall(true);
                } else {
                    jumpToIntegralMall(false);
                }
            }
            break;
            case R.id.integral_in_guest: {
                // The guest block is meant for logged-out users; if tapped while logged in, only
                // an error is logged.
                if (!LoginTool.getInstance().checkLogin()) {
                    Logger.d(TAG, "click event, do login.");
                    startLoginActivity();
                } else {
                    Logger.e(TAG, "onClick: error is login");
                }
            }
            break;
            // VIP membership
            case R.id.vip_layout:
                startVIPActivity();
                break;

            // History
            case R.id.history_layout:
                if (!LoginTool.getInstance().checkLogin()) {
                    startLoginActivity();
                } else {
                    // The count is recomputed from the current list just before opening the
                    // history screen.
                    hisNum = mBookmarkList.size();
                    MyHistoryActivity.start(getActivity(), hisNum, isFromDB);
                }
                break;
            // download
            case R.id.download_layout:
                if (!LoginTool.getInstance().checkLogin()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(getActivity(), DownloadActivity.class));
                }
                break;
            // Favorite
            case R.id.favorite_layout:
                if (!LoginTool.getInstance().checkLogin()) {
                    Logger.d(TAG, "click event, do login.");
                    startLoginActivity();
                } else {
                    Intent favoriteIntent = new Intent(getActivity(), FavoriteActivity.class);
                    // The favorites screen receives the current list serialized to JSON under
                    // "favoriteList".
                    favoriteIntent.putExtra("favoriteList", JSONParser.toJSON(favoriteList));
                    startActivity(favoriteIntent);
                }
                break;

            // Settings
            case R.id.setting_layout:
                startActivity(new Intent(getActivity(), MySettingNewActivity.class));
                break;
            // FAQ
            case R.id.faq_layout:
                // With a base URL B and language "en" the page is B/faq.html?lang=en; nothing
                // opens and no event is sent when the base is empty.
                String fqlUrl = url + "/faq.html?lang=" + lang;
                if (!TextUtils.isEmpty(url)) {
                    sendEvent();
                    AgreementActivity.startPage(getActivity(),
                            AgreementActivity.TitleViewType.FAQ, fqlUrl);
                }
                break;
            // Feedback
            case R.id.feedback_layout:
                String feedbackUrl = url + "/feedback.html?lang=" + lang;
                if (!TextUtils.isEmpty(url)) {
                    // The feedback event carries the user id as its action and is also tracked
                    // with the sent-feedback event token before the page opens.
                    AnalyticsFeedBackEvent event = new AnalyticsFeedBackEvent();
                    event.setAction(userid);
                    AnalyticsManager.getInstance().sendEvent(event);
                    AdjustManager.getInstance().trackEvent(
                            AdjustEventTokenInfo.getInstance().getSentFeedback());

                    AgreementActivity.startPage(getActivity(),
                            AgreementActivity.TitleViewType.FEEDBACK, feedbackUrl);

                }
                break;
            // Phone call Customer Service
            case R.id.contactus_phone_iv: {
                // ACTION_DIAL opens the dialer with the number from the icon tag filled in; it
                // does not place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + view.getTag()));
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
            }
            break;
            // Send mail
            case R.id.contactus_email_iv: {
                Intent mailToIntent = new Intent(Intent.ACTION_SENDTO);
                // The address comes from the icon tag; a URI whose text is empty or contains a
                // backslash is dropped, and the send intent is then started without data.
                String mailData = "mailto:" + view.getTag();
                Uri mailUri = Uri.parse(mailData);
                if (mailUri != null) {
                    String tempData = mailUri.toString();
                    if (TextUtils.isEmpty(tempData) || tempData.contains("\\\\.") || tempData
                            .contains("\\.") || tempData.contains("\\")) {
                        mailUri = null;
                    }
                }

                if (mailUri != null) {
                    mailToIntent.setData(mailUri);
                }
                startActivity(mailToIntent);
            }
            break;
            // Open Twitter or Facebook
            case R.id.contactus_twitter_iv:
            case R.id.contactus_facebook_iv: {
                // Both social rows open the URL stored in their icon tag in an in-app page.
                AgreementActivity.startPage(getActivity(), AgreementActivity.TitleViewType.CONTACT_US,
                        (String) view.getTag());
            }
            break;

            default:
                break;
        }
    }

    /**
     * The check-in flag is stored in IntegralUtils before the integral mall URL opens in
     * AgreementActivity.
     */
    private void jumpToIntegralMall(boolean isCheckIn) {
        IntegralUtils.setIsClickCheckIn(isCheckIn);
        AgreementActivity.startPage(getActivity(), AgreementActivity.TitleViewType.INTEGRAL_MALL,
                IntegralUtils.getIntegralUrl());
    }

    private void startVIPActivity() {
        SubscribeHelper.getInstance();
        // Opens the VIP page with "other" as the entry source.
        SubscribeHelper.startVip("other");
    }

    /**
     * Launch login interface
     */
    private void startLoginActivity() {
        // Opens login with "my" as the entry source.
        LoginTool.getInstance().startLoginActivity("my", "", "");
    }

    /**
     * Keep the view pager from intercepting move events
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On move events the main pager is looked up once through PhoneMainActivity and told not
        // to intercept; returning false leaves the event to the touched view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mviewPage == null) {
                    PhoneMainActivity activity = (PhoneMainActivity) getActivity();
                    if (activity != null) {
                        mviewPage = activity.getViewPager();
                    }
                }
                if (mviewPage != null) {
                    mviewPage.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Click to jump to the playback page
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (DealSecondClickUtil.isFastDoubleClick(CLICK_TIME)) {
            Logger.i(TAG, "onItemClick: too fast");
            return;
        }
        if (position >= mBookmarkList.size()) {
            Logger.i(TAG, "onItemClick: positon out of range");
            return;
        }
        ComboBookmark comboBookmark = mBookmarkList.get(position);
        playDownloadOrOnline(comboBookmark);
    }

    /**
     * Offline playback is used only when the vod has a task record that has a content id, is
     * marked downloaded (isDownloaded == 1) and no network is active; e.g. a finished download
     * tapped offline is authorised and played locally, and the same item tapped online opens its
     * detail page.
     */
    private void  playDownloadOrOnline(ComboBookmark comboBookmark) {
        com.huawei.videocloud.sdk.mem.bean.Vod vod = comboBookmark.myself;
        if (null != vod) {
            // taskEntity is a field and is reassigned only when the bookmark carries a vod.
            taskEntity = helper.getTaskByVodId(vod.getId());
        }
        // Check network state
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Play the downloaded file when offline, otherwise open the detail page
        if (null != taskEntity && null != taskEntity.contentId && taskEntity.isDownloaded == 1
                && activeNetInfo == null) {
            if (null != vod) {
                // Download authorization
                VodUtil.getInstance().
                        authoriationBookMarkFirst(
                                mContext, taskEntity.contentId, vod, downloadVodBookMarkTime);
            }
        } else {

            // PhoneMainActivity shows the detail view inline; any other host opens the detail
            // activity. Both tag the source as "history".
            if (getActivity() instanceof PhoneMainActivity) {
                Logger.i(TAG, "play online , to vodDetailView");
                Intent intent = VodUtil.getInstance()
                        .getToComboBookmarkDetailIntent(getActivity(), comboBookmark,
                                "history", AdjustEventValue.PLAY_FROM_HISTORY);
                ((PhoneMainActivity) getActivity()).showPhoneVodDetailView(intent);
            } else {
                Logger.i(TAG, "play online , to vodDetailActivity");
                VodUtil.getInstance().goToComboBookmarkDetail(getActivity(), comboBookmark,
                        "history", AdjustEventValue.PLAY_FROM_HISTORY);
            }

        }
    }

    /**
     * Request success
     */
    @Override
    public void getBookmarkSucceed(List<ComboBookmark> bookmarks) {
        Logger.i(TAG, "getBookmarkSucceed.");
        // Order matters: the list is replaced first, the local table is merged from it, then the
        // prompts are decided, and finally the count and preview are updated.
        mBookmarkList.clear();
        mBookmarkList.addAll(bookmarks);
        synLocalHistoryEntity(bookmarks);
        // When user info must be fetched, the last-history prompt waits for integralHandler: codes
        // 3 and 4 call showLastHistory, and code 2 shows the birthday prompt instead.
        if (shouldFetchUserInfo()) {
            Logger.i(TAG, "fetchUserInfo");
            // should fetch user info
            integral.fetchUserInfo();
        } else {
            Logger.i(TAG, "showLastHistory");

            // should not fetch user info, show the last history directly
            showLastHistory();
        }
        // Check history exists
        if (hisNum > PLAY_SIZE_MAX) {
            hisNum = PLAY_SIZE_MAX;
        } else {
            hisNum = mBookmarkList.size();
        }

        checkNoData(mBookmarkList.isEmpty());
    }

    /**
     * Merges the server list into the local history table: an empty server list deletes every
     * local record; an empty local table takes the whole server list; otherwise each server record
     * is inserted when absent locally or when it is newer.
     */
    private void synLocalHistoryEntity(List<ComboBookmark> bookmarks) {
        if (!ArrayUtils.isEmpty(bookmarks)) {
            // Records are built from mBookmarkList, the server list just stored, not from the
            // local table.
            List<BookmarkRecord> localHistorys = VodUtil.getInstance()
                    .comboBookmarksToHistoryEntitys(mBookmarkList, true);

            if (localHistorys != null) {
                boolean bookmarkFound;
                List<BookmarkRecord> needUpdate;
                // 1. Query historical records from local database
                List<BookmarkRecord> local2SyncList = db.queryHistory();
                if (ArrayUtils.isEmpty(local2SyncList)) {
                    db.insertHistoryList(localHistorys);
                } else {
                    // 2. merge local and server-side list of historical records, to the lastest historical record
                    needUpdate = new ArrayList<>();
                    // E.g. server records A (updated later than the local A) and B (absent
                    // locally): A is rewritten, B is inserted, and local records missing from the
                    // server list stay untouched.
                    for (BookmarkRecord localhistorys : localHistorys) {
                        bookmarkFound = false;
                        for (BookmarkRecord historyEntity2Sync : local2SyncList) {
                            if (localhistorys.vodId.equals(historyEntity2Sync.vodId)) {
                                // Keep the record with the newer update time
                                ComboBookmark comboBookmark1 = JsonUtil
                                        .fromJson(localhistorys.bookmarkJson);
                                ComboBookmark comboBookmark2 = JsonUtil
                                        .fromJson(historyEntity2Sync.bookmarkJson);
                                // The update times are compared as values from getUpdateTime(),
                                // not as parsed dates. A record with an equal time is counted as
                                // found but is not rewritten; an unreadable local one is.
                                if (null == comboBookmark2 || comboBookmark1.bookmark.getUpdateTime()
                                        .compareTo(comboBookmark2.bookmark.getUpdateTime()) > 0) {
                                    needUpdate.add(localhistorys);
                                }
                                bookmarkFound = true;
                                break;
                            }
                        } // end of for

                        if (!bookmarkFound) {
                            needUpdate.add(localhistorys);
                        }
                    } // end of for
                    // 3. update local database
                    db.insertHistoryList(needUpdate);
                }
            }
        } else {
            // There are no historical records, delete all records
            db.deleteAll();
        }

    }

    /**
     * True while integral is enabled and the "get-user-info" flag is unset; integralHandler sets
     * the flag on codes 2 and 3, so user info is fetched until one of those arrives.
     */
    private boolean shouldFetchUserInfo() {
        if (!IntegralUtils.isIntegralEnable()) {
            Logger.i(TAG, "shouldFetchUserInfo: not config , return false");
            return false;
        }
        Object needSave = ViewUtils.getSPData(getActivity(), "get-user-info", false);
        Logger.i(TAG, "shouldFetchUserInfo: !saved " + !((Boolean) needSave));
        return !((boolean) needSave);
    }

    private void showSetBirthdayLayout(int totalPartner) {
        // The flag is set first so showLastHistory stays silent; the host activity must be a
        // BaseMainActivity.
        mHadShowSetBirthdayLayout = true;
        ((BaseMainActivity) getActivity()).initSetBirthdayLayout(totalPartner);

    }

    private void showLastHistory() {
        Logger.e(TAG, "showLastHistory: mHadShowHistory " + mHadShowHistory + " mHadShowSetBirthdayLayout " + mHadShowSetBirthdayLayout);
        // Returns early once the prompt has shown or the birthday prompt has taken its place, so
        // the prompt appears at most once per session.
        if (mHadShowHistory || mHadShowSetBirthdayLayout) {
            return;
        }
        ((BaseMainActivity) getActivity()).initLastHistory(mBookmarkList);
        mHadShowHistory = true;
    }

    @Override
    public void deleteBookmarkSucceed() {

    }

    /**
     * Delete Request success
     */
    @Override
    public void clearBookmarkSucceed() {
    }

    @Override
    public void clearBookmarkFailed(int failCode, ErrorInfo error) {

    }

    @Override
    public void addBookmarkSucceed() {
        // add success
        Logger.d(TAG, "addBookmarkSucceed!");
        // After pending local bookmarks are uploaded, the local table is wiped and refilled from
        // the server list when getBookmarkSucceed merges it.
        db.deleteAll();
        getDataByUser(false);
    }

    @Override
    public void onException(int resultCode) {
    }

    /**
     * E.g. channels report 3 (colCount 2 → 1, nothing sent), then VODs report 5 (1 → 0): the
     * message carries 8. Further callbacks before onResume resets the count push it below 0 and
     * send nothing.
     */
    public void queryChannelFavoriteSucceed(List<Channel> programsChannels) {
        colCount--;
        colChannelNum = programsChannels.size();
        if (colCount == 0) {
            Message message = new Message();
            message.what = UPDATE_NUM;
            message.arg1 = colChannelNum + colNum;
            updateUIHandler.sendMessage(message);
        }
    }

    public void queryVODFavoriteSucceed(List<com.huawei.videocloud.sdk.mem.bean.Vod> vods) {
        colCount--;
        colNum = vods.size();
        if (colCount == 0) {
            Message message = new Message();
            message.what = UPDATE_NUM;
            message.arg1 = colChannelNum + colNum;
            updateUIHandler.sendMessage(message);
        }
    }

    public void queryContentFavouriteSucceed(List<Content> content) {

    }

    @Override
    public void onQueryBookmark(int resultCode) {

    }

    @Override
    public void onQueryBookmarkException(Exception exception) {

    }

    // AddBookmarkCallBack interface
    @Override
    public void onAddBookmarkResult(String contentId, boolean success) {
        Logger.d(TAG, "onAddBookmarkResult!");
        // A false result changes nothing, so the chain stops there.
        if (success) {
            if (!StringUtil.isEmpty(contentId)) {
                // The content is marked "0" in the local table once its upload succeeds.
                db.updateHasLogin(contentId, "0");
            }
            // Delete local history records
            if (mHistoryEntity != null) {
                db.deleteHistory(mHistoryEntity.vodId, "vodid");
            }
            // The tail record is dropped. E.g. bookList [r1, r2, r3] loses r3 and r2 is uploaded
            // next; once the list is empty, the server query runs and isAddBookmark stops
            // synLocalBookmarks from issuing a second one.
            if (bookList != null && bookList.size() > 0) {
                bookList.remove(bookList.size() - 1);
            }
            if (bookList != null && bookList.size() > 0) {
                // The last record was removed above. The next upload runs only while at least one
                // element is left.
                mHistoryEntity = bookList.get(bookList.size() - 1);
                // progressTime and bookmarkType are parsed as integers, e.g. "90500" becomes 90500
                // / 1000 = 90; a non-numeric value is logged and the chain ends without the server
                // query.
                try {
                    vodBookmarkController.addBookmark(
                            mHistoryEntity.contentId, mHistoryEntity.fatherId,
                            Integer.parseInt(mHistoryEntity.progressTime) / 1000,
                            Integer.parseInt(mHistoryEntity.bookmarkType));
                } catch (NumberFormatException ex) {
                    Logger.e(TAG, "onAddBookmarkResult  parseInt ProgressTime Or getBookmarkType has exception : " + ex.getMessage());
                }
            } else {
                getDataByUser(false);
                isAddBookmark = true;
            }
        }
    }

    @Override
    public void queryOrderSecceed(List<SubscriptionInfo> infos) {
        // Starts from the full count and subtracts each entry with price object type 2 and no
        // content id; e.g. 5 infos with 2 such entries give arg1 3.
        int currCount = infos.size();
        Logger.i(TAG, "queryOrderSecceed");
        // Number of filtered subscription out of the package, do not include content subscribe
        for (int i = 0; i < infos.size(); i++) {
            SubscriptionInfo subscriptionInfo = infos.get(i);
            if (subscriptionInfo.getPriceObjectType() == 2 && subscriptionInfo.getContentId() == null) {
                currCount--;
            }
        }
        Message message = new Message();
        message.what = UPDATE_PURNUM;
        message.arg1 = currCount;
        updateUIHandler.sendMessage(message);
    }

    @Override
    public void queryOrderFailed(int i, ErrorInfo errorInfo) {
    }

    @Override
    public void onOrderException(int resultCode) {
    }

    public void refresh() {
        Logger.i(TAG, "refresh");
        // To get network status is Manager
        ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo(); // Get the network connection status
        if (ni == null) {
            getDataByGuest(true);
        }
        // The "applogin" flag is cleared whether or not a network is available.
        ViewUtils.saveSPData(App.getContext(), "applogin", false);

    }

    @Override
    public void loginFinish(String userId, boolean success) {
        super.loginFinish(userId, success);
        // Cleared before checking success so the next history load may show the last-history
        // prompt again.
        mHadShowHistory = false;
        if (success) {
            Logger.i(TAG, "loginFinish");
            // To get network status is Manager
            ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo(); // Get the network connection status
            // hasChange is true only when the login finished without an active network.
            if (ni == null) {
                initDate(true);
            } else {
                // Login success
                initDate(false);
            }
            ViewUtils.saveSPData(App.getContext(), "applogin", false);
        }
    }

    /**
     * @param msg massage: The msg needs to contain the favorite list data.
     *            The value and obj of msg is the favorite list.
     */
    private void handleDeleteFavoriteEvent(EventMessage msg) {
        Logger.d(TAG, "handleDeleteFavoriteEvent start.");
        // A missing value or list in the event falls back to a fresh server query.
        EventValue value = msg.getValue();
        if (value == null) {
            Logger.i(TAG, "handleDeleteFavoriteEvent: value is null queryFavorite and return");
            queryFavorite();
            return;
        }
        List<Vod> favoriteList = (List<Vod>) value.getObj();
        if (favoriteList == null) {
            Logger.i(TAG, "handleDeleteFavoriteEvent: obj is null queryFavorite and return");
            queryFavorite();
            return;
        }
        // The field list is refilled in place from the event's list, which shadows it by name
        // here.
        this.favoriteList.clear();
        this.favoriteList.addAll(favoriteList);
        // Update favorite list information
        favoritePreAdapter.setVods(this.favoriteList);
    }

    /**
     * Replaced in onCreateView by the localized login label; refreshUserVipInfo shows it as header
     * text when logged out.
     */
    private String loginString = "";

    /**
     * @brief Refresh user VIP information.
     */
    private void refreshUserVipInfo() {
        // Logged in: the header shows the masked id, and the avatar and product name depend on VIP
        // state. Logged out: the login label, the default avatar and no product line.
        Logger.d(TAG, "refreshUserVipInfo");
        // Current user id
        String strUserId = SessionService.getInstance().getUserIdValue();
        // Check user login
        if (LoginTool.getInstance().checkLogin()) {
            // Mask the middle digits of the user id
            if (strUserId.length() == 7) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{0}(\\d{4})", "$1****$2");
            }
            if (strUserId.length() == 8) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{1}(\\d{4})", "$1****$2");
            }
            if (strUserId.length() == 9) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{2}(\\d{4})", "$1****$2");
            }
            if (strUserId.length() == 10) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{3}(\\d{4})", "$1****$2");
            } else if (strUserId.length() == 11) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } else if (strUserId.length() == 12) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{5}(\\d{4})", "$1****$2");
            } else if (strUserId.length() == 13) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{6}(\\d{4})", "$1****$2");
            } else if (strUserId.length() == 14) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{7}(\\d{4})", "$1****$2");
            }
            if (strUserId.length() == 15) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{8}(\\d{4})", "$1****$2");
            }
            if (strUserId.length() == 16) {
                mNumber = strUserId.replaceAll("(\\d{3})\\d{9}(\\d{4})", "$1****$2");
            }
            profileMailBox.setText(mNumber);
            profileMailBox.setTextColor(SkinCompatResources.getColor(getContext(),R.color.c20));

            // For a VIP, the name of the subscribed product from the subscribe service is shown
            // under the avatar.
            IServiceSubscribe serviceSubscribe = (IServiceSubscribe) Framework.getInstance()
                    .findService("subscribe.IServiceSubscribe");
            if (serviceSubscribe.isVip()) {


                Order tempOrder = serviceSubscribe.getSubscribedProduct();
                profileAvatar.setImageResource(R.mipmap.my_vip_login_h);
                vipDaysView.setVisibility(View.VISIBLE);
                vipDaysView.setText(tempOrder.getName());
            } else {
                profileAvatar.setImageResource(R.mipmap.my_vip_loin);
                if (vipDaysView.getVisibility() == View.VISIBLE) {
                    vipDaysView.setVisibility(View.GONE);
                }
            }
        } else {
            profileMailBox.setText(loginString);
            profileMailBox.setTextColor(SkinCompatResources.getColor(getContext(),R.color.c20));
            // Default gravatar
            profileAvatar.setImageResource(R.mipmap.my_vip_loin);
            if (vipDaysView.getVisibility() == View.VISIBLE) {
                vipDaysView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // onResume uses this flag to decide on integral fetching and analytics reporting.
        isSelected = true;
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        isSelected = false;
    }

    @Override
    public String googleAnalyticScreenName() {
        // Screen name the base class reports to analytics.
        return "my";
    }

    /**
     * FAQ Event Statistics
     */
    private void sendEvent() {
        AnalyticsFaqEvent event = new AnalyticsFaqEvent();
        AnalyticsManager.getInstance().sendEvent(event);
    }


    /**
     * Shows the logged-in integral block, hides the guest block and the right-hand icon.
     */
    private void onFetchPersonIntegralSuccess() {
        // Update Integral field display
        mTotalIntetalLayout.setVisibility(View.VISIBLE);
        mLoginIntegralLayout.setVisibility(View.VISIBLE);
        mGuestIntegralLayout.setVisibility(View.GONE);
        mLoginIntegralRightIcon.setVisibility(View.GONE);
    }


    /**
     * Handles UPDATEUI by refreshing the account header and then saving the names it loaded;
     * messages still queued are dropped in onPause.
     */
    private ViewHandler updateUIHandler = new ViewHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATEUI:
                    initAccountView();
                    setUserInfoInSP();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives integral model results; the log lines name them: 4 user-info fetch failed, 2
     * success with birthday unset (arg1 carries the partner count), 3 success with birthday set, 0
     * person integral data in obj, 1 hides the panel.
     */
    private ViewHandler integralHandler = new ViewHandler() {

        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "handleMessage: what is " + msg.what);
            switch (msg.what) {
                case 1:
                    mTotalIntetalLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    Logger.d(TAG, "handleMessage: FETCH_PERSON_USER_INFO_FAILED");
                    showLastHistory();
                    break;
                case 2:
                    Logger.d(TAG, "handleMessage: FETCH_PERSON_USER_INFO_SUCCESS_BIRTHDAT_UNSET");
                    int totalPartner = msg.arg1;
                    showSetBirthdayLayout(totalPartner);
                    // Saving the flag makes shouldFetchUserInfo return false, so later history
                    // loads go straight to showLastHistory.
                    ViewUtils.saveSPData(getActivity(), "get-user-info", true);
                    break;
                case 3:
                    Logger.d(TAG, "handleMessage: FETCH_PERSON_USER_INFO_SUCCESS_BIRTHDAT_SET");
                    ViewUtils.saveSPData(getActivity(), "get-user-info", true);
                    showLastHistory();
                    break;
                case 0:
                    onFetchPersonIntegralSuccess();
                    PersonIntegralInfo personIntegralInfo = (PersonIntegralInfo) msg.obj;
                    Logger.e(TAG, "handleMessage: personIntegralInfo  is " + personIntegralInfo);
                    // update Integral field display
                    mLoginIntegralPointTextView.setText("" + personIntegralInfo.pointBalance);
                    // update button if is clicked
                    mLoginIntegralTaskLayout.setTag(USER_UNCHECK_IN_TAG);
                    // update button display
                    switch (personIntegralInfo.signInState) {
                        case TYPE_NO_SIGN_IN: {
                            String check_in_desc = MyselfShowFragment.this.getContext()
                                    .getString(R.string.m_daily_sign);
                            mLoginIntegralTaskTextView.setText(check_in_desc);
                            mLoginIntegralTaskLayout.setTag(USER_CHECK_IN_TAG);
                        }
                        break;
                        case TYPE_SIGN_IN_HAS_TASKS: {
                            mLoginIntegralTaskTextView.setText(getString(R.string.m_do_task));
                        }
                        break;
                        case TYPE_SIGN_IN_TASKS_COMEPLTE: {
                            mLoginIntegralTaskTextView.setText(getString(R.string.m_spend_points));
                        }
                        break;
                        default: {
                            Logger.d(TAG, "handleMessage: no such value");
                        }
                    }
                    break;
                default: {
                    Logger.i(TAG, "handleMessage: no such value");
                }
            }
        }
    };

}
