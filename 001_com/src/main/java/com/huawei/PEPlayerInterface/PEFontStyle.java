package com.huawei.PEPlayerInterface;

/**
 * A font file for the engine's subtitle rendering: its name, the path of the file and a style.
 */
public class PEFontStyle {

    public String fontName;
    public String fontPath;
    public int style;

    /**
     * Stores the arguments as given; nothing is checked here, null included.
     */
    public PEFontStyle(String fontName, String fontPath, int style) {
        this.fontName = fontName;
        this.fontPath = fontPath;
        this.style = style;
    }
}
