/*
 * Keeps one popup's look as mutable state read back through getters. Only the text, the two
 * margins, the alignment and the subtitle have setters, so the colours, font size, alpha, touch
 * and focus flags and x/y always keep the defaults below. HAFingerPrint writes the text and both
 * margins before each showing and passes this same object to the popup window again, so each
 * showing overwrites the one instance.
 */
package com.huawei.playerinterface.popupwindow;

import com.huawei.PEPlayerInterface.PESubtitle;

/**
 * How a message popup over the player looks: its text, colours (Color.parseColor strings), font
 * size, size, alpha and where it sits (margins as fractions of the player view), or the subtitle
 * cue it shows.
 */
public class HAMessageStyle {
    private String message = "";
    /**
     * Both colours are #RRGGBB strings: a black background and white text unless changed.
     */
    private String backgroundColor = "#000000";
    private String fontColor = "#FFFFFF";
    private float fontSize = 30;
    /**
     * Both sizes stay 0 when the no-argument constructor is used.
     */
    private int width;
    private int height;
    private int alpha = 128;
    private boolean touchable = false;
    private boolean focusable = false;
    /**
     * HAFingerPrint sets both margins from Random.nextFloat, so they run from 0 up to but not
     * including 1.
     */
    private float marginLeft = 0;
    private float marginTop = 0;
    private float x = 0;
    private float y = 0;
    /** A Gravity value. */
    private int alignment = 0;
    /**
     * Stays null until setSubtitle is called, and toString then prints it as null.
     */
    private PESubtitle subtitle = null;

    public HAMessageStyle() {
    }

    public HAMessageStyle(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAlpha() {
        return alpha;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public PESubtitle getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(PESubtitle subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String toString() {
        return "HAMessageStyle message:" + message + " margin:" + marginLeft + "," + marginTop
            + " subtitle:" + subtitle;
    }
}
