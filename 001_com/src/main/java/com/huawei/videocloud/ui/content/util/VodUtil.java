/*
 * Shared VOD helper reached through getInstance. It builds and starts the intents that open the
 * VOD detail, discover and offline player screens, putting a Vod into the intent only as the long
 * key returned by ObjectContainer.push. One-shot flags for push, boot and external entry are set
 * by callers, copied into the next detail intent and then cleared, so a caller sets the flag first
 * and builds the intent afterwards. It also moves bookmarks between ComboBookmark, BookmarkRecord
 * rows and UserBookmark uploads, and folds downloader status JSON into DownloadRecord lists. The
 * rest styles price, hot/new and clarity views from config-center values and copies a Vod field by
 * field into the plugin SDK Vod type.
 */
package com.huawei.videocloud.ui.content.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.ability.util.MathUtils;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.adapter.db.model.BookmarkRecord;
import com.huawei.videocloud.adapter.db.impl.HistoryDatabase;
import com.huawei.videocloud.adapter.prefs.PreferenceHelper;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.controller.personal.bean.ComboBookmark;
import com.huawei.videocloud.framework.component.adjust.AdjustEventValue;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsCacheVideoEvent;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsVideoDetailsEvent;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.CacheVideoEvent;
import com.huawei.videocloud.framework.component.stat.events.TopicsDetailsEvent;
import com.huawei.videocloud.framework.component.stat.events.VideoDetailsEvent;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.logic.impl.login.LoginTool;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.logic.impl.player.core.media.BitrateResolver;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.BookmarkType;
import com.huawei.videocloud.sdk.mem.bean.Cast;
import com.huawei.videocloud.sdk.mem.bean.CastInfo;
import com.huawei.videocloud.sdk.mem.bean.Category;
import com.huawei.videocloud.sdk.mem.bean.Chapter;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Sitcom;
import com.huawei.videocloud.sdk.mem.bean.UserBookmark;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.ui.content.secondary.DiscoverNormalMoreActivity;
import com.huawei.videocloud.ui.content.secondary.download.autodownload.DownloadTaskManager;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadRecord;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTaskParam;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodBlackActivity;
import com.huawei.videocloud.ui.main.PhoneMainActivity;
import com.huawei.videocloud.ui.player.activity.PlayerFullActivity;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.JsonUtil;
import com.huawei.videocloud.util.ObjectContainer;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ToastUtil;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.StringUtil;
import com.elrotec.plugable.api.player.data.MediaInfo;
import com.elrotec.plugable.api.player.data.PlayerInfo;
import com.elrotec.plugable.api.player.data.PlayerType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Final class with a private constructor. The single instance holds the navigation flags, the
 * bitrate resolver and the reused statistics events, and only instance creation takes a lock.
 */
public final class VodUtil {

    /**
     * Default icon width in dp, converted with ScreenUtils.dip2px for the hot, new, vip and free
     * icons; the 47 and 54 dp widths are chosen by language, package check or price.
     */
    private static final float CONSTAINVALUE = 30.0f;
    /**
     * Map keys under which getCasts returns the joined director and actor names.
     */
    private static final String ACTOR = "actor";
    private static final String DIRECTOR = "director";
    private static final String TAG = "VodUtil";
    /**
     * Value stored in DownloadTask.mFatherVodId for a download with no parent series.
     * authoriationBookMarkFirst treats any other value as a parent series id to resolve.
     */
    public static final String NA_FATEHER_ID = "NA_FATEHER_ID";
    public static final String NA_FATEHER_NAME = "NA_FATEHER_NAME";
    /**
     * Intent extra key for the ArrayList of content ids sent with the remove-notification
     * broadcast in deleteExceptionTask.
     */
    public static final String DELETE_CONTENTID_KEY = "deleteContentId";

    /**
     * SimpleDateFormat pattern for bookmark update times: a 14-digit local stamp running from year
     * to seconds, with no separators.
     */
    private static final String LOCAL_BM_MODE = "yyyyMMddHHmmss";
    private static final String ACTION_DOWNLOAD_SUCCESS_TEXT = "com.huawei.himovie.permission.downloadsuccess";
    /**
     * Action of the local broadcast sent after failed download tasks are deleted.
     */
    private static final String REMOVE_NOTIFICATION = "remove_notifition";

    /**
     * volatile, so the double-checked locking in getInstance never hands a partly constructed
     * instance to another thread.
     */
    private static volatile VodUtil gInstance = null;
    /**
     * Intent extra key that carries AdjustEventValue.stringValue() in every detail intent built
     * here.
     */
    private final String keyAdjustVodFrom = "adjustVodFrom";
    /**
     * Event objects are created on first use and then reused. Each send overwrites their fields,
     * so they only ever hold the values of the last event.
     */
    private VideoDetailsEvent videoDetailsEvent;
    private AnalyticsVideoDetailsEvent analyticsVideoDetailsEvent;
    private TopicsDetailsEvent topicsDetailsEvent;
    /**
     * One-shot flags. A caller sets one, the next detail intent copies it as an extra, and the
     * builder clears it, so each flag affects a single navigation.
     */
    private boolean isComeFromPush = false;
    private boolean isFromExternal = false;
    private boolean isComeFromBoot = false;
    private boolean isFromStill = false;
    /**
     * Set from outside through setResolution2BitRate and null until then. While it is null,
     * setDownloadClarity skips enabling and disabling the clarity buttons.
     */
    private BitrateResolver mResolution2BitRate;

    private VodUtil() {
    }

    /**
     * Sets the push flag. The next getToVodNormalDetailIntent or index-based goToVodNormalDetail
     * call reads it and resets it to false.
     */
    public void setComeFromPush(boolean isComeFromPush) {
        this.isComeFromPush = isComeFromPush;
    }

    /**
     * Lazy singleton with double-checked locking. The first check skips the lock once the instance
     * exists; the second, inside the lock, stops two threads that both saw null from creating two
     * instances.
     */
    public static VodUtil getInstance() {
        if (gInstance == null) {
            synchronized (VodUtil.class) {
                if (gInstance == null) {
                    gInstance = new VodUtil();
                }
            }
        }
        return gInstance;
    }

    public boolean isFromStill() {
        return isFromStill;
    }

    public void setFromStill(boolean fromStill) {
        this.isFromStill = fromStill;
    }

    public void setResolution2BitRate(BitrateResolver resolution2BitRate) {
        mResolution2BitRate = resolution2BitRate;
    }

    public String getKeyAdjustVodFrom() {
        return keyAdjustVodFrom;
    }

    /**
     * Returns whatever setResolution2BitRate last stored, which may be null.
     */
    private BitrateResolver getRateResolution() {
        return mResolution2BitRate;
    }

    /**
     * Joins cast names by role: role type "1" goes into the director string, "0" into the actor
     * string, and any other role is dropped. Null or empty input returns an empty map with neither
     * key; otherwise both keys are present, possibly with empty values.
     */
    public Map<String, String> getCasts(final List<CastInfo> castInfos) {
        Map<String, String> castsMap = new HashMap<>();
        StringBuilder stDirCasts = new StringBuilder();
        StringBuilder stActCasts = new StringBuilder();
        if (castInfos == null || castInfos.isEmpty()) {
            return castsMap;
        }
        for (int i = 0; i < castInfos.size(); i++) {
            String roleType = castInfos.get(i).getRoleType();
            String castsName = castInfos.get(i).getCastName();
            // Entries with a null name are skipped before their role is read.
            if (null != castsName) {
                if (roleType.equals("1")) {
                    stDirCasts.append(castsName + ",");
                } else if (roleType.equals("0")) {
                    stActCasts.append(castsName + " ,");
                }
            }
        }
        // Trims the trailing separator. Directors "A," "B," give "A,B". Actors are joined with "
        // ,", so "A ,B ," loses only the final comma and becomes "A ,B ", keeping the space.
        String directors = stDirCasts.length() > 0 ? stDirCasts.substring(0, stDirCasts.length() - 1) : "";
        String actors = stActCasts.length() > 1 ? stActCasts.substring(0, stActCasts.length() - 1) : "";
        castsMap.put(DIRECTOR, directors);
        castsMap.put(ACTOR, actors);
        return castsMap;
    }

    /**
     * Season label for history titles: 0 or a negative number gives "", 3 gives "03", 12 gives
     * "12", and 100 or more keeps all its digits.
     */
    public static String getEpisodeBySeason(final int season) {
        if (season <= 0) {
            return "";
        } else if (season < 10) {
            return "0" + season;
        } else {
            return Integer.toString(season);
        }
    }

    /**
     * Opens the normal detail screen for vod with the given category name and id; a null vod does
     * nothing.
     */
    public void goToVodDetail(final Context context, final Vod vod, final String vodFrom, final String categoryName,
                              final String categoryId, final String categoryType, AdjustEventValue adjustEventValue) {
        if (vod != null) {
            goToVodNormalDetail(context, vod, vodFrom, categoryName, categoryId, adjustEventValue);
        }
    }

    /**
     * Builds the same intent without starting it and returns null for a null vod. Building it
     * still clears the one-shot flags and sends the detail statistics event.
     */
    public Intent getToVodDetailIntent(final Context context, final Vod vod, final String vodFrom, final String categoryName,
                                final String categoryId, final String categoryType, AdjustEventValue adjustEventVaule) {
        Intent intent = null;
        if (vod != null) {
            intent = getToVodNormalDetailIntent(context, vod, vodFrom, categoryName, categoryId, adjustEventVaule);
        }
        return intent;
    }

    /**
     * External entry point. It stores isFromExternal so the next normal detail intent gets
     * isFullScreen=true, and it opens the detail with an empty category id only when the series
     * type is non-zero.
     */
    public void goToVodDetail(final Context context, final Vod vod, boolean isFromExternal, final String vodFrom,
                              final String categoryName, final String categoryType, AdjustEventValue adjustEventVaule) {
        if (vod != null) {
            // The flag is stored before the series-type check, so with series type 0 it stays set
            // until a later normal detail intent consumes it.
            this.isFromExternal = isFromExternal;
            if (vod.getSeriesType() != 0) {
                goToVodNormalDetail(context, vod, vodFrom, categoryName, "", adjustEventVaule);
            }
        }
    }

    /**
     * Index variant that forwards the item index to the detail screen; category name and type do
     * not go into the intent.
     */
    public void goToVodDetail(final Context context, final Vod vod, final int index, final String vodFrom,
                              final String categoryName, final String categoryType, AdjustEventValue adjustEventVaule) {
        if (vod != null) {
            goToVodNormalDetail(context, vod, index, vodFrom, adjustEventVaule);
        }
    }

    /**
     * Builds a detail intent from a bare id. It makes a placeholder Vod holding only the id, type
     * "VIDEO_VOD" and vod type 0; a null or empty id returns null. Unlike the normal builder, it
     * sends no statistics event and does not read the push or external flags.
     */
    public Intent getToVodDetailIntent(final Context context, final String vodId, final String vodFrom, AdjustEventValue adjustEventVaule) {
        Logger.d(TAG, "getToVodDetailIntent, vodId = " + vodId);
        Intent intent = null;
        if (!StringUtil.isEmpty(vodId)) {
            Vod tmpVod = new Vod();
            tmpVod.setId(vodId);
            tmpVod.setVodtype(0);
            tmpVod.setType("VIDEO_VOD");
            intent = new Intent(context, PhoneVodBlackActivity.class);
            // The intent carries only the long key returned by ObjectContainer.push, not the Vod
            // itself.
            long dataKey = ObjectContainer.push(tmpVod);
            // The vod type was set to 0 just above, so on this path the key always goes under
            // "mvod".
            if (tmpVod.getVodtype() == 0) {
                intent.putExtra("mvod", dataKey);
            } else {
                intent.putExtra("fvod", dataKey);
            }
            // adjustEventVaule must be non-null here, because stringValue() is called on it
            // unconditionally.
            intent.putExtra(keyAdjustVodFrom, adjustEventVaule.stringValue());
            intent.putExtra("vodFrom", vodFrom);
            isComeFromBoot = false;
            // Every detail path in this class stores isStartVodDetail=true in shared preferences
            // before the screen is started.
            ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", true);

        }
        return intent;
    }

    /**
     * Starts the intent from getToVodDetailIntent. The emptiness check matches the builder's, so
     * startActivity never receives a null intent from this path.
     */
    public void goToVodDetail(final Context context, final String vodId, final String vodFrom, AdjustEventValue adjustEventVaule) {
        if (!StringUtil.isEmpty(vodId)) {
            context.startActivity(getToVodDetailIntent(context, vodId, vodFrom, adjustEventVaule));
        }
    }

    /**
     * Boot entry point. It starts the main screen and the detail screen together with
     * startActivities, with main first in the array, and both intents carry isFromBoot from the
     * argument.
     */
    public void goToVodDetail(final Context context, final String vodId, boolean isComeFromBoot) {
        if (!StringUtil.isEmpty(vodId)) {
            this.isComeFromBoot = isComeFromBoot;
            Vod tmpVod = new Vod();
            tmpVod.setId(vodId);
            tmpVod.setVodtype(0);
            tmpVod.setType("VIDEO_VOD");
            Intent[] intents = new Intent[2];
            intents[0] = new Intent(context, PhoneMainActivity.class);
            intents[0].putExtra("isFromBoot", this.isComeFromBoot);
            intents[1] = new Intent(context, PhoneVodBlackActivity.class);
            intents[1].putExtra("isFromBoot", this.isComeFromBoot);
            long dataKey = ObjectContainer.push(tmpVod);
            if (tmpVod.getVodtype() == 0) {
                intents[1].putExtra("mvod", dataKey);
            } else {
                intents[1].putExtra("fvod", dataKey);
            }
            // Cleared only after both intents have copied the flag, so the field never stays true
            // past this call.
            this.isComeFromBoot = false;
            ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", true);
            context.startActivities(intents);
            // Logs the detail view with source "boot" after the activities are started.
            videoDetailBuyPoints("boot", tmpVod);
        }
    }

    /**
     * Builds a detail intent from a ComboBookmark: the item goes under "mvod", its parent under
     * "fvod", and the bookmark time goes into a Bundle as "time". A null myself shows the
     * off-shelf toast and returns null.
     */
    public Intent getToComboBookmarkDetailIntent(final Context context, final ComboBookmark comboBm, final String vodFrom, AdjustEventValue adjustEventVaule) {
        Vod tmpVod = comboBm.myself;
        Vod fatherVod = comboBm.parent;

        Intent intent = null;
        if (tmpVod == null) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.m_detail_off_shelf));
        } else {
            intent = new Intent(context, PhoneVodBlackActivity.class);
            Bundle bundle = new Bundle();
            long tmpKey = ObjectContainer.push(tmpVod);
            long fatherKey = ObjectContainer.push(fatherVod);

            intent.putExtra("mvod", tmpKey);
            intent.putExtra("fvod", fatherKey);
            intent.putExtra("isTitleOrPoster", tmpVod.getTitleOrPoster());
            intent.putExtra(keyAdjustVodFrom, adjustEventVaule.stringValue());

            // This is the same bookmark time that authoriationBookMarkFirst multiplies by 1000 to
            // get a millisecond position.
            bundle.putSerializable("time", comboBm.bookmark.getTime());
            intent.putExtras(bundle);
            intent.putExtra("vodFrom", vodFrom);
            ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", true);
        }
        return intent;
    }

    /**
     * Starts the combo bookmark detail; nothing starts when the intent is null (the toast was
     * already shown) or the context is null.
     */
    public void goToComboBookmarkDetail(final Context context, final ComboBookmark comboBm, final String vodFrom, AdjustEventValue adjustEventVaule) {
        Intent intent = getToComboBookmarkDetailIntent(context, comboBm, vodFrom, adjustEventVaule);
        if (null == intent || null == context) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Core detail intent builder, used by goToVodNormalDetail and the public intent methods. It
     * copies the push, boot and external flags into extras and then clears them, so building an
     * intent that is never started still uses them up. It also sends the video detail statistics
     * with vodFrom as the source.
     */
    private Intent getToVodNormalDetailIntent(final Context context, final Vod vod, final String vodFrom,
                                       final String categoryName, final String categoryId, AdjustEventValue adjustEventVaule) {
        Intent intent = null;
        if (vod != null) {
            intent = new Intent(context, PhoneVodBlackActivity.class);
            intent.putExtra("isFromPush", isComeFromPush);
            intent.putExtra("isFromBoot", isComeFromBoot);
            intent.putExtra("isTitleOrPoster", vod.getTitleOrPoster());
            intent.putExtra("vodFrom", vodFrom);
            intent.putExtra("categoryName", categoryName);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra(keyAdjustVodFrom, adjustEventVaule.stringValue());
            // The external flag becomes isFullScreen=true and is reset right away, so only one
            // intent gets it.
            if (isFromExternal) {
                intent.putExtra("isFullScreen", true);
                isFromExternal = false;
            }
            long dataKey = ObjectContainer.push(vod);
            // Vod type 0 puts the key under "mvod"; any other type puts it under "fvod", the key
            // the combo path uses for the parent.
            if (vod.getVodtype() == 0) {
                intent.putExtra("mvod", dataKey);
            } else {
                intent.putExtra("fvod", dataKey);
            }
            isComeFromPush = false;
            isComeFromBoot = false;
            ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", true);
            videoDetailBuyPoints(vodFrom, vod);
        }
        return intent;
    }

    /**
     * Returns the normal detail intent with the index added as "vodIndex"; a null vod returns
     * null.
     */
    public Intent getVodDetailIntent(final Context context, final Vod vod, final int index, final String vodFrom, final String categoryId, AdjustEventValue adjustEventVaule) {
        Intent intent = getToVodNormalDetailIntent(context, vod, vodFrom, categoryId, "", adjustEventVaule);
        if (null == intent) {
            return intent;
        }
        intent.putExtra("vodIndex", index);
        return intent;
    }

    /**
     * Starts the built intent. The null check keeps startActivity from receiving the null intent
     * that the builder returns for a null vod.
     */
    private void goToVodNormalDetail(final Context context, final Vod vod, final String vodFrom,
                                     final String categoryName, final String categoryId, AdjustEventValue adjustEventVaule) {
        if (null != vod) {
            context.startActivity(getToVodNormalDetailIntent(context, vod, vodFrom, categoryName, categoryId, adjustEventVaule));
        }
    }

    /**
     * Index variant that builds its own intent. It reads and clears only the push flag, leaving
     * the boot and external flags for a later call, and it sends statistics after startActivity.
     */
    private void goToVodNormalDetail(final Context context, final Vod vod, final int index, final String vodFrom, AdjustEventValue adjustEventVaule) {
        if (null == vod) {
            Logger.i(TAG, "goToVodNormalDetail: vod is null return");
            return;
        }
        Intent intent = new Intent(context, PhoneVodBlackActivity.class);
        intent.putExtra("isFromPush", isComeFromPush);
        intent.putExtra("isTitleOrPoster", vod.getTitleOrPoster());
        intent.putExtra("vodIndex", index);
        intent.putExtra("vodFrom", vodFrom);
        intent.putExtra(keyAdjustVodFrom, adjustEventVaule.stringValue());
        long dataKey = ObjectContainer.push(vod);
        if (vod.getVodtype() == 0) {
            intent.putExtra("mvod", dataKey);
        } else {
            intent.putExtra("fvod", dataKey);
        }
        isComeFromPush = false;
        ViewUtils.saveSPData(App.getContext(), "isStartVodDetail", true);
        context.startActivity(intent);
        videoDetailBuyPoints(vodFrom, vod);
    }

    /**
     * Opens the category list for a local Category; a null context or category only logs and
     * returns.
     */
    public void goToDiscoverNormalMoreActivity(final Context context, final Category vodCategory) {
        if (null == context) {
            Logger.d(TAG, "goToDiscoverNormalMoreActivity: context is null return");
            return;
        }
        if (null == vodCategory) {
            Logger.d(TAG, "goToDiscoverNormalMoreActivity() null == vodCategory,return...");
            return;
        }
        String categoryName = vodCategory.getName();
        String categoryId = vodCategory.getCategoryId();
        Logger.d(TAG, "goToDiscoverNormalMoreActivity() categoryName:" + categoryName
                + ",categoryId:" + categoryId);
        jumpToDiscoverActivity(context, categoryName, categoryId);

    }

    /**
     * Same as the overload above, for the plugin SDK Category, whose id comes from getId().
     */
    public void goToDiscoverNormalMoreActivity(final Context context, com.elrotec.plugable.api.videosdk.data.Category category) {
        if (null == context) {
            Logger.d(TAG, "goToDiscoverNormalMoreActivity: context is null return");
            return;
        }
        if (null == category) {
            Logger.d(TAG, "goToDiscoverNormalMoreActivity() null == vodCategory,return...");
            return;
        }

        jumpToDiscoverActivity(context, category.getName(), category.getId());
    }

    /**
     * Sends the topic statistics with source "discover" first, then opens
     * DiscoverNormalMoreActivity with the category id and name as serializable extras and
     * is_from_discover=true.
     */
    private void jumpToDiscoverActivity(final Context context, final String categoryName, final String categoryId) {
        topicsDetailBuyPoints("discover", categoryId, categoryName);

        Intent intent = new Intent(context, DiscoverNormalMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vod_category_id", categoryId);
        bundle.putSerializable("vod_category_name", categoryName);
        bundle.putBoolean("is_from_discover", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reads the "superscript" named parameter and returns its first comma-separated field as an
     * int. It returns -1 when the parameter is absent or that field is not an integer: "2,x" gives
     * 2, while "" splits into one empty field, fails to parse and gives -1.
     */
    public int getHdType(List<NamedParameter> namedParameters) {
        int hdType = -1;
        String superScript = StaticClass.getNamedParameterValue(namedParameters, "superscript");
        if (superScript != null) {
            try {
                String[] vs = superScript.split(",");
                hdType = Integer.parseInt(vs[0]);
            } catch (NumberFormatException | PatternSyntaxException ignored) {
            }
        }
        return hdType;
    }

    /**
     * Plays a downloaded item offline. It builds a Playable for the local source, takes the start
     * position from local history when a record exists, and starts PlayerFullActivity unless the
     * stored state for nid says otherwise. position is in milliseconds and is replaced by the
     * history value when one is found.
     */
    public void authoriationBookMarkFirst(Context context, String nid, Vod tmpVod, int position) {
        // Resets the player start timing before the playback is set up.
        PlayerCore.setStartTime(System.currentTimeMillis());
        PlayerCore.resetFirstPlayTime();
        String vodId = tmpVod.getId();
        Playable playable = new Playable();
        playable.videoType = VideoEnum.VOD;
        playable.sourceId = "offline://" + nid;
        playable.offline = true;
        // Without a download task the Playable stays a plain VOD with no vod object, and history
        // is looked up by the item's own id.
        DownloadTask downloadTask = DownloadTaskManager.getInstance().getTask(nid);
        if (downloadTask != null) {
            playable.vod = tmpVod;
            Picture pic = new Picture();
            pic.setTitle(downloadTask.mTitle);
            pic.setPoster(downloadTask.mPosterUri);

            // A real parent id makes this an episode. The parent becomes pairedVod with the task's
            // title and poster, the video type becomes SERIES, and history is looked up by the
            // parent id instead.
            if (!NA_FATEHER_ID.equals(downloadTask.mFatherVodId)) {
                vodId = downloadTask.mFatherVodId;
                Vod fatherVodTmp = new Vod();
                fatherVodTmp.setId(downloadTask.mFatherVodId);
                fatherVodTmp.setName(downloadTask.mFatherVodName);
                fatherVodTmp.setPicture(pic);
                // A non-numeric taskType or taskSitcom is only logged. Values set before the
                // failing parse stay, and the later ones are skipped.
                try {
                    fatherVodTmp.setVodtype(Integer.parseInt(downloadTask.taskType));
                    tmpVod.setVodtype(Integer.parseInt(downloadTask.taskType));
                    tmpVod.setSitcomNumber(Integer.parseInt(downloadTask.taskSitcom));
                } catch (NumberFormatException nfe) {
                    Logger.e(TAG, "authoriationBookMarkFirst, parse taskType or taskSitcom has exception:" + nfe.getMessage());
                }
                playable.videoType = VideoEnum.SERIES;
                playable.pairedVod = fatherVodTmp;
            }
        }

        // History stores the bookmark time in seconds, so a stored time of 95 gives a position of
        // 95000 ms. With no record, or with JSON that does not parse, the caller's position is
        // kept.
        BookmarkRecord historyEntity = HistoryDatabase.getInstance(context).queryHistoryByVodId(vodId);
        if (historyEntity != null && JsonUtil.fromJson(historyEntity.bookmarkJson) != null) {
            position = JsonUtil.fromJson(historyEntity.bookmarkJson).bookmark.getTime() * 1000; // millisecond
        }
        playable.position = position;

        // The preference defaults to "isGone-true", which still plays. "isGone-not-exist" shows
        // the off-shelf toast, and "isGone-false" does nothing at all.
        String isGone = PreferenceHelper.getString(nid, "isGone-true");
        if (!"isGone-false".equals(isGone)) {
            if ("isGone-not-exist".equals(isGone)) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.m_detail_off_shelf));
            } else {
                Intent intent = new Intent(context, PlayerFullActivity.class);
                intent.putExtra("Playable", playable);
                intent.putExtra("finish", false);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Rebuilds a minimal Vod from a download task: id, name, a title-and-poster picture, and
     * chapters for the task's offsets.
     */
    public Vod getDownloadVod(DownloadTask downloadTask) {
        Vod vodTmp = new Vod();
        vodTmp.setId(downloadTask.mVodId);
        vodTmp.setName(downloadTask.name);
        Picture pic = new Picture();
        pic.setTitle(downloadTask.mTitle);
        pic.setPoster(downloadTask.mPosterUri);
        vodTmp.setPicture(pic);

        // Two chapters, holding the start offset first and the end offset second.
        List<Chapter> list = new ArrayList<>();
        list.add(new Chapter(downloadTask.startOfftime)) ;
        list.add(new Chapter(downloadTask.offtime));
        vodTmp.setChapters(list);
        return vodTmp;
    }

    /**
     * Builds the parent Vod of a downloaded episode. As a side effect it writes the parsed task
     * type and episode number into target; on a parse failure only the steps before it take
     * effect, and the error is logged.
     */
    public Vod getDownloadFatherVod(DownloadTask downloadTask, Vod target) {
        Vod fatherVod = new Vod();
        fatherVod.setId(downloadTask.mFatherVodId);
        fatherVod.setName(downloadTask.mFatherVodName);
        fatherVod.setPicture(target.getPicture());
        try {
            fatherVod.setVodtype(Integer.parseInt(downloadTask.taskType));
            target.setVodtype(Integer.parseInt(downloadTask.taskType));
            target.setSitcomNumber(Integer.parseInt(downloadTask.taskSitcom));
        } catch (NumberFormatException nfe) {
            Logger.e(TAG, "getDownloadFatherVod, parse taskType or taskSitcom has exception:" + nfe.getMessage());
        }
        return fatherVod;
    }

    /**
     * Collects history rows not yet synced and turns them into UserBookmark uploads. A null
     * context or no rows returns an empty array, never null.
     */
    public UserBookmark[] getLocalSynBookmarks(Context context) {
        if (null == context) {
            return new UserBookmark[0];
        }

        List<BookmarkRecord> list = HistoryDatabase.getInstance(context).queryHistoryNotSyn();
        if (ArrayUtils.isEmpty(list)) {
            return new UserBookmark[0];
        }

        List<UserBookmark> bmkList = new ArrayList<>();
        for (BookmarkRecord record : list) {
            // Only records not marked deleted ("1") are uploaded. For an episode, the series id becomes the
            // content id and the episode goes into the sub fields, with the same bookmark type.
            if (!"1".equals(record.hasDelete)) {
                UserBookmark userBookmark = new UserBookmark();
                userBookmark.setRangeTime(record.progressTime);
                userBookmark.setContentId(record.contentId);
                // A non-numeric bookmark type becomes 0 through the default passed to
                // MathUtils.parseInt.
                userBookmark.setBookmarkType(MathUtils.parseInt(record.bookmarkType, 0));
                if (!StringUtil.isEmpty(record.fatherId)) {
                    userBookmark.setContentId(record.fatherId);
                    userBookmark.setSubContenId(record.contentId);
                    userBookmark.setSubBookmarkType(MathUtils.parseInt(record.bookmarkType, 0));
                }
                ComboBookmark comboBookmark = JsonUtil.fromJson(record.bookmarkJson);
                // The update time is copied only when the stored JSON parses and holds a non-empty
                // one; otherwise the upload has no update time.
                if (comboBookmark != null && comboBookmark.bookmark != null && !StringUtil.isEmpty(comboBookmark.bookmark.getUpdateTime())) {
                    userBookmark.setUpdateTime(comboBookmark.bookmark.getUpdateTime());
                }
                bmkList.add(userBookmark);
            }
        }
        return bmkList.toArray(new UserBookmark[bmkList.size()]);
    }

    /**
     * Wraps a playback position into a ComboBookmark with the current time as its update time. A
     * null tmpVod returns null, and a null fatherVod leaves the parent id and series name unset.
     */
    public ComboBookmark getLocalHistoryBookMark(int time, Vod tmpVod, Vod fatherVod, int bookmarkType) {
        if (null == tmpVod) {
            return null;
        }

        // Types above 3 fall back to 0 before BookmarkType.typeForValue; negative values pass
        // through unchanged.
        if (bookmarkType > 3) {
            bookmarkType = 0;
        }

        Bookmark bookmark = new Bookmark();
        bookmark.setTime(time);
        bookmark.setBookmarkId(tmpVod.getId());
        if (null != fatherVod) {
            bookmark.setBookmarkFatherVodId(fatherVod.getId());
            bookmark.setSeriesName(fatherVod.getName());
        }
        bookmark.setBookmarkType(BookmarkType.typeForValue(bookmarkType));
        bookmark.setName(tmpVod.getName());
        // A new formatter on each call, using the default locale and time zone. SimpleDateFormat
        // is not thread-safe, so no instance is shared.
        SimpleDateFormat bookSdf = new SimpleDateFormat(LOCAL_BM_MODE);
        bookmark.setUpdateTime(bookSdf.format(new Date()));

        ComboBookmark combo = new ComboBookmark();
        combo.bookmark = bookmark;
        combo.myself = tmpVod;
        combo.parent = fatherVod;

        return combo;
    }

    /**
     * Converts each combo into a row, keeping list order. A null or empty list returns null rather
     * than an empty list.
     */
    public List<BookmarkRecord> comboBookmarksToHistoryEntitys(List<ComboBookmark> bookList, boolean hasLogin) {
        if (ArrayUtils.isEmpty(bookList)) {
            return null;
        }

        List<BookmarkRecord> hisList = new ArrayList<>();
        for (ComboBookmark combo : bookList) {
            BookmarkRecord record = comboBookmarkToHistoryEntity(combo, hasLogin);
            hisList.add(record);
        }
        return hisList;
    }

    /**
     * Serializes the whole combo into bookmarkJson, the JSON that getLocalSynBookmarks and
     * authoriationBookMarkFirst parse back. contentId and vodId both take the item's id, and
     * fatherId stays unset when there is no parent.
     */
    private BookmarkRecord comboBookmarkToHistoryEntity(ComboBookmark combo, boolean hasLogin) {
        BookmarkRecord record = new BookmarkRecord();
        record.bookmarkJson = JsonUtil.toJson(combo);
        Vod tmpVod = combo.myself;
        Vod fatherVod = combo.parent;
        if (fatherVod != null) {
            record.fatherId = fatherVod.getId();
        }
        if (tmpVod != null) {
            record.contentId = tmpVod.getId();
            record.vodId = tmpVod.getId();
        }
        // New and converted records always start not deleted ("0"), which is what the sync upload
        // picks up.
        record.hasDelete = "0";
        // getUserId always returns "guest", so every row built here gets that user id.
        record.userId = getUserId();

        // Login state is stored as the text "1" or "0".
        record.hasLogin = hasLogin ? "1" : "0";

        Bookmark bookmark = combo.bookmark;
        if (bookmark != null) {
            Logger.d(TAG, "comboBookmarkToHistoryEntity, book is not null: " + bookmark.getTime());
            // Time and type are stored as decimal strings, and a null bookmark stores "0" for
            // both. bookmark.getBookmarkType() must be non-null on this branch.
            record.progressTime = Integer.toString(bookmark.getTime());
            record.bookmarkType = Integer.toString(bookmark.getBookmarkType().getValue());
        } else {
            Logger.d(TAG, "comboBookmarkToHistoryEntity, book is null!");
            record.progressTime = "0";
            record.bookmarkType = "0";
        }
        return record;
    }

    /**
     * Shows the visit count as the sum of the Vod's own visit times, the config-center base value
     * and the "visitAdjustTimes" extension value, skipping any that is empty. Parsing runs in that
     * order and stops at the first non-integer: "100", "50", "x" shows 150, while "x", "50", "7"
     * shows 0.
     */
    public void setDetailVisitTimes(Vod vod, TextView textVisitTimes) {
        if (vod == null || textVisitTimes == null) {
            return;
        }

        int netTimes = 0;
        String realTimes = vod.getVisitTimes();
        String paramVisitTimes = StaticClass.getNamedParameterValue(vod.getExtensionInfo(), "visitAdjustTimes");
        String cfgVisitTimes = (String) ConfigCenterWrapper.getInstance().get("cfg_top_base_visit_times");
        try {
            if (!StringUtil.isEmpty(realTimes)) {
                int rv = Integer.parseInt(realTimes);
                netTimes += rv;
            }

            if (!StringUtil.isEmpty(cfgVisitTimes)) {
                int cv = Integer.parseInt(cfgVisitTimes);
                netTimes += cv;
            }

            if (!StringUtil.isEmpty(paramVisitTimes)) {
                int av = Integer.parseInt(paramVisitTimes);
                netTimes += av;
            }

        } catch (NumberFormatException nfe) {
            Logger.e(TAG, "setDetailVisitTimes exception", nfe);
        }
        textVisitTimes.setText(String.valueOf(netTimes));
    }

    /**
     * Drops local history entries past the first servBmList.size() positions whose parent series
     * id matches the parent of any server bookmark. A null or empty server list changes nothing.
     */
    public void removeLocalParentHistoryVod(List<ComboBookmark> servBmList, List<ComboBookmark> localList) {
        if (ArrayUtils.isEmpty(servBmList)) {
            return;
        }

        List<ComboBookmark> removeList = new ArrayList<>();
        // Starting at servBmList.size() leaves the first local entries untouched: with 2 server
        // entries and 5 local ones, only local indexes 2 to 4 are checked. Entries without a
        // parent never match.
        for (int i = servBmList.size(); i < localList.size(); i++) {
            ComboBookmark localCb = localList.get(i);
            for (ComboBookmark servCb : servBmList) {
                if ((localCb.parent != null && servCb.parent != null) && servCb.parent.getId().equals(localCb.parent.getId())) {
                    removeList.add(localCb);
                    break;
                }
            }
        }

        // Removal happens after the scan so the index loop above is not shifted;
        // List.remove(Object) drops the first equal element.
        if (removeList.size() > 0) {
            for (int i = 0; i < removeList.size(); i++) {
                localList.remove(removeList.get(i));
            }
        }
    }

    /**
     * Turns each download task into a DownloadRecord, reads its live state from the download
     * manager, and sorts the record. Every kept record goes to mdefList; finished ones go to
     * mDownloadedList unless merged into an existing series group, and the rest go to
     * mDownloadingList. mTotalList gets one extra record per finished episode, and tasks whose
     * state array is too short are left out of all lists and deleted at the end.
     */
    public void updateDownloadData(List<DownloadTask> dataPoolList, List<DownloadRecord> mTotalList,
                                   List<DownloadRecord> mDownloadedList, List<DownloadRecord> mDownloadingList,
                                   List<DownloadRecord> mdefList) {

        List<DownloadRecord> delTaskList = new ArrayList<>();
        for (final DownloadTask fileTask : dataPoolList) {
            final DownloadRecord entity = new DownloadRecord();
            // Total and task size both start as the task size; setTaskEntityFinish replaces the
            // total with the downloaded bytes when the size is 0.
            long taskSize = fileTask.taskSize;
            entity.downloadTask = fileTask;

            entity.vodId = fileTask.mVodId;
            entity.posterUri = fileTask.mPosterUri;
            entity.name = fileTask.name;
            entity.contentId = fileTask.mContentId;
            entity.url = fileTask.url;
            entity.fatherVodId = fileTask.mFatherVodId;
            entity.fatherVodName = fileTask.mFatherVodName;

            entity.totalSize = taskSize;
            entity.taskSize = taskSize;
            entity.coefficient = fileTask.coefficient;
            entity.sitcomNumber = MathUtils.parseInt(fileTask.taskSitcom, 0);
            entity.taskType = fileTask.taskType;

            boolean isExist = false;

            String isDeleteDB = fileTask.isReallyData;
            Logger.d(TAG, "isReallyData is " + isDeleteDB);
            // Only "0" counts as a task the download manager holds. Any other value makes the
            // record error status 5 and sets the task's progress to 0 and isStart to true.
            if ("0".equals(isDeleteDB)) {
                Logger.d(TAG, "task is really data.");
                // Asks the downloader for status, speed, progress, downloaded bytes and cached
                // time; the reply is read by position from GetChunkOptsResult.
                String jsonStr = DownloadTaskManager.getDownloadManager()
                        .getDownloadParamsJson(fileTask.mContentId, "{\"GetChunkOpts\":[\"Status\",\"Speed\",\"Progress\""
                                + ",\"DownloadedBytes\",\"CachedVideoTime\"]}");
                JSONObject trans;
                try {
                    trans = new JSONObject(jsonStr);
                    JSONArray array = trans.getJSONArray("GetChunkOptsResult");
                    Logger.d(TAG, "JSONArray array is : " + array.toString());
                    // Fewer than 4 entries cannot supply the four fields read below, so the task
                    // is queued for deletion and skipped entirely, including mdefList.
                    if (array.length() < 4) {
                        delTaskList.add(entity);
                        Logger.d(TAG, "after delete contentId " + fileTask.mContentId);
                        continue;
                    }
                    // Entries are read by index in the order the options were requested: 0 Status,
                    // 1 Speed, 2 Progress, 3 DownloadedBytes.
                    final int status = ((JSONObject) array.get(0)).getInt("Status");
                    final int speed = ((JSONObject) array.get(1)).getInt("Speed");
                    final int percent = ((JSONObject) array.get(2)).getInt("Progress");
                    final long downloadedsize = ((JSONObject) array.get(3)).getLong("DownloadedBytes");

                    entity.speed = speed;
                    entity.progress = percent;
                    entity.downloadedSize = downloadedsize;
                    entity.status = status;

                    // The status is mirrored onto the task object as well as the record.
                    fileTask.mStatus = status;

                    // Status codes, as the log lines name them: 0 start, 1 pause, 2 wait, 3
                    // finish, 4 failed. Code 5 is set locally for errors.
                    switch (status) {
                        case 0:
                            Logger.d(TAG, "case DOWNLOAD_START.");
                            break;
                        case 1:
                            Logger.d(TAG, "case DOWNLOAD_PAUSE.");
                            break;
                        case 2:
                            Logger.d(TAG, "case DOWNLOAD_WAIT.");
                            break;
                        case 3:
                            Logger.d(TAG, "case DOWNLOAD_FINISH.");
                            // A finished task may fold its size into an existing series group. In
                            // that case isExist becomes true and the record is not added to
                            // mDownloadedList below.
                            isExist = setTaskEntityFinish(fileTask, mTotalList, mDownloadedList, entity, isExist,
                                    status);
                            break;
                        case 4:
                            Logger.d(TAG, "case DOWNLOAD_FAILED.");
                            entity.status = 4;
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "JSONException, " + e.toString());
                    entity.speed = 0;
                    DownloadTaskManager taskManager = DownloadTaskManager.getInstance();
                    if (taskManager.dbManager.isContentDownloaded(fileTask.mContentId)) {
                        isExist = setTaskEntityFinish(fileTask, mTotalList, mDownloadedList, entity, isExist, -1);
                    } else {
                        entity.status = 5;
                        entity.isError = true;
                        fileTask.progress = 0;
                        fileTask.isStart = true;
                    }
                }
            } else {
                Logger.d(TAG, "task is not really data.");
                entity.speed = 0;
                entity.status = 5;
                entity.isError = true;
                fileTask.progress = 0;
                fileTask.isStart = true;
            }

            mdefList.add(entity);
            // Sorting by final status: 3 goes to the downloaded list unless it was merged, 0, 1,
            // 2, 4 and 5 go to the downloading list, and any other value stays only in mdefList.
            switch (entity.status) {
                case 3:
                    if (!isExist) {
                        Logger.d(TAG, "mDownloadedList.add(entity);");
                        mDownloadedList.add(entity);
                    }
                    break;
                case 0:
                case 1:
                case 2:
                case 5:
                case 4:
                    Logger.d(TAG, "mDownloadingList.add(entity)");
                    mDownloadingList.add(entity);
                    break;
                default:
                    break;
            }
        }
        // Deletion runs once after the loop, batching every queued task into one downloader call.
        deleteExceptionTask(delTaskList);
    }

    /**
     * Deletes the queued tasks. Each record is marked deleted and removed from DownloadTaskParam's
     * id list and from DownloadTaskManager; then one DeleteSeries request goes out, followed by
     * two broadcasts. An empty or null list returns at once.
     */
    private void deleteExceptionTask(final List<DownloadRecord> delTaskList) {
        if (ArrayUtils.isEmpty(delTaskList)) {
            Logger.i(TAG, "deleteExceptionTask, delTaskList is empty, ingore.");
            return;
        }
        List<String> dataPoolId = DownloadTaskParam.getInstance().contentIds;
        StringBuilder strBuilder = new StringBuilder("");
        ArrayList<String> deleteSuccessList = new ArrayList<>();
        for (DownloadRecord vodS : delTaskList) {
            deleteSuccessList.add(vodS.contentId);
            vodS.isDeleted = true;
            // The id list is cleared by vodId, while the request and the broadcast use contentId.
            dataPoolId.remove(vodS.vodId);
            // Builds {"DeleteSeries":["c1","c2"]}: the first id opens the array, later ids are
            // prefixed with a comma, and the closing "]}" is added after the loop. Content ids go
            // in without escaping.
            if (TextUtils.isEmpty(strBuilder.toString())) {
                strBuilder.append("{\"DeleteSeries\":[");
                strBuilder.append("\"" + vodS.contentId + "\"");
            } else {
                strBuilder.append(",");
                strBuilder.append("\"" + vodS.contentId + "\"");
            }
            DownloadTaskManager.getInstance().removeTask(vodS.vodId);
        }
        strBuilder.append("]}");
        DownloadTaskManager.getDownloadManager().deleteDownload(strBuilder.toString());
        Intent remove = new Intent();
        remove.setAction(REMOVE_NOTIFICATION);
        remove.putStringArrayListExtra(DELETE_CONTENTID_KEY, deleteSuccessList);
        // The removed content ids go out as a local broadcast with the REMOVE_NOTIFICATION action.
        BroadcastManagerUtil.sendBroadcast(App.getContext(), remove);

        Intent downloadIntent = new Intent();
        downloadIntent.setAction("com.huawei.downloadsuccess");
        // A second broadcast with no extras, sent through sendBroadcastPermission with
        // ACTION_DOWNLOAD_SUCCESS_TEXT as the permission argument.
        BroadcastManagerUtil.sendBroadcastPermission(App.getContext(), downloadIntent, ACTION_DOWNLOAD_SUCCESS_TEXT,
                false);
    }

    /**
     * Completes a record for a finished task and returns whether it was merged into an existing
     * group. For task type "1" or "2" it also adds a per-episode record to mTotalList. It then
     * adds the size to the first mDownloadedList group whose name equals the parent name, which
     * tells the caller not to add the entity; if no group matches, the entity is renamed to the
     * parent name and becomes that group.
     */
    private boolean setTaskEntityFinish(DownloadTask fileTask, List<DownloadRecord> mTotalList,
                                        List<DownloadRecord> mDownloadedList, DownloadRecord entity, boolean isExist, int status) {

        long taskSize = fileTask.taskSize;
        entity.speed = 0;
        // A task size of zero means the size is unknown, so the downloaded byte count stands in as
        // the total.
        if (0L == taskSize) {
            entity.totalSize = entity.downloadedSize;
            entity.isSizeUnknown = true;
        }

        // -1 marks a task whose JSON state could not be read but which is already finished
        if (-1 == status) {
            entity.isError = false;
            entity.status = 3;
            fileTask.isStart = false;
            fileTask.isEnd = true;
        }

        // Types "1" and "2" are episode downloads grouped under their parent; other types stay
        // single records.
        if ("1".equals(fileTask.taskType) || "2".equals(fileTask.taskType)) {
            DownloadRecord record = new DownloadRecord();
            record.downloadTask = fileTask;
            record.vodId = fileTask.mVodId;
            record.totalSize = taskSize;
            record.posterUri = fileTask.mPosterUri;
            record.name = fileTask.name;
            record.contentId = fileTask.mContentId;

            record.url = fileTask.url;
            record.fatherVodId = fileTask.mFatherVodId;
            record.fatherVodName = fileTask.mFatherVodName;
            if (-1 == status) {
                record.taskSize = taskSize;
                record.status = 3;
                record.isError = false;
            } else {
                record.speed = entity.speed;
                record.progress = entity.progress;
                record.status = status;
            }
            // Speed and downloaded size are forced to 0 on the episode record, whichever branch
            // set them above.
            record.speed = 0;
            record.downloadedSize = 0;
            if (0L == taskSize) {
                record.totalSize = entity.downloadedSize;
                record.isSizeUnknown = true;
            } else {
                record.totalSize = taskSize;
            }
            record.coefficient = fileTask.coefficient;
            record.sitcomNumber = MathUtils.parseInt(fileTask.taskSitcom, 0);
            record.taskType = fileTask.taskType;

            mTotalList.add(record);
            for (DownloadRecord group : mDownloadedList) {
                if (group.name.equals(fileTask.mFatherVodName)) {
                    // Adds this episode's size to the group: a group total of 1000, a task size of
                    // 0 and 500 downloaded bytes give 1500.
                    group.totalSize = (0L == taskSize ? entity.downloadedSize : taskSize) + group.totalSize;
                    isExist = true;
                    break;
                }
            }
            // No group exists yet, so this entity becomes the group row under the parent name and
            // its size is the starting total.
            if (!isExist) {
                entity.name = fileTask.mFatherVodName;
            }

        }
        // Cleared only after the group merge above has read it.
        entity.downloadedSize = 0;
        return isExist;
    }

    /**
     * Styles the four clarity buttons and returns the value for the chosen level: 0 SD gives 300,
     * 1 HD 600, 2 BlueRay 900, 3 LD 270. Any other level returns -1 and highlights no button. A
     * non-default choice is saved as "cacheDefinition" first.
     */
    public int setDownloadClarity(Context mContext, int clarity,
                                  boolean isDefaultClarity, TextView mBlueRay, TextView mHD, TextView mSD, TextView mLD) {
        if (!isDefaultClarity) {
            PreferenceHelper.putInt("cacheDefinition", clarity);
        }
        BitrateResolver resolution2BitRate = getRateResolution();
        if (null != resolution2BitRate) {
            // The support string only feeds the log; 2K and auto appear there but have no button.
            String support = "";
            if (resolution2BitRate.hasRange360()) {
                support += "LD ";
            }
            if (resolution2BitRate.hasRange480()) {
                support += "SD ";
            }
            if (resolution2BitRate.hasRange720()) {
                support += "HD ";
            }
            if (resolution2BitRate.hasRange1080()) {
                support += "BlueRay ";
            }
            if (resolution2BitRate.hasRange1440()) {
                support += "2K ";
            }
            if (BitrateResolver.supportsAutoBitrate()) {
                support += "auto ";
            }
            Logger.d(TAG, "setDownloadClarity, resolution2BitRate support: " + support);
            // Each button is enabled with color c2 when the resolver reports its range and
            // disabled with c10 otherwise: LD for 360, SD for 480, HD for 720, BlueRay for 1080.
            if (resolution2BitRate.hasRange360()) {
                Logger.d(TAG, "setDownloadClarity, isSupportLD!");
                mLD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
                mLD.setEnabled(true);
            } else {
                Logger.d(TAG, "setDownloadClarity, isSupportLD is null!");
                mLD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c10));
                mLD.setEnabled(false);
            }
            if (resolution2BitRate.hasRange480()) {
                Logger.d(TAG, "setDownloadClarity, isSupportSD!");
                mSD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
                mSD.setEnabled(true);
            } else {
                Logger.d(TAG, "setDownloadClarity, isSupportSD is null!");
                mSD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c10));
                mSD.setEnabled(false);
            }
            if (resolution2BitRate.hasRange720()) {
                Logger.d(TAG, "setDownloadClarity, isSupportHD!");
                mHD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
                mHD.setEnabled(true);
            } else {
                Logger.d(TAG, "setDownloadClarity, isSupportHD is null!");
                mHD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c10));
                mHD.setEnabled(false);
            }
            if (resolution2BitRate.hasRange1080()) {
                Logger.d(TAG, "setDownloadClarity, isSupportBlueRay!");
                mBlueRay.setTextColor(SkinCompatResources.getColor(mContext, R.color.c2));
                mBlueRay.setEnabled(true);
            } else {
                Logger.d(TAG, "setDownloadClarity ,isSupportBlueRay is null!");
                mBlueRay.setTextColor(SkinCompatResources.getColor(mContext, R.color.c10));
                mBlueRay.setEnabled(false);
            }
        } else {
            Logger.d(TAG, "setDownloadClarity, resolution2BitRate is null!");
        }

        // Backgrounds are reset before the switch so only the selected button keeps the highlight.
        // The switch also overrides that button's text color after the enable pass.
        mBlueRay.setBackgroundResource(R.color.c3);
        mHD.setBackgroundResource(R.color.c3);
        mSD.setBackgroundResource(R.color.c3);
        mLD.setBackgroundResource(R.color.c3);
        Logger.d(TAG, "setDownloadClarity, level: " + clarity);

        int downloadClarity = -1;
        switch (clarity) {
            case 0:
                downloadClarity = 300;
                mSD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c20));
                mSD.setBackgroundResource(R.mipmap.download1_movie);
                break;
            case 1:
                downloadClarity = 600;
                mHD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c20));
                mHD.setBackgroundResource(R.mipmap.download1_movie);
                break;
            case 2:
                downloadClarity = 900;
                mBlueRay.setTextColor(SkinCompatResources.getColor(mContext, R.color.c20));
                mBlueRay.setBackgroundResource(R.mipmap.download1_movie);
                break;
            case 3:
                downloadClarity = 270;
                mLD.setTextColor(SkinCompatResources.getColor(mContext, R.color.c20));
                mLD.setBackgroundResource(R.mipmap.download1_movie);
                break;
            default:
                break;
        }
        return downloadClarity;
    }

    /**
     * Starts login for playback with a content label: "movie" for type 0, "series" for 1 or 2,
     * "playlet" for 1002, and "" otherwise. A null vod sends an empty type and name.
     */
    public void playToStartLoginActivity(final Vod vod) {
        String vodType = "";
        String videoName = "";
        if (null != vod) {
            int vodT = ColumnHelpUtils.getVodType(vod);
            switch (vodT) {
                case 0:
                    vodType = "movie";
                    break;
                case 1:
                case 2:
                    vodType = "series";
                    break;
                case 1002:
                    vodType = "playlet";
                    break;
                default:
                    break;
            }
            videoName = vod.getName();
        }
        LoginTool.getInstance().startLoginActivity("play", vodType, videoName);
    }

    /**
     * Shows a price badge based on the price and on which of "svod", "free" and "tvod" the
     * configured label contains. Price -1 is the vip case, 0 the free case and any other number
     * the premium case; when the matching word is missing, the icon goes invisible but keeps its
     * space. With no config label, an empty price or a null view, the icon is left untouched.
     */
    public void setChargeIcon(String vodPrice, ImageView chargeIcon) {
        if (ConfigCenterWrapper.getInstance().get("cfg_top_vod_lable") == null) {
            Logger.i(TAG, "setChargeIcon: vod label is null return");
            return;
        }
        String vodlable = (String) ConfigCenterWrapper.getInstance().get("cfg_top_vod_lable");
        Logger.d(TAG, "vodlable:" + vodlable);
        if (TextUtils.isEmpty(vodPrice) || null == chargeIcon) {
            return;
        }
        ViewGroup.LayoutParams params = chargeIcon.getLayoutParams();
        // Made visible first, so each branch below only has to hide it or set its image.
        chargeIcon.setVisibility(View.VISIBLE);
        if (Double.parseDouble(vodPrice) == -1.0) {
            if (!vodlable.contains("svod")) {
                chargeIcon.setVisibility(View.INVISIBLE);
            } else {
                Logger.d(TAG, "price:" + Double.parseDouble(vodPrice));
                // The vip badge is 54 dp wide when PackageUtil.isGhana() is true and 30 dp
                // otherwise.
                if (PackageUtil.isGhana()) {
                    params.width = ScreenUtils.dip2px(54);
                } else {
                    params.width = ScreenUtils.dip2px(CONSTAINVALUE);
                }
                chargeIcon.setLayoutParams(params);
                chargeIcon.setImageResource(R.mipmap.common_vip);
            }
        } else if (Double.parseDouble(vodPrice) == 0.0) {
            if (!vodlable.contains("free")) {
                chargeIcon.setVisibility(View.INVISIBLE);
            } else {
                Logger.d(TAG, "price:" + Double.parseDouble(vodPrice));
                String language = (String) ConfigCenterWrapper.getInstance().get("cfg_app_system_lang");
                // The free badge is 47 dp wide for the "fr" and "id" system languages and 30 dp
                // otherwise.
                if ("fr".equals(language) || "id".equals(language)) {
                    params.width = ScreenUtils.dip2px(47);
                } else {
                    params.width = ScreenUtils.dip2px(CONSTAINVALUE);
                }
                chargeIcon.setLayoutParams(params);
                chargeIcon.setImageResource(R.mipmap.common_free);
            }
        } else {
            if (!vodlable.contains("tvod")) {
                chargeIcon.setVisibility(View.INVISIBLE);
            } else {
                params.width = ScreenUtils.dip2px(47);
                chargeIcon.setLayoutParams(params);
                chargeIcon.setImageResource(R.mipmap.common_premium);
            }
        }
    }

    /**
     * Shows "hot" when vodId is in the comma-separated config hot list, otherwise "new" when
     * isSetNew accepts publishTime, otherwise hides the icon. Hot is checked first and wins, and
     * list entries must match exactly, so a space after a comma prevents a match.
     */
    public void setHotAndNewIcon(String vodId, String publishTime, ImageView mIcon) {
        Logger.d(TAG, "setHotAndNewIcon start");
        if (mIcon == null) {
            return;
        }
        ViewGroup.LayoutParams params = mIcon.getLayoutParams();
        mIcon.setVisibility(View.VISIBLE);
        if (ConfigCenterWrapper.getInstance().get("cfg_top_hot_vod_list") != null) {
            String hotVodList = (String) (ConfigCenterWrapper.getInstance().get("cfg_top_hot_vod_list"));
            // An empty hot list goes straight to the new check, the same as a missing one.
            if (hotVodList != null && !TextUtils.isEmpty(hotVodList)) {
                String[] locHostVod = hotVodList.split(",");
                for (String aLocHostVod : locHostVod) {
                    if (aLocHostVod.equals(vodId)) {
                        params.width = ScreenUtils.dip2px(CONSTAINVALUE);
                        mIcon.setLayoutParams(params);
                        mIcon.setImageResource(R.mipmap.common_hot);
                        return;
                    }
                }
                if (isSetNew(publishTime)) {
                    params.width = ScreenUtils.dip2px(CONSTAINVALUE);
                    mIcon.setLayoutParams(params);
                    mIcon.setImageResource(R.mipmap.common_new);
                } else {
                    mIcon.setVisibility(View.INVISIBLE);

                }
            } else if (isSetNew(publishTime)) {
                params.width = ScreenUtils.dip2px(CONSTAINVALUE);
                mIcon.setLayoutParams(params);
                mIcon.setImageResource(R.mipmap.common_new);
            } else {
                mIcon.setVisibility(View.INVISIBLE);
            }
        } else if (isSetNew(publishTime)) {
            params.width = ScreenUtils.dip2px(CONSTAINVALUE);
            mIcon.setLayoutParams(params);
            mIcon.setImageResource(R.mipmap.common_new);
        } else {
            mIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Decides the new badge. A result of -1 from TimeFormatUtil.parseToDouble gives false;
     * otherwise the result is true when the value is at most the number in "cfg_top_publish_time",
     * so a threshold of "7" and a parsed value of 3 give true. A missing config, a blank time or a
     * non-numeric config gives false.
     */
    private boolean isSetNew(String publshTime) {
        boolean isSetNew = false;
        if ((ConfigCenterWrapper.getInstance().get("cfg_top_publish_time") != null) && !StringUtils.isBlank(publshTime)) {
            double time = TimeFormatUtil.parseToDouble(publshTime);
            if (time == -1.0) {
                isSetNew = false;
            } else {
                try {
                    double locPushTime = Double.parseDouble((String) ConfigCenterWrapper.getInstance().get("cfg_top_publish_time"));

                    if (time <= locPushTime) {
                        isSetNew = true;
                    }
                } catch (NumberFormatException e) {
                    Logger.e(TAG, " publish is not a double");
                }

            }
        } else {
            isSetNew = false;
        }
        return isSetNew;
    }

    /**
     * Sends a video detail event to StatManager and to AnalyticsManager, the latter with the vod
     * id as action and the name as label; a null vod sends nothing.
     */
    private void videoDetailBuyPoints(String source, Vod vod) {
        if (vod == null) {
            return;
        }
        if (videoDetailsEvent == null) {
            videoDetailsEvent = new VideoDetailsEvent();
        }
        videoDetailsEvent.setTableName(vod.getId());
        videoDetailsEvent.setUserType(BuypointUtil.getUserType());
        videoDetailsEvent.setSource(source);
        videoDetailsEvent.setVideotype(ColumnHelpUtils.getVodTypeString(vod));
        videoDetailsEvent.setContentName(vod.getName());

        StatManager.getInstance().sendEvent(videoDetailsEvent);

        if (analyticsVideoDetailsEvent == null) {
            analyticsVideoDetailsEvent = new AnalyticsVideoDetailsEvent();
        }
        analyticsVideoDetailsEvent.setAction(vod.getId());
        analyticsVideoDetailsEvent.setLabel(vod.getName());
        AnalyticsManager.getInstance().sendEvent(analyticsVideoDetailsEvent);
    }

    /**
     * Same reuse pattern for topic views, with the category id as the table name.
     */
    private void topicsDetailBuyPoints(String source, String tableName, String topicsName) {
        if (topicsDetailsEvent == null) {
            topicsDetailsEvent = new TopicsDetailsEvent();
        }
        topicsDetailsEvent.setTableName(tableName);
        topicsDetailsEvent.setUserType(BuypointUtil.getUserType());
        topicsDetailsEvent.setSource(source);
        topicsDetailsEvent.setTopicsName(topicsName);
        StatManager.getInstance().sendEvent(topicsDetailsEvent);
    }

    /**
     * Builds a parent Vod from a Sitcom reference with its id, type and name, and sets the episode
     * number to -1; null returns null.
     */
    public Vod sitcomToVod(Sitcom sitcom) {
        if (sitcom == null) {
            return null;
        }
        Vod fatherVod = new Vod();
        fatherVod.setId(sitcom.getVodid());
        fatherVod.setVodtype(sitcom.getSitcomVodtype());
        fatherVod.setName(sitcom.getName());
        fatherVod.setSitcomNumber(-1);
        return fatherVod;
    }

    /**
     * Finds the download task by content id among all tasks and reports a cache event with the
     * error code; an unknown content id sends nothing.
     */
    public void sendCacheEvent(String contentId, int error) {
        DownloadTask mTask = null;
        List<DownloadTask> tempLists = DownloadTaskManager.getInstance().getAllTasks(false);
        for (DownloadTask task : tempLists) {
            if (contentId.equals(task.mContentId)) {
                mTask = task;
                break;
            }
        }
        if (mTask == null) {
            Logger.d(TAG, "sendCacheEvent: mTask is null return");
            return;
        }
        CacheVideoEvent event = new CacheVideoEvent();
        event.setUserType(BuypointUtil.getUserType());
        event.setTableName(mTask.mVodId);
        String vodType = mTask.taskType;

        AnalyticsCacheVideoEvent analyticsCacheVideoEvent = new AnalyticsCacheVideoEvent();
        analyticsCacheVideoEvent.setAction(mTask.mVodId);
        analyticsCacheVideoEvent.setLabel(mTask.name);

        // Type "1" is reported as a series, using the parent id and name with the episode
        // appended, so parent "Show" and episode "3" give "Show-3". Type "1002" is a playlet and
        // any other type a movie; both use the task name and skip setId.
        if ("1".equals(vodType)) {
            event.setMovieType("series");
            event.setMovieName(mTask.mFatherVodName + "-" + mTask.taskSitcom);
            event.setId(mTask.mFatherVodId);
            analyticsCacheVideoEvent.setAction(mTask.mFatherVodId);
            analyticsCacheVideoEvent.setLabel(mTask.mFatherVodName + "-" + mTask.taskSitcom);
        } else if ("1002".equals(vodType)) {
            event.setMovieType("playlet");
            event.setMovieName(mTask.name);
        } else {
            event.setMovieType("movie");
            event.setMovieName(mTask.name);
        }

        // The bitrate field carries the task's definition value as text.
        event.setBitrate("" + mTask.definition);
        event.setErrorCodes(String.valueOf(error));
        StatManager.getInstance().sendEvent(event);
        AnalyticsManager.getInstance().sendEvent(analyticsCacheVideoEvent);
    }

    /**
     * Sets a history title. For a parent of vod type 2 with a known episode number, the text is
     * the parent name, the m_season_history string and the two-digit number from
     * getEpisodeBySeason; otherwise it is the vod's own name. A null vod or name leaves the view
     * unchanged.
     */
    public void setHistoryVodName(Context context, Vod vod, Vod fatherVodTmp, TextView mHisName) {
        if (vod == null || vod.getName() == null) {
            return;
        }
        if ((fatherVodTmp != null) && (fatherVodTmp.getVodtype() == 2)) {
            int vodNum = getSitcomNumber(vod, fatherVodTmp);
            Logger.d(TAG, "father name = " + fatherVodTmp.getName() + ", vodNum = " + vodNum);
            if (vodNum > 0) {
                mHisName.setText(fatherVodTmp.getName() + " " + context.getResources().getString(R.string.m_season_history) + getEpisodeBySeason(vodNum));
            } else {
                mHisName.setText(vod.getName());
            }
        } else {
            mHisName.setText(vod.getName());
        }
    }

    /**
     * Returns the episode number that the vod's father list records for the given parent id, or -1
     * when the list is empty or has no match.
     */
    private int getSitcomNumber(Vod vod, Vod fatherVodTmp) {
        List<Sitcom> fatherList = vod.getFatherVodList();
        if ((fatherList == null) || (fatherList.size() <= 0)) {
            return -1;
        }
        String fatherId = fatherVodTmp.getId();
        for (Sitcom sitcom : fatherList) {
            if (sitcom.getVodid().equals(fatherId)) {
                return sitcom.getSitcomnum();
            }
        }
        return -1;
    }

    /**
     * True when Integer.parseInt accepts the string: "+5" and "-3" pass, while " 12", "1.0", ""
     * and null fail (parseInt throws NumberFormatException for null too).
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Builds a VOD PlayerInfo with the content id and one MediaInfo per media file, holding the
     * id, the file format as text and the codec. An empty id becomes "" and missing media files
     * become an empty list; only a null vod returns null.
     */
    public static PlayerInfo getPlayerInfoFromVod(Vod vod) {
        PlayerInfo playerInfo;
        if (vod == null) {
            Logger.d(TAG, "input vod is null, return null.");
            return null;
        } else {
            playerInfo = PlayerInfo.create(PlayerType.VOD);
            String vodId = vod.getId();
            if (!TextUtils.isEmpty(vodId)) {
                playerInfo.setContentId(vodId);
            } else {
                Logger.d(TAG, "vod.getId() is null, playerInfo's contentId is empty!");
                playerInfo.setContentId("");
            }

            List<VodMediaFile> mediaFiles = vod.getMediaFiles();
            if ((mediaFiles == null) || (mediaFiles.isEmpty()))  {
                Logger.d(TAG, "vod.getMediaFiles() is null, playerInfo's mediaInfoList is empty!");
                playerInfo.setMediaInfoList(new ArrayList<MediaInfo>());
            } else {
                List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
                for (VodMediaFile mediaFile : mediaFiles) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.setMediaId(mediaFile.getId());
                    mediaInfo.setFileFormat(String.valueOf(mediaFile.getFileFormat()));
                    mediaInfo.setVideoCodec(mediaFile.getVideoCodec());
                    mediaInfoList.add(mediaInfo);
                }
                playerInfo.setMediaInfoList(mediaInfoList);
            }
        }
        return playerInfo;
    }

    /**
     * Shows the director and actor lines with their localized prefixes and hides each one whose
     * value is null. A null view is skipped, but cast itself must be non-null.
     */
    public void setSearchAdapterCast(Cast cast, TextView mDirector, TextView mActor) {
        if (mDirector != null) {
            if (cast.getDirector() != null) {
                mDirector.setVisibility(View.VISIBLE);
                mDirector.setText(App.getContext().getResources().getString(R.string.m_his_director)
                        + " " + cast.getDirector());
            } else {
                mDirector.setVisibility(View.GONE);
            }
        }
        if (mActor != null) {
            if (cast.getActor() != null) {
                mActor.setVisibility(View.VISIBLE);
                mActor.setText(App.getContext().getResources().getString(R.string.m_his_actor) + " " + cast.getActor());
            } else {
                mActor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the comma-separated raw stills into one Picture each, then pads with empty Pictures
     * up to the media file count: "a,b" with 4 items gives 4 entries, the last two blank. No raw
     * stills gives an empty list with no padding, and vod must be non-null.
     */
    public ArrayList<Picture> getVodDetailStillList(Vod vod, List<VodMediaFile> vodDetailItems) {
        ArrayList<Picture> stillList = new ArrayList<>();
        String stillRaw = null;
        Picture pictureTmp = vod.getPicture();

        if (pictureTmp != null) {
            stillRaw = pictureTmp.getStillRaw();
        }

        if (stillRaw != null) {
            String[] strStill = stillRaw.split(",");
            for (String singleStr : strStill) {
                Picture pictureSingle = new Picture();
                pictureSingle.setStill(singleStr);
                stillList.add(pictureSingle);
            }
            if (!ArrayUtils.isEmpty(vodDetailItems) && (stillList.size() < vodDetailItems.size())) {
                while (stillList.size() < vodDetailItems.size()) {
                    stillList.add(new Picture());
                }
            }
        }
        return stillList;
    }

    /**
     * Always "guest"; every history row built in this class carries that id.
     */
    public String getUserId() {
        return "guest";
    }

    /**
     * Copies a Vod into the plugin SDK Vod field by field. Null strings become "", ints at or
     * below 0 become 0, flags become 0 or 1, and picture and cast are always set, empty when the
     * source has none. Lists are copied only when non-empty; otherwise the new Vod keeps its own
     * value for that list.
     */
    public com.elrotec.plugable.api.videosdk.data.Vod transferLogicVod(Vod tempVod) {
        com.elrotec.plugable.api.videosdk.data.Vod newVod = new com.elrotec.plugable.api.videosdk.data.Vod();
        //Id
        if (tempVod.getId() == null) {
            newVod.setId("");
        } else {
            newVod.setId(tempVod.getId());
        }
        //Name
        if (tempVod.getName() == null) {
            newVod.setName("");
        } else {
            newVod.setName(tempVod.getName());
        }
        //Genres
        if (tempVod.getGenres() == null) {
            newVod.setGenres("");
        } else {
            newVod.setGenres(tempVod.getGenres());
        }
        //Names
        List<com.elrotec.plugable.api.videosdk.data.NamedParameter> nameList = new ArrayList<com.elrotec.plugable.api.videosdk.data.NamedParameter>();
        if (tempVod.getNames() != null && !tempVod.getNames().isEmpty()) {
            for (int i = 0; i < tempVod.getNames().size(); i++) {
                NamedParameter naTemp = tempVod.getNames().get(i);
                com.elrotec.plugable.api.videosdk.data.NamedParameter naNew = new  com.elrotec.plugable.api.videosdk.data.NamedParameter();
                naNew.setKey(naTemp.getKey());
                naNew.setValue(naTemp.getValue());
                nameList.add(i, naNew);
            }

            newVod.setNames(nameList);
        }
        //Type
        if (tempVod.getType() == null) {
            newVod.setType("");
        } else {
            newVod.setType(tempVod.getType());
        }
        //Introduce
        if (tempVod.getIntroduce() == null) {
            newVod.setIntroduce("");
        } else {
            newVod.setIntroduce(tempVod.getIntroduce());
        }
        //Picture
        com.elrotec.plugable.api.videosdk.data.Picture newPicture = new com.elrotec.plugable.api.videosdk.data.Picture();
        if (null != tempVod.getPicture()) {
            newPicture.setTitle(tempVod.getPicture().getTitle());
            newPicture.setChannelpic(tempVod.getPicture().getChannelpic());
            newPicture.setBackground(tempVod.getPicture().getBackground());
            newPicture.setDraft(tempVod.getPicture().getDraft());
            newPicture.setAd(tempVod.getPicture().getAd());
            newPicture.setIcon(tempVod.getPicture().getIcon());
            newPicture.setDeflate(tempVod.getPicture().getDeflate());
            newPicture.setPoster(tempVod.getPicture().getPoster());
            newPicture.setStill(tempVod.getPicture().getStill());
        }
        newVod.setPicture(newPicture);

        //Cast
        com.elrotec.plugable.api.videosdk.data.Cast newCast = new com.elrotec.plugable.api.videosdk.data.Cast();
        if (tempVod.getCast() != null) {
            newCast.setActor(tempVod.getCast().getActor());
            newCast.setAdaptor(tempVod.getCast().getAdaptor());
            newCast.setDirector(tempVod.getCast().getDirector());
            newCast.setProducer(tempVod.getCast().getProducer());
        }
        newVod.setCast(newCast);

        //CastInfo
        List<com.elrotec.plugable.api.videosdk.data.CastInfo> castInfoList = new ArrayList<com.elrotec.plugable.api.videosdk.data.CastInfo>();
        if (tempVod.getCasts() != null && !tempVod.getCasts().isEmpty()) {
            for (int i = 0; i < tempVod.getCasts().size(); i++) {
               CastInfo ciTemp = tempVod.getCasts().get(i);
                com.elrotec.plugable.api.videosdk.data.CastInfo ciNew = new com.elrotec.plugable.api.videosdk.data.CastInfo();
                ciNew.setCastId(ciTemp.getCastId());
                ciNew.setCastName(ciTemp.getCastName());
                // Role type text is parsed to an int here; getCasts above compares the same values
                // as the strings "1" and "0".
                ciNew.setRoleType(com.huawei.videocloud.framework.utils.MathUtils.parseInt(ciTemp.getRoleType()));

                castInfoList.add(i, ciNew);
            }
            newVod.setCasts(castInfoList);
        }

        //Vodtype
        if (tempVod.getVodtype() == 0) {
            newVod.setVodtype(0);
        } else {
            newVod.setVodtype(tempVod.getVodtype());
        }

        //SeriesType
        if (tempVod.getSeriesType() == 0) {
            newVod.setSeriesType(0);
        } else {
            newVod.setSeriesType(tempVod.getSeriesType());
        }

        //Sitcomnum
        if (tempVod.getSitcomNumber() == 0) {
            newVod.setSitcomnum(0);
        } else {
            newVod.setSitcomnum(tempVod.getSitcomNumber());
        }

        //EpisodeTotalCount
        if (tempVod.getEpisodeTotalCount() <= 0) {
            newVod.setEpisodeTotalCount(0);
        } else {
            newVod.setEpisodeTotalCount(tempVod.getEpisodeTotalCount());
        }

        //SubscriptionType
        if (tempVod.getSubscriptionType() <= 0) {
            newVod.setSubscriptionType(0);
        } else {
            newVod.setSubscriptionType(tempVod.getSubscriptionType());
        }

        //Price
        if (tempVod.getPrice() == null) {
            newVod.setPrice("");
        } else {
            newVod.setPrice(tempVod.getPrice());
        }

        //Tags
        if (tempVod.getTags() == null) {
            newVod.setTags("");
        } else {
            newVod.setTags(tempVod.getTags());
        }

        //GenreIds
        List<String> tmpGenIds = new ArrayList<String>();
        if (tempVod.getGenreIds() != null && !tempVod.getGenreIds().isEmpty()) {
            for (int i = 0; i < tempVod.getGenreIds().size(); i++) {
                String strTmp = tempVod.getGenreIds().get(i);
                tmpGenIds.add(i, strTmp);
            }

            newVod.setGenreIds(tmpGenIds);
        }

        //Mediafiles
        List<com.elrotec.plugable.api.videosdk.data.VodMediaFile> mediafiles = new ArrayList<com.elrotec.plugable.api.videosdk.data.VodMediaFile>();
        // Each media file's picture is copied field by field into a new SDK Picture, so
        // getPicture() must be non-null for every file.
        if (tempVod.getMediaFiles() != null && !tempVod.getMediaFiles().isEmpty())  {
            for (int i = 0; i < tempVod.getMediaFiles().size(); i++) {
               VodMediaFile mediaFileTemp = tempVod.getMediaFiles().get(i);
                com.elrotec.plugable.api.videosdk.data.VodMediaFile mediaFileNew = new com.elrotec.plugable.api.videosdk.data.VodMediaFile();
                mediaFileNew.setId(mediaFileTemp.getId());

                mediaFileNew.setElapsetime(mediaFileTemp.getElapsetime());
                mediaFileNew.setBitrate(mediaFileTemp.getBitrate());
                mediaFileNew.setIsdownload(mediaFileTemp.getIsdownload());
                mediaFileNew.setDefinition(mediaFileTemp.getDefinition());
                mediaFileNew.setHDCPEnable(mediaFileTemp.getHDCPEnable());
                mediaFileNew.setMacrovision(mediaFileTemp.getMacrovision());
                mediaFileNew.setDimension(mediaFileTemp.getDimension());
                mediaFileNew.setFormatOf3D(mediaFileTemp.getFormatOf3D());
                mediaFileNew.setSupportTerminal(mediaFileTemp.getSupportTerminal());
                mediaFileNew.setEncrypt(mediaFileTemp.getEncrypt());
                mediaFileNew.setCGMSA(mediaFileTemp.getCGMSA());
                mediaFileNew.setAnalogOutputEnable(mediaFileTemp.getAnalogOutputEnable());
                //Preview
                mediaFileNew.setPreview(mediaFileTemp.getPreview());
                //PreviewStartTime
                mediaFileNew.setPreviewStartTime(mediaFileTemp.getPreviewStartTime());
                //PreviewEndTime
                mediaFileNew.setPreviewEndTime(mediaFileTemp.getPreviewEndTime());
                //VideoCodec
                mediaFileNew.setVideoCodec(mediaFileTemp.getVideoCodec());
                //FileFormat
                mediaFileNew.setFileFormat(mediaFileTemp.getFileFormat());

                //Picture
                com.elrotec.plugable.api.videosdk.data.Picture p = new com.elrotec.plugable.api.videosdk.data.Picture();
                p.setTitle(mediaFileTemp.getPicture().getTitle());
                p.setChannelpic(mediaFileTemp.getPicture().getChannelpic());
                p.setBackground(mediaFileTemp.getPicture().getBackground());
                p.setDraft(mediaFileTemp.getPicture().getDraft());
                p.setAd(mediaFileTemp.getPicture().getAd());
                p.setIcon(mediaFileTemp.getPicture().getIcon());
                p.setDeflate(mediaFileTemp.getPicture().getDeflate());
                p.setPoster(mediaFileTemp.getPicture().getPoster());
                p.setStill(mediaFileTemp.getPicture().getStill());
                mediaFileNew.setPicture(p);

                mediafiles.add(i, mediaFileNew);
            }
            newVod.setMediafiles(mediafiles);
        }

        //ClipFiles
        List<com.elrotec.plugable.api.videosdk.data.VodMediaFile> clipFiles = new ArrayList<com.elrotec.plugable.api.videosdk.data.VodMediaFile>();
        // Clip files are copied like media files, except that the file format is not set.
        if (tempVod.getClipFiles() != null && !tempVod.getClipFiles().isEmpty()) {
            for (int i = 0; i < tempVod.getClipFiles().size(); i++) {
                VodMediaFile mediaFileTemp = tempVod.getClipFiles().get(i);
                com.elrotec.plugable.api.videosdk.data.VodMediaFile mediaFileNew = new com.elrotec.plugable.api.videosdk.data.VodMediaFile();
                mediaFileNew.setId(mediaFileTemp.getId());

                mediaFileNew.setElapsetime(mediaFileTemp.getElapsetime());
                mediaFileNew.setBitrate(mediaFileTemp.getBitrate());
                mediaFileNew.setIsdownload(mediaFileTemp.getIsdownload());
                mediaFileNew.setDefinition(mediaFileTemp.getDefinition());
                mediaFileNew.setHDCPEnable(mediaFileTemp.getHDCPEnable());
                mediaFileNew.setMacrovision(mediaFileTemp.getMacrovision());
                mediaFileNew.setDimension(mediaFileTemp.getDimension());
                mediaFileNew.setFormatOf3D(mediaFileTemp.getFormatOf3D());
                mediaFileNew.setSupportTerminal(mediaFileTemp.getSupportTerminal());
                mediaFileNew.setEncrypt(mediaFileTemp.getEncrypt());
                mediaFileNew.setCGMSA(mediaFileTemp.getCGMSA());
                mediaFileNew.setAnalogOutputEnable(mediaFileTemp.getAnalogOutputEnable());

                //Preview
                mediaFileNew.setPreview(mediaFileTemp.getPreview());
                //PreviewStartTime
                mediaFileNew.setPreviewStartTime(mediaFileTemp.getPreviewStartTime());
                //PreviewEndTime
                mediaFileNew.setPreviewEndTime(mediaFileTemp.getPreviewEndTime());
                //VideoCodec
                mediaFileNew.setVideoCodec(mediaFileTemp.getVideoCodec());

                //Picture
                com.elrotec.plugable.api.videosdk.data.Picture p = new com.elrotec.plugable.api.videosdk.data.Picture();
                p.setTitle(mediaFileTemp.getPicture().getTitle());
                p.setChannelpic(mediaFileTemp.getPicture().getChannelpic());
                p.setBackground(mediaFileTemp.getPicture().getBackground());
                p.setDraft(mediaFileTemp.getPicture().getDraft());
                p.setAd(mediaFileTemp.getPicture().getAd());
                p.setIcon(mediaFileTemp.getPicture().getIcon());
                p.setDeflate(mediaFileTemp.getPicture().getDeflate());
                p.setPoster(mediaFileTemp.getPicture().getPoster());
                p.setStill(mediaFileTemp.getPicture().getStill());
                mediaFileNew.setPicture(p);
                clipFiles.add(i, mediaFileNew);
            }
            newVod.setClipfiles(clipFiles);
        }

        //Chapters
        List<com.elrotec.plugable.api.videosdk.data.Chapter> chapterList = new ArrayList<com.elrotec.plugable.api.videosdk.data.Chapter>();
        // Chapters keep their id, offset and title, and each chapter's picture must be non-null,
        // as with media files.
        if (tempVod.getChapters() != null && !tempVod.getChapters().isEmpty()) {
            for (int i = 0; i < tempVod.getChapters().size(); i++) {
                Chapter chTemp = tempVod.getChapters().get(i);
                com.elrotec.plugable.api.videosdk.data.Chapter chNew = new com.elrotec.plugable.api.videosdk.data.Chapter();
                chNew.setId(chTemp.getId());
                chNew.setOfftime(chTemp.getOfftime());
                chNew.setTitle(chTemp.getTitle());

                com.elrotec.plugable.api.videosdk.data.Picture p = new com.elrotec.plugable.api.videosdk.data.Picture();
                p.setTitle(chTemp.getPicture().getTitle());
                p.setChannelpic(chTemp.getPicture().getChannelpic());
                p.setBackground(chTemp.getPicture().getBackground());
                p.setDraft(chTemp.getPicture().getDraft());
                p.setAd(chTemp.getPicture().getAd());
                p.setIcon(chTemp.getPicture().getIcon());
                p.setDeflate(chTemp.getPicture().getDeflate());
                p.setPoster(chTemp.getPicture().getPoster());
                p.setStill(chTemp.getPicture().getStill());
                chNew.setPicture(p);

                chapterList.add(i, chNew);
            }
            newVod.setChapters(chapterList);
        }

        //RentPeriod
        newVod.setRentperiod(tempVod.getRentPeriod());

        //RatingId
        if (tempVod.getRatingId() <= 0) {
            newVod.setRatingid(0);
        } else {
            newVod.setRatingid(tempVod.getRatingId());
        }

        //StartTime
        if (tempVod.getStartTime() == null) {
            newVod.setStarttime("");
        } else {
            newVod.setStarttime(tempVod.getStartTime());
        }

        //EndTime
        if (tempVod.getEndTime() == null) {
            newVod.setEndtime("");
        } else {
            newVod.setEndtime(tempVod.getEndTime());
        }

        //IsFavorited
        if (tempVod.isVodFavorited() == false) {
            newVod.setIsfavorited(0);
        } else {
            newVod.setIsfavorited(1);
        }

        //IsSubscribed
        if (tempVod.isVodsubscribed() == false) {
            newVod.setIssubscribed(0);
        } else {
            newVod.setIssubscribed(1);
        }

        //IsRefresh
        if (tempVod.isVodRefresh() == false) {
            newVod.setIsRefresh(0);
        } else {
            newVod.setIsRefresh(1);
        }

        //Restriction
        if (tempVod.getRestriction() == null) {
            newVod.setRestriction("");
        } else {
            newVod.setRestriction(tempVod.getRestriction());
        }

        //ProduceDate
        if (tempVod.getProduceDate() == null) {
            newVod.setProducedate("");
        } else {
            newVod.setProducedate(tempVod.getProduceDate());
        }

        //ForeignSn
        if (tempVod.getForeignSn() == null) {
            newVod.setForeignsn("");
        } else {
            newVod.setForeignsn(tempVod.getForeignSn());
        }

        //FatherVodList
        List<com.elrotec.plugable.api.videosdk.data.Sitcom> sitcomList = new ArrayList<com.elrotec.plugable.api.videosdk.data.Sitcom>();
        if (tempVod.getFatherVodList() != null && !tempVod.getFatherVodList().isEmpty()) {
            for (int i = 0; i < tempVod.getFatherVodList().size(); i++) {
                Sitcom siTemp = tempVod.getFatherVodList().get(i);
                com.elrotec.plugable.api.videosdk.data.Sitcom siNew = new com.elrotec.plugable.api.videosdk.data.Sitcom();
                siNew.setName(siTemp.getName());
                siNew.setVodid(siTemp.getVodid());
                siNew.setSitcomnum(siTemp.getSitcomnum());
                siNew.setSitcomnum(siTemp.getSitcomnum());

                sitcomList.add(i, siNew);
            }
            newVod.setFathervodlist(sitcomList);
        }

        //StaticTimes
        if (tempVod.getStaticTimes() <= 0) {
            newVod.setStatictimes(0);
        } else {
            newVod.setStatictimes(tempVod.getStaticTimes());
        }

        //AverageScore
        if (tempVod.getAverageScore() <= 0) {
            newVod.setAveragescore(0);
        } else {
            newVod.setAveragescore(tempVod.getAverageScore());
        }

        //ScoreSum
        if (tempVod.getScoreSum() <= 0) {
            newVod.setScoresum(0);
        } else {
            newVod.setScoresum(tempVod.getScoreSum());
        }

        //LoyaltyCount
        if (tempVod.getLoyaltyCount() <= 0) {
            newVod.setLoyaltyCount(0);
        } else {
            newVod.setLoyaltyCount(tempVod.getLoyaltyCount());
        }

        //Languages
        newVod.setLanguages(tempVod.getLanguages());

        //ProduceZone
        newVod.setProduceZone(tempVod.getProduceZone());

        //CreditVodSendLoyalty
        if (tempVod.getCreditVodSendLoyalty() <= 0) {
            newVod.setCreditVodSendLoyalty(0);
        } else {
            newVod.setCreditVodSendLoyalty(tempVod.getCreditVodSendLoyalty());
        }

        //VisitTimes
        if (tempVod.getVisitTimes() == null) {
            // Visit times arrive as text and are parsed with the framework MathUtils.parseInt;
            // null becomes 0.
            newVod.setVisittimes(0);
        } else {
            newVod.setVisittimes(com.huawei.videocloud.framework.utils.MathUtils.parseInt(tempVod.getVisitTimes()));
        }

        //Country
        if (tempVod.getCountry() == null) {
            newVod.setCountry("");
        } else {
            newVod.setCountry(tempVod.getCountry());
        }

        //Subtitles
        if (tempVod.getSubtitles() == null) {
            newVod.setSubtitles("");
        } else {
            newVod.setSubtitles(tempVod.getSubtitles());
        }

        //Awards
        if (tempVod.getAwards() == null) {
            newVod.setAwards("");
        } else {
            newVod.setAwards(tempVod.getAwards());
        }

        //Keyword
        if (tempVod.getKeyword() == null) {
            newVod.setKeyword("");
        } else {
            newVod.setKeyword(tempVod.getKeyword());
        }

        //Advisory
        List<String> advisory = new ArrayList<String>();
        if (tempVod.getAdvisory() != null && !tempVod.getAdvisory().isEmpty()) {
            for (int i = 0; i < tempVod.getAdvisory().size(); i++) {
                String string = tempVod.getAdvisory().get(i);
                advisory.add(i, string);
            }
            newVod.setAdvisory(advisory);
        }

        //CategoryIds
        List<String> categoryIds = new ArrayList<String>();
        if (tempVod.getCategoryIds() != null && !tempVod.getCategoryIds().isEmpty()) {
            for (int i = 0; i < tempVod.getCategoryIds().size(); i++) {
                String string = tempVod.getCategoryIds().get(i);
                categoryIds.add(i, string);
            }
            newVod.setCategoryIds(categoryIds);
        }

        //IsPlayable
        if (tempVod.getIsPlayable() <= 0) {
            newVod.setIsPlayable(0);
        } else {
            newVod.setIsPlayable(tempVod.getIsPlayable());
        }

        //ExternalContentCode
        if (tempVod.getExternalContentCode() == null) {
            newVod.setExternalContentCode("");
        } else {
            newVod.setExternalContentCode(tempVod.getExternalContentCode());
        }

        //VasType
        newVod.setVasType(0);
        //VasUrl
        newVod.setVasUrl("");
        //NodeId
        newVod.setNodeId("");

        //ExtensionInfo
        List<com.elrotec.plugable.api.videosdk.data.NamedParameter> namedList = new ArrayList<com.elrotec.plugable.api.videosdk.data.NamedParameter>();
        // Extension info is copied the same way as the names list, key and value per entry.
        if (tempVod.getExtensionInfo() != null && !tempVod.getExtensionInfo().isEmpty()) {
            for (int i = 0; i < tempVod.getExtensionInfo().size(); i++) {
                NamedParameter naTemp = tempVod.getExtensionInfo().get(i);
                com.elrotec.plugable.api.videosdk.data.NamedParameter naNew = new com.elrotec.plugable.api.videosdk.data.NamedParameter();
                naNew.setKey(naTemp.getKey());
                naNew.setValue(naTemp.getValue());
                namedList.add(i, naNew);
            }

            newVod.setExtensionInfo(namedList);
        }

        return newVod;
    }

}
