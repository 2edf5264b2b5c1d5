package com.huawei.playerinterface.fingerprint;

import android.content.Context;
import android.view.View;

import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.popupwindow.HAMessageStyle;
import com.huawei.playerinterface.popupwindow.HAShowOnPopupWindow;

import java.util.Random;

/**
 * A fingerprint over the player: the FingerPrintPara text, shown for its duration at a random
 * place, hidden for its interval, then shown at another place. move() is its clock, called once
 * a second.
 */
public class HAFingerPrint {
    private static final String TAG = "HAFingerPrint";

    private final HAShowOnPopupWindow window;
    private final HAMessageStyle style;
    private final FingerPrintPara para;
    private final Random random = new Random();

    /**
     * While paused, move() counts nothing and the popup stays hidden, but shown and the place are
     * kept for resume().
     */
    private boolean paused = false;
    private boolean shown = false;
    /** Seconds spent in the current showing or gap. */
    private int seconds = 0;

    public HAFingerPrint(Context context, View playerView, HAMessageStyle style, FingerPrintPara para) {
        this.window = new HAShowOnPopupWindow(context, playerView);
        this.style = style;
        this.para = para;
    }

    /**
     * Updates the text or the timing; other settings are not the fingerprint's.
     */
    public void setProperty(HASetParam param, Object value) {
        switch (param) {
            case FINGER_PRINT_CONTENT:
                // New text appears from the next showing; a popup already shown keeps its text.
                para.setContent(String.valueOf(value));
                break;
            case FINGER_PRINT_DURATION:
                // Both timings must be Integer, as HASetParam declares for them.
                para.setDuration(((Integer) value).intValue());
                break;
            case FINGER_PRINT_INTERVAL:
                para.setInterval(((Integer) value).intValue());
                break;
            default:
                break;
        }
    }

    public void show() {
        style.setMessage(para.getContent());
        // Random fractions of the player view in [0, 1), so each showing lands somewhere new.
        style.setMarginLeft(random.nextFloat());
        style.setMarginTop(random.nextFloat());
        seconds = 0;
        shown = true;
        if (!paused) {
            window.showMessage(style);
        }
    }

    /**
     * One second on: ends a showing after its duration and starts the next after the interval.
     */
    public void move() {
        if (paused) {
            return;
        }
        // Example: duration 5 hides on the fifth call after show(). Interval 0 or 1 shows again on
        // the first call after hiding, interval 3 on the third.
        seconds++;
        if (shown && seconds >= para.getDuration()) {
            DmpLog.d(TAG, "fingerprint hide");
            window.dismissPopupWindow();
            shown = false;
            seconds = 0;
        } else if (!shown && seconds >= para.getInterval()) {
            show();
        }
    }

    /**
     * Shows it again where it was, after the player view moved or changed size.
     */
    public void updatePosition() {
        if (shown && !paused) {
            window.showMessage(style);
        }
    }

    public void pause() {
        paused = true;
        // shown stays true, so resume() brings back the same text at the same place.
        window.dismissPopupWindow();
    }

    public void resume() {
        paused = false;
        if (shown) {
            window.showMessage(style);
        }
    }
}
