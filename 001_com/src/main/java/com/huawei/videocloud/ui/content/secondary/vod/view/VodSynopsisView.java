/*
 * Fills a video-detail synopsis panel from a Vod: title, rating, year, duration, first language,
 * score, genre grid, description, director and actors. The constructors inflate the layout and
 * cache its child views in init, and setVod then fills them and toggles their visibility. setVod
 * also sends a description-shown statistics event and binds the close button to a listener that
 * posts a message to the caller's Handler. The separator lines between the year, duration,
 * language and score items are adjusted after visibility is known, so the order of steps in setVod
 * matters.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.DescriptionShowEvent;
import com.huawei.videocloud.framework.utils.ArrayUtils;
import com.huawei.videocloud.framework.utils.ViewUtils;
import com.huawei.videocloud.sdk.mem.bean.Cast;
import com.huawei.videocloud.sdk.mem.bean.CastInfo;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GenreAdapter;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.util.DensityUtil;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.ViewUtil;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.Arrays;
import java.util.List;

public class VodSynopsisView extends LinearLayout {
    private Context mContext;

    private static final String TAG = "VodSynopsisView";

    private TextView mScore;

    private TextView titleVar;

    private TextView times;

    private VodDetailTextView year;

    private VodDetailTextView duration;

    private VodDetailTextView language;

    private MyGridView gridView;

    private TextView director;

    private LinearLayout mDirectorContent;

    private TextView actor;

    private LinearLayout mActorContent;

    private ImageView closeImg;

    private TextView desc;

    /**
     * Created once on the first setVod call and reused afterwards; only its Handler is replaced on
     * later calls.
     */
    private CloseImgListener mCloseImgListener;

    public VodSynopsisView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VodSynopsisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VodSynopsisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @SuppressLint("UseSparseArrays")
    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so every findViewById below resolves inside this view; all fields must be set here
        // before setVod runs.
        View content = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_phone_vod_detail_desc_more, this, true);
        mScore = (TextView) content.findViewById(R.id.text_score);
        titleVar = (TextView) content.findViewById(R.id.activity_vod_detail_tv_movie_name);
        times = (TextView) content.findViewById(R.id.activity_vod_detail_tv_playtimes);
        year = (VodDetailTextView) content.findViewById(R.id.activity_vod_detail_tv_years);
        duration = (VodDetailTextView) content.findViewById(R.id.activity_vod_detail_tv_totaltime);
        language = (VodDetailTextView) content.findViewById(R.id.activity_vod_detail_tv_language);
        gridView = (MyGridView) content.findViewById(R.id.vod_detail_genre_more);
        director = (TextView) content.findViewById(R.id.vod_detail_director);
        mDirectorContent = (LinearLayout) content.findViewById(R.id.vod_director_content);
        actor = (TextView) content.findViewById(R.id.vod_detail_actor);
        mActorContent = (LinearLayout) content.findViewById(R.id.vod_actor_content);
        closeImg = (ImageView) content.findViewById(R.id.activity_vod_synopsis_iv_close);
        desc = (TextView) content.findViewById(R.id.vod_detail_synopsis_desc);
        // When ViewUtils.isNeedLTR() holds, the description is aligned to the start of its text
        // rather than using the layout's alignment.
        if (ViewUtils.isNeedLTR()) {
            desc.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        }
    }

    /**
     * 在设置影片详情信息的同时
     * 设置关闭按钮的监听器
     *
     * @param vod
     * @param handler
     */
    public void setVod(Vod vod, Handler handler) {
        // The listener is built lazily and then re-pointed at the newest Handler, so repeated
        // setVod calls do not stack click listeners.
        if (mCloseImgListener == null) {
            mCloseImgListener = new CloseImgListener();
        }
        mCloseImgListener.setCloseHandler(handler);
        closeImg.setOnClickListener(mCloseImgListener);

        // A null vod hides only the year and duration items; every other view keeps whatever it
        // showed before.
        if (vod != null) {
            // The statistics event is sent on every non-null setVod call, carrying the vod id,
            // user type, type string and name.
            DescriptionShowEvent event = new DescriptionShowEvent();
            event.setTableName(vod.getId());
            event.setUserType(BuypointUtil.getUserType());
            event.setMovieType(ColumnHelpUtils.getVodTypeString(vod));
            event.setMovieName(vod.getName());
            StatManager.getInstance().sendEvent(event);

            if (!TextUtils.isEmpty(vod.getName())) {
                // Spaces are padded around each middle dot, for example "A·B" becomes "A  ·  B".
                String name = vod.getName().replace("·", "  ·  ");
                titleVar.setText(name);
                titleVar.setVisibility(VISIBLE);
            } else {
                titleVar.setVisibility(GONE);
            }

            // The user-manager service is looked up by its string name; its rating name for the
            // vod's rating id is shown, or the view hidden, through showOrHideTextView.
            IServiceUserMgr userService = (IServiceUserMgr) Framework.getInstance().findService(
                    "usermgr.IServiceUserMgr");
            ViewUtils.showOrHideTextView(times, userService.getRatingName(vod.getRatingId()));
            StringBuilder produceDateBuilder = new StringBuilder();
            // Only produce dates longer than four characters give a year, taken as the first four
            // characters, so "2019-05-01" shows "2019"; otherwise the year item is hidden.
            if (vod.getProduceDate() != null && vod.getProduceDate().length() > 4) {
                produceDateBuilder.append(vod.getProduceDate().substring(0, 4));
            }
            String produceDate = produceDateBuilder.toString();
            if (TextUtils.isEmpty(produceDate)) {
                year.setVisibility(GONE);
            } else {
                year.setVisibility(VISIBLE);
                year.setTextValue(produceDate.replace(",", " · "));
            }
            // 影片时长
            if (!ArrayUtils.isEmpty(vod.getMediaFiles())) {
                // Duration comes from the first media file's elapse time, formatted by
                // TimeFormatUtil; with no media files the item is hidden.
                duration.setTextValue(TimeFormatUtil.formatDuration(vod.getMediaFiles().get(0)
                        .getElapsetime()));
                duration.setVisibility(VISIBLE);
            } else {
                duration.setVisibility(GONE);
            }

            // 设置语言
            // 只显示第一个语言
            if (!TextUtils.isEmpty(vod.getLanguages())) {
                String vodlanguage = vod.getLanguages();
                if (vodlanguage.contains(",")) {
                    String[] str = vodlanguage.split(",");
                    vodlanguage = str[0];
                }
                String tepLanguage = userService.getIsoCode1Name(vodlanguage);
                if (!TextUtils.isEmpty(tepLanguage)) {
                    vodlanguage = tepLanguage;
                }
                language.setText(vodlanguage);
                language.setVisibility(VISIBLE);
            } else {
                // With no language, hideLine goes to duration when it is visible, otherwise to
                // year.
                if (duration.getVisibility() == VISIBLE) {
                    duration.hideLine();
                } else {
                    year.hideLine();
                }
                language.setVisibility(GONE);
                duration.getLine();
            }
            // 设置Imdb评分
            ViewUtil.getInstance().getViewImdb(vod, mScore,
                    this.mContext.getResources().getString(R.string.m_imdb_score));
            if (mScore.getVisibility() != GONE) {
                // With the score visible but language and duration both gone, year.getLine() is
                // called on a visible year.
                if (language.getVisibility() == GONE && duration.getVisibility() == GONE) {
                    if (year.getVisibility() == VISIBLE) {
                        year.getLine();
                    }
                }
            } else {
                // With the score hidden, hideLine goes to the first visible item checked in the
                // order language, duration, year.
                if (language.getVisibility() == VISIBLE) {
                    language.hideLine();
                } else if (duration.getVisibility() == VISIBLE) {
                    duration.hideLine();
                } else {
                    year.hideLine();
                }
            }

            // 影片类型
            if (!TextUtils.isEmpty(vod.getGenres())) {
                gridView.setVisibility(VISIBLE);
                // Column width is the widest genre tag measured at 12dp plus a 4dp margin; for a
                // widest tag of 80px on a density-2 screen this gives 80 + 8 = 88px.
                String[] tagArr = vod.getGenres().split(",");
                float maxWidth = getGenresMaxWidth(tagArr);
                int margein = DensityUtil.dip2px(getContext(), 4);
                gridView.setColumnWidth((int) maxWidth + margein);
                List<String> tagList = Arrays.asList(tagArr);
                GenreAdapter adapter = new GenreAdapter(getContext(), tagList);
                gridView.setAdapter(adapter);
            } else {
                gridView.setVisibility(GONE);
            }

            // 介绍
            if (!TextUtils.isEmpty(vod.getIntroduce())) {
                desc.setText(vod.getIntroduce());
                desc.setVisibility(VISIBLE);
            } else {
                desc.setVisibility(GONE);

            }

            // 导演

            Cast castInfo = vod.getCast();
            // The director section is shown only when the cast object exists and its director text
            // is non-empty.
            if (castInfo != null && !TextUtils.isEmpty(castInfo.getDirector())) {
                mDirectorContent.setVisibility(VISIBLE);
                director.setText(castInfo.getDirector());
                director.setVisibility(VISIBLE);
            } else {
                mDirectorContent.setVisibility(GONE);
                director.setVisibility(GONE);
            }

            // 演员
            List<CastInfo> castInfos = vod.getCasts();
            if (ArrayUtils.isEmpty(castInfos)) {
                mActorContent.setVisibility(GONE);
            } else {
                StringBuilder builder = new StringBuilder();
                // Actors are built from entries with role type "0" and a non-blank name, joined
                // with commas; null entries are logged and skipped. For A (role 0), B (role 1), C
                // (role 0) the text is "A,C".
                for (CastInfo cast : castInfos) {
                    if (cast == null) {
                        Logger.w(TAG, "setVod: castInfo is null" + " continue");
                        continue;
                    }
                    String roleType = cast.getRoleType();
                    if ("0".equals(roleType)) {
                        String castName = cast.getCastName();
                        if (StringUtils.isBlank(castName)) {
                            continue;
                        }
                        builder.append(castName).append(",");
                    }
                }
                mActorContent.setVisibility(VISIBLE);
                String actorsStr = builder.toString();
                // The trailing comma is cut off; when no entry qualified, the builder is empty and
                // the whole actor section is hidden.
                if (actorsStr.length() > 0) {
                    mActorContent.setVisibility(VISIBLE);
                    actorsStr = actorsStr.substring(0, actorsStr.length() - 1);
                    actor.setText(actorsStr);
                    actor.setVisibility(VISIBLE);
                } else {
                    mActorContent.setVisibility(GONE);
                    actor.setVisibility(GONE);
                }

            }

        } else {
            year.setVisibility(GONE);
            duration.setVisibility(GONE);
        }
    }

    /**
     * Returns the largest text width among the tags at a 12dp text size, or 0 for a null or empty
     * array; setVod uses it to size the genre grid columns.
     */
    private float getGenresMaxWidth(String[] tagArr) {
        if ((tagArr == null) || (tagArr.length == 0)) {
            return 0;
        }

        int textSizeDp = 12;
        int textSizePx = DensityUtil.dip2px(getContext(), textSizeDp);
        float maxWidth = 0;
        for (String item : tagArr) {

            float temp = StringUtils.getTextWidth(item, textSizePx);
            if (temp > maxWidth) {
                maxWidth = temp;
            }
        }
        return maxWidth;
    }

    /**
     * Being a static nested class, it keeps no reference to the enclosing view, only the Handler
     * given through setCloseHandler.
     */
    private static class CloseImgListener implements OnClickListener {

        private Handler handler;

        void setCloseHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(View v) {
            // Taps that StaticClass.isFastClick() reports as too quick are ignored; otherwise an
            // empty message with what equal to 1 goes to the Handler, and nothing happens when no
            // Handler was set.
            if (StaticClass.isFastClick()) {
                return;
            }
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }

        }
    }
}
