/*
 * Shows one styled text message in a full-width popup over an anchor view. showMessage queues a
 * non-null HAMessageStyle to a main-looper Handler, which calls applyStyle on the UI thread; a
 * null style dismisses the window at once on the caller's thread. applyStyle copies text, colours,
 * size and alpha from the style, derives offsets from the anchor's current size, and shows the
 * window again at that spot.
 */
package com.huawei.playerinterface.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.dmpbase.DmpLog;

public class HAShowOnPopupWindow extends PopupWindow {
    private static final String TAG = "HAShowOnPopupWindow";
    private static final int POPUP_WINDOW_SHOW_MESSAGE = 3;

    private Context context = null;
    private TextView messageView = null;
    private View anchorView;

    public HAShowOnPopupWindow(Context context, View view) {

        // The content view is a new TextView, stretched to the parent's width with its height
        // wrapped; the constructor casts it back to keep it as messageView.
        super(new TextView(context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageView = (TextView) this.getContentView();
        this.context = context;
        this.anchorView = view;
    }

    /**
     * Bound to the main looper so window calls run on the UI thread whichever thread calls
     * showMessage; messages with other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if(context == null || anchorView == null) return; 
            switch (msg.what) {
                case POPUP_WINDOW_SHOW_MESSAGE:
                    applyStyle((HAMessageStyle) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    
    private int computeFontSize(float f)
    {
        // Scales against a 480-pixel reference height, then divides by 3. An anchor 960 high with
        // f = 30 gives ratio 2, 60 / 3 = 20; both the cast and the division truncate.
        float ratio = (float) anchorView.getHeight() / 480f;
        int fontSize =(int) (ratio * f)/3;
        DmpLog.e(TAG, "getFontSize_ : " + fontSize + " intpu:" + f);
        return fontSize;
    }

    private void applyStyle(HAMessageStyle style)
    {
        // Color.parseColor throws on an unknown colour string; the rest of this block is then
        // skipped, but the window is still shown below with whatever was already set.
        try {
            messageView.setText(style.getMessage());
            setBackgroundDrawable(new ColorDrawable(Color.parseColor(style.getBackgroundColor())));
            messageView.setTextSize(computeFontSize(style.getFontSize()));
            messageView.setTextColor(Color.parseColor(style.getFontColor()));
            messageView.setWidth(style.getWidth());
            // The height goes to the window, which takes WRAP_CONTENT as well as pixels.
            setHeight(style.getHeight());  
            getBackground().setAlpha(style.getAlpha());
        } catch (Exception e) {
            DmpLog.e(TAG, "setPopupWindowFacade() exception : " + e.getMessage());
        }

        setOutsideTouchable(false);
        setAnimationStyle(android.R.style.Animation_Dialog);
        update();
        setTouchable(style.isTouchable());
        setFocusable(style.isFocusable());
        // Offsets are fractions of the anchor: width 1280 with margin 0.25 gives 320; height 720
        // with margin 0.1 gives 720 - 72 plus the text view's height from its last layout.
        int marginLeft = (int)(anchorView.getWidth() * style.getMarginLeft());
        int marginTop= anchorView.getHeight() - (int) (anchorView.getHeight() * style.getMarginTop()) + messageView.getHeight();
        int styleX = (int) style.getX();
        int styleY = (int) style.getY();
        DmpLog.i(TAG, "setPopupWindowFacade view.width:" + anchorView.getWidth() + " view.height:" + anchorView.getHeight());
        // showAtLocation does nothing on a window that is already showing, so it is dismissed
        // first to apply the new position and style.
        if (isShowing()) {
            dismiss();
        }
        
        showAtLocation(anchorView, Gravity.TOP, marginLeft, marginTop);
                
        DmpLog.i(TAG, "showAtLocation marginLeft:" + marginLeft + " marginTop:" + (-marginTop) + " sTYLE_X:" + styleX + " sTYLE_Y:" + styleY);
        
    }

    /**
     * A null style dismisses directly, bypassing the handler, so a show message queued before it
     * can still appear afterwards.
     */
    public void showMessage(HAMessageStyle style) {
        DmpLog.i(TAG, "showPopupWindowMessage style:" + style);
        if (style != null)
        {
            Message message = new Message();
            message.what = POPUP_WINDOW_SHOW_MESSAGE;
            message.obj = style;
            handler.sendMessage(message);
        }
        else
        {
            dismissPopupWindow();
        }
    }
    
    public void dismissPopupWindow(){
        DmpLog.e(TAG, "dismissPopupWindow:");
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                DmpLog.e(TAG, "Receive Message POPUP_WINDOW_DISMISS exception :" + e.getMessage());
            }
        }
    }

}
