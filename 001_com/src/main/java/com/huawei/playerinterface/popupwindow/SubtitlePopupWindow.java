/*
 * Shows timed subtitles in a popup over an anchor view. Callers add PESubtitle entries, call
 * enable, then feed playback time to updateForTime. That method finds the first entry covering the
 * time, shows it through showMessage and renderSubtitle, and drops entries that have ended.
 * Nothing is drawn while disabled. renderSubtitle styles the TextView from the subtitle, measures
 * the text, and positions the window relative to the anchor with offsets worked out from the
 * anchor and text sizes. Window calls run on the caller's thread, so callers must be on the UI
 * thread.
 */
package com.huawei.playerinterface.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public class SubtitlePopupWindow extends PopupWindow
{
    private String tag = "SubtitlePopupWindow";
    /**
     * Gates updateForTime, showMessage and renderSubtitle; it starts false, so nothing shows until
     * enable is called.
     */
    private boolean enabled = false;
    /**
     * Scanned in insertion order and pruned as playback passes each entry's end; cleared only by
     * reset.
     */
    private ArrayList<PESubtitle> subtitles = new ArrayList<PESubtitle>();
    /**
     * The subtitle on screen, used to skip redrawing the same entry and by updatePosition to draw
     * it again.
     */
    private PESubtitle currentSubtitle = null;   
    private View anchorView;
    private Context context = null;
    private TextView textView = null;
    /**
     * Cached display density; 0 means it has not been read yet.
     */
    private float density = 0;    
    
    public SubtitlePopupWindow (Context context, View view) {

        super(new TextView(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView = (TextView) this.getContentView();
        this.context = context;
        this.anchorView = view;
        
        DmpLog.i(tag, "SubtitlePopupWindow.onCreate()");
    }
    
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void reset() {
        // Dismisses before clearing, so no stale subtitle stays on screen after the list is
        // emptied.
        dismissPopup();
        currentSubtitle = null;
        subtitles.clear();
    }
    
    public void addSubtitle(PESubtitle subtitle) {
        subtitles.add(subtitle);
    }
    
    public void clearMessage() {
        showMessage((HAMessageStyle) null);
    }
 
    private void showSubtitle(PESubtitle subtitle)
    {
        if (null == subtitle)
        {
            currentSubtitle = null;
            dismissPopup();
            DmpLog.d(tag, "userId is null! ");
        }
        else 
        {
            // Redraws only when hidden, when nothing is current, or when the entry differs by
            // equals, so repeated ticks inside one entry leave the window alone.
            if(!isShowing() || currentSubtitle == null || !currentSubtitle.equals(subtitle)){
                currentSubtitle = subtitle; 
                
                DmpLog.i(tag, "PESubtitle:" + subtitle);
                
                HAMessageStyle style = new HAMessageStyle();
                style.setSubtitle(subtitle);
                
                showMessage(style);
        
                DmpLog.d(tag, "userId = " + subtitle.getSubtitle());
            }
        } 
    }

    /**
     * With [A 0–1000, B 1000–2000] and time 1500, A does not cover 1500 and has ended, so it is
     * removed; B covers it and is shown, and the loop stops. Entries after the match are neither
     * checked nor pruned.
     */
    public void updateForTime(Long time)
    {
        if (false == enabled || null == time)
        {
            DmpLog.e(tag, "updateFingerPrint null");
            return;
        }
        boolean isNeedShow = false;
        
        for(Iterator<PESubtitle> iter = subtitles.iterator(); iter.hasNext();)
        {
            PESubtitle subtitle = iter.next();
            // Start is inclusive and end exclusive: at time == end the entry is not shown and is
            // removed by the next check.
            if (time >= subtitle.getStartTS() && time < subtitle.getEndTS())
            {
                showSubtitle(subtitle);
                isNeedShow = true;
                break;
            }

            if(time >= subtitle.getEndTS()){
                // Removed through the iterator, which avoids ConcurrentModificationException while
                // looping.
                iter.remove();
            }
        }
        
        // Also reached with an empty list; no covering entry means the window is hidden.
        if(!isNeedShow && isShowing()){
            dismissPopup();                  
        }
        
    }
    
    /**
     * Shows the current subtitle again, placed for the anchor's present size.
     */
    public void updatePosition()
    {
        if (isShowing() && currentSubtitle != null)
        {
            // A fresh style makes renderSubtitle recompute the offsets from the anchor's current
            // width and height.
            HAMessageStyle style = new HAMessageStyle();
            style.setSubtitle(currentSubtitle);
            showMessage(style);
        }
    }

    public void enable()
    {
        enabled = true;
    }
    
    public void disable()
    {
        enabled = false;
    }

    public void stop(){
        // Unlike disable, this also hides the window; the list is kept, so enable resumes from it.
        dismissPopup();
        enabled = false;
    }
    
    public void showMessage(HAMessageStyle style) {
        DmpLog.i(tag, "showPopupWindowMessage style:" + style);
        // A style arriving while disabled still dismisses the window.
        if (style != null && enabled)
        {
            renderSubtitle(style);
        }
        else
        {
            dismissPopup();
        }
    }

    public float getDensity(){
        if (density <= 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }
    
    //字体大小要考虑dpi和sp px之间的影响
    private int computeFontSize(float f)
    {
        // A 1080-high anchor with density 3 and f = 20 gives rate 2.25 and ratio 0.75, then 0.75 ×
        // 20 × 1.3 = 19.5, plus 0.5, truncated to 20. setTextSize reads this value as sp, which
        // the system scales by density again.
        float density = getDensity();
        float rate = (float) anchorView.getHeight() / 480f;
        float ratio = rate / density;
        double base = 1.3;
        int fontSize = (int) (ratio * f * base + 0.5);
        DmpLog.d(tag, "getFontSize_ : " + fontSize + " intpu:" + f + "  rate :" + ratio+  " scale:" + density);
        return fontSize;
    }
    

    private void renderSubtitle(HAMessageStyle style)
    {
        if (false == enabled)
        {
            DmpLog.e(tag, "Exit when isShow:" + enabled);
            return;
        }
        
        PESubtitle subtitle = style.getSubtitle();

        int fontSize =  computeFontSize(subtitle.getFontSize());
        textView.setTextSize(fontSize);
        textView.setTextColor(Color.parseColor("white"));

        int alignemnt = Gravity.LEFT;
        // horAlign 1 centres and 2 right-aligns; any other value gives left. The same codes shift
        // the left margin further down.
        switch (subtitle.getHorAlign())
        {
        case 1:
            alignemnt = Gravity.CENTER_HORIZONTAL;
            break;
        case 2:
            alignemnt = Gravity.RIGHT;
            break;
        default:
            alignemnt = Gravity.LEFT;
            break;
        }
        textView.setGravity(alignemnt);
        
        // Typeface NORMAL is 0, BOLD 1 and ITALIC 2, so adding both gives 3, BOLD_ITALIC.
        int style1 = Typeface.NORMAL;
        if (subtitle.getItalic() > 0)
        {
            style1 += Typeface.ITALIC;
        }
        if (subtitle.getBold() > 0)
        {
            style1 += Typeface.BOLD;
        }
        textView.setTypeface(Typeface.SANS_SERIF, style1);
        textView.setText(subtitle.getSubtitle());
        
        this.setOutsideTouchable(false);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setTouchable(false);
        this.setFocusable(false);
        
        DmpLog.i(tag, "showSubtitle before post:");
        update();
        textView.invalidate();
        
        float marginLeft = subtitle.getMarginLeft();

        // The margin fraction is shifted by 0.5 for centred and by 1 for right-aligned text before
        // it scales the free width. With anchor 1920, text 400 and margin 0, centred gives 0.5 ×
        // 1520 = 760 and right gives 1520, flush right.
        switch(subtitle.getHorAlign())
        {
        case 1:
            marginLeft = marginLeft + 0.5f;
            break;
        case 2:
            marginLeft = marginLeft + 1;
            break;
        default:
            break;
                        
        }
        
        // Measured in a separate TextView so the size of the new text at fontSize is known before
        // the window is laid out.
        Pair<Integer, Integer> measures = measureText(context,subtitle.getSubtitle(), fontSize);
        int textViewWidth = measures.first;
        int textViewHeight = measures.second;
        
        marginLeft = (int)((anchorView.getWidth() - textViewWidth) * marginLeft);
        // Text wider than the anchor, or a negative margin, would give a negative offset, so it is
        // clamped to 0.
        if(marginLeft < 0) marginLeft = 0;
         
        DmpLog.i(tag, "showMessageView textViewHeight:" + textViewHeight + " marginLeft:" + (int)marginLeft);
         
        float marginTop = subtitle.getMarginTop();
        
        int marginTop1 = 0;
        // For verAlign 2, height 1080, margin 0 and text 100 give 1080 - 1080 + 100 = 100, so the
        // popup's bottom meets the anchor's bottom. Otherwise margin 0.1 gives 1080 - 108 = 972,
        // placing the top 108 below the anchor's top.
        if(subtitle.getVerAlign() == 2) {
            marginTop = marginTop + 1;
            marginTop1 = (anchorView.getHeight() - ((int)(anchorView.getHeight() * marginTop)) + textViewHeight);
        }
        else {
            marginTop1 = (anchorView.getHeight() - ((int)(anchorView.getHeight() * marginTop)));
        }
        
        // showAsDropDown does nothing on a window already showing, so it is dismissed first to
        // apply the new offsets.
        if (isShowing()) {
            dismiss();
        }
        
        // The y offset is negated because showAsDropDown measures from the anchor's bottom edge
        // and a negative value moves the popup up.
        showAsDropDown(anchorView, (int)marginLeft, 0 - marginTop1);
        DmpLog.i(tag, "showMessageView view.marginTop:" + marginTop + " view.getMeasuredHeight:" + textViewHeight + " marginTop:" + (-marginTop1)  + " marginLeft:" + (int)marginLeft);
    }

    private Pair<Integer, Integer> measureText(Context c, String subtitle, int fontSize) {
        TextView textView = new TextView(c);
        textView.setText(subtitle);
        textView.setTextSize(fontSize);

        WindowManager wm = (WindowManager) textView.getContext().getSystemService("window");
        int width = 0;
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }

        // Both specs are UNSPECIFIED, so the returned width and height are the text view's own
        // desired size at fontSize.
        int widthSrq = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        int heightSrq = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSrq, heightSrq);
        return new Pair<Integer, Integer>(textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }
    
    public void dismissPopup() {
        DmpLog.e(tag, "dismissPopupWindow:");
        if (isShowing()) {
            // dismiss is wrapped so a failure while removing the window is only logged.
            try {
                dismiss();
            } catch (Exception e) {
                DmpLog.e(tag, "Receive Message POPUP_WINDOW_DISMISS exception :" + e.getMessage());
            }
        }
    }
    
}
