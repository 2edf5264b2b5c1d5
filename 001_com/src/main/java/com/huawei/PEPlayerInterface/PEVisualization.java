package com.huawei.PEPlayerInterface;

/**
 * Plain holder, not Parcelable, so it carries an arbitrary extParam and a PEPicture reference as
 * they are.
 */
public class PEVisualization {
    /**
     * true: enable visualization. false: disable visualization.
     */
    public boolean enabled;

    /**
     * true: full range display. false: zoomed display.
     */
    public boolean fullRange;

    /**
     * The interval of the animation.
     */
    public int interval;

    /**
     * The colors used by the visualization.
     */
    public int[] color;

    /**
     * Number of colors in the color array
     */
    public int numColor;

    public boolean bgUpdated;

    /**
     * it is the background of the spectrum image
     */
    public PEPicture background;

    public Object extParam;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * set the visualization enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFullRange() {
        return fullRange;
    }

    /**
     * set whether the display uses the full range
     */
    public void setFullRange(boolean fullRange) {
        this.fullRange = fullRange;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * set the interval of the rendered frame
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int[] getColor() {
        // Returns a copy; a null color array comes back as an empty array, never null.
        return color == null ? new int[0] : color.clone();
    }

    /**
     * set the colors used by the visualization; a null array is ignored
     */
    public void setColor(int[] color) {
        // A null argument leaves the current colors unchanged instead of clearing them.
        if (color != null) {
            this.color = color.clone();
        }
    }

    public int getNumColor() {
        return numColor;
    }

    /**
     * Not kept in step with color, so it can differ from the array length.
     */
    public void setNumColor(int numColor) {
        this.numColor = numColor;
    }

    public boolean isBgUpdated() {
        return bgUpdated;
    }

    public void setBgUpdated(boolean bgUpdated) {
        this.bgUpdated = bgUpdated;
    }

    public PEPicture getBackground() {
        return background;
    }

    /**
     * The reference is stored directly, unlike color, so later changes to the picture are seen
     * here.
     */
    public void setBackground(PEPicture background) {
        this.background = background;
    }

    public Object getExtParam() {
        return extParam;
    }

    public void setExtParam(Object extParam) {
        this.extParam = extParam;
    }

}
