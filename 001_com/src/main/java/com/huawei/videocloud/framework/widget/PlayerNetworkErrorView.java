/*
 * An error overlay for the player, with a message, an image and one button that either retries
 * playback or continues past a play limit. isPlayError fills it for network, content or fatal
 * playback errors, and may lock the button behind a countdown read from configuration.
 * setPlayLimit switches it to the play-limit screen and stores the limit type and player context.
 * The button's click reads the current screen through isPlayLimitShow to choose which
 * OnTryClickListener method to call.
 */
package com.huawei.videocloud.framework.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.videocloud.framework.R;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.MathUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 项目名称： framework
 * <p>
 * 数据加载失败时，调用此视图，可重新加载
 *
 */

public class PlayerNetworkErrorView extends FrameLayout {
    /**
     * 透明度
     */
    private static final float TRANSLUCENT = 0.85F;
    /**
     * Bounds, in seconds, for the automatic retry countdown.
     */
    private static final int TIME_FIVES = 5;
    private static final int TIME_THIRTY = 30;

    private Context context;
    private RelativeLayout bgLayout;
    private TextView mRemind;
    private Button mTryAgain;
    private ImageView mErrorIv;
    private CountDownTimer countDownTimer;

    /**
     * Both are kept from the last setPlayLimit call and handed back unchanged in doReplaceCdnUrl.
     */
    private ReportPlayLimitType mLimitType;
    private Object mPlayerContext;

    private OnTryClickListener onTryClickListener;

    public PlayerNetworkErrorView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlayerNetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.network_error_player_layout, this, true);
        mTryAgain = (Button) findViewById(R.id.bt_try_again);
        mRemind = (TextView) findViewById(R.id.tv_remind);
        mErrorIv = (ImageView) findViewById(R.id.iv_player_network_error);
        bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        // The same reminder style that setTextVisible(true) and isPlayError restore after
        // setPlayLimit changes it.
        mRemind.setAlpha(TRANSLUCENT);
        mRemind.setTextColor(SkinCompatResources.getColor(getContext(), R.color.c20));
        mTryAgain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h2));
        mTryAgain.setText(getResources().getString(R.string.m_try_again));
        mTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTryClickListener != null) {
                    // The action depends on what is on screen at click time, not on which setter
                    // ran last; with no listener, the click is ignored.
                    if (isPlayLimitShow()) {
                        onTryClickListener.doReplaceCdnUrl(mLimitType, mPlayerContext);
                    } else {
                        onTryClickListener.doTryAgain();
                    }
                }
            }
        });
    }

    private void startCountDownTime(long time) {
        /**
         * 总共time秒，每秒钟减一
         */
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTryAgain.setEnabled(false);
                String buttonName = getResources().getString(R.string.m_try_again);
                mTryAgain.setText(buttonName + "(" + (millisUntilFinished / 1000) + ")");
                mTryAgain.setBackground(getResources().getDrawable(R.drawable.button_bg_n));
                mTryAgain.setTextColor(getResources().getColor(R.color.c19));
            }

            @Override
            public void onFinish() {
                mTryAgain.setEnabled(true);
                mTryAgain.setText(getResources().getString(R.string.m_try_again));
                mTryAgain.setBackground(getResources().getDrawable(R.drawable.button_bg));
                mTryAgain.setTextColor(getResources().getColor(R.color.c20));
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    /**
     * 设置文字是否显示
     */
    public void setTextVisible(boolean isVisible) {
        // Showing restores the translucent reminder, the h2 button size and the retry label,
        // undoing the play-limit styling. Hiding the reminder also makes isPlayLimitShow false.
        if (isVisible) {
            mRemind.setVisibility(VISIBLE);
            mRemind.setAlpha(TRANSLUCENT);
            mRemind.setTextColor(SkinCompatResources.getColor(getContext(), R.color.c20));
            mTryAgain.setVisibility(VISIBLE);
            mTryAgain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h2));
            mTryAgain.setText(getResources().getString(R.string.m_try_again));
        } else {
            mRemind.setVisibility(GONE);
            mTryAgain.setVisibility(GONE);
        }
    }

    /**
     * 播放错误显示布局，用于网络错误和内容错误，区分样式以及内容
     *
     * @param isPlayerError  判断是否是播放器错误
     * @param isFatal        判断是否为无碎可用的错误
     * @param canAutoRetyTry 判断是否进行倒计时重试
     */
    public void isPlayError(boolean isPlayerError, boolean isFatal, boolean canAutoRetyTry) {
        mRemind.setAlpha(TRANSLUCENT);
        mRemind.setTextColor(SkinCompatResources.getColor(getContext(), R.color.c20));
        mErrorIv.setVisibility(VISIBLE);
        // Fatal player errors hide the button and other player errors show it. Network errors, in
        // the else branch, show it with a different image and message.
        if (isPlayerError) {
            if (isFatal) {
                mRemind.setText(getResources().getText(R.string.m_window_player_view_play_error));
                mErrorIv.setImageResource(R.drawable.error_player);
                mTryAgain.setVisibility(GONE);
            } else {
                mRemind.setText(getResources().getText(R.string.m_detail_video_no_available));
                mErrorIv.setImageResource(R.drawable.error_player);
                mTryAgain.setVisibility(VISIBLE);
            }
            // The countdown length comes from configuration as a string. Anything empty or not
            // purely digits counts as 0, which starts no countdown.
            String time = (String) ConfigCenterWrapper.getInstance().get("cgf_top_try_again_time");
            boolean checkValueIsNumber;
            int countDownTime;
            if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
                checkValueIsNumber = true;
                countDownTime = MathUtils.parseInt(time);
            } else {
                checkValueIsNumber = false;
                countDownTime = 0;
            }

            // Clamped to 5..30 seconds: 3 becomes 5, 12 stays 12 and 45 becomes 30.
            if (canAutoRetyTry && isPlayerError && checkValueIsNumber && countDownTime > 0) {
                if (countDownTime <= TIME_FIVES) {
                    countDownTime = TIME_FIVES;
                } else if (countDownTime >= TIME_THIRTY) {
                    countDownTime = TIME_THIRTY;
                }
                startCountDownTime(countDownTime);
            }
        } else {
            mRemind.setText(getResources().getText(R.string.m_network_error));
            mErrorIv.setImageResource(R.drawable.network_error_player);
            mTryAgain.setVisibility(VISIBLE);
        }
        // Resets the label even when a countdown has just begun; the timer's ticks then overwrite
        // it with the seconds left.
        mTryAgain.setText(getResources().getText(R.string.m_try_again));
    }

    /**
     * 设置播放限制界面
     */
    public void setPlayLimit(ReportPlayLimitType limitType, Object playerContext) {
        // Full opacity, white text, the larger h4 size and a continue label mark this screen, and
        // the image is hidden.
        mLimitType = limitType;
        mPlayerContext = playerContext;
        mRemind.setText(getResources().getText(R.string.m_play_limit));
        mRemind.setAlpha(1);
        mRemind.setTextColor(getResources().getColor(android.R.color.white));
        mRemind.setVisibility(VISIBLE);
        mTryAgain.setText(getResources().getText(R.string.m_continue_view));
        mTryAgain.setVisibility(VISIBLE);
        mTryAgain.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h4));
        mErrorIv.setVisibility(GONE);
    }

    public boolean isPlayLimitShow() {
        // The play-limit state comes from the reminder's text and visibility rather than a flag,
        // so changing that text or hiding it ends the state.
        return getResources().getText(R.string.m_play_limit).equals(mRemind.getText())
                && mRemind.getVisibility() == VISIBLE;
    }

    public void setIsFullView(boolean isFullView) {
        mErrorIv.setVisibility(VISIBLE);
        if (isFullView) {
            // Full-screen mode uses network_error; otherwise network_error_player is shown.
            mErrorIv.setImageResource(R.drawable.network_error);
        } else {
            mErrorIv.setImageResource(R.drawable.network_error_player);
        }
    }

    public void setErrorBg(int color) {
        // Colours bg_layout, not this view itself.
        bgLayout.setBackgroundColor(color);
    }

    /**
     * 设置点击重试/继续观看的监听事件
     */
    public void setOnTryClickListener(OnTryClickListener onTryClickListener) {
        this.onTryClickListener = onTryClickListener;
    }

    /**
     * 点击重试按钮事件
     */
    public interface OnTryClickListener {
        /**
         * Called for the ordinary retry.
         */
        void doTryAgain();

        /**
         * Called on the play-limit screen with the values stored by setPlayLimit.
         */
        void doReplaceCdnUrl(ReportPlayLimitType playLimitType, Object playerContext);
    }
}
