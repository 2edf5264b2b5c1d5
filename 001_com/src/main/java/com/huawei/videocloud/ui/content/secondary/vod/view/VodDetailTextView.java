package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

/**
 * One item of the detail's info row (year, duration, language): its text and the divider line
 * after it. The last visible item of the row hides its line.
 */
public class VodDetailTextView extends LinearLayout {

    private TextView valueText;

    private View line;

    public VodDetailTextView(Context context) {
        super(context);
        init();
    }

    public VodDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VodDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Attached to this layout, so the ids are found among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.vod_detail_text_view, this, true);
        valueText = (TextView) findViewById(R.id.vod_detail_text_value);
        line = findViewById(R.id.vod_detail_text_line);
    }

    /**
     * @param value the item's text
     */
    public void setTextValue(String value) {
        valueText.setText(value);
    }

    /**
     * Same as setTextValue.
     *
     * @param value the item's text
     */
    public void setText(CharSequence value) {
        // Takes a CharSequence, so styled text keeps its spans.
        valueText.setText(value);
    }

    /**
     * Hides the divider after this item: it is the last one shown.
     */
    public void hideLine() {
        line.setVisibility(GONE);
    }

    /**
     * Shows the divider after this item again: another item follows it.
     *
     * @return the divider
     */
    public View getLine() {
        // Calling this shows the line as a side effect, even when the caller only reads it.
        line.setVisibility(VISIBLE);
        return line;
    }
}
