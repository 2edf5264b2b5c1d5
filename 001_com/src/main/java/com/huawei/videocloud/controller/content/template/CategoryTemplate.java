/*
 * Maps a numeric category template code to one of seven layouts, to the number of items that code
 * shows, and to whether it supports refresh. All three methods take the same code, so one code is
 * read through all of them. For example, code 7 gives CATEGORYTEMPLATE_B, a limit of 5 and refresh
 * on.
 */
package com.huawei.videocloud.controller.content.template;

import com.elrotec.framework.plugable.Logger;

public enum CategoryTemplate {
    CATEGORYTEMPLATE_A,
    CATEGORYTEMPLATE_B,
    CATEGORYTEMPLATE_C,
    CATEGORYTEMPLATE_D,
    CATEGORYTEMPLATE_E,
    CATEGORYTEMPLATE_F,
    CATEGORYTEMPLATE_G;

    public static CategoryTemplate fromCode(int i) {
        // Codes not listed, including 0 and negatives, fall back to CATEGORYTEMPLATE_C, the same
        // as codes 1, 5 and 13.
        return (i == 3 || i == 11 || i == 12) ? CATEGORYTEMPLATE_A : (i == 2 || i == 7 || i == 9) ? CATEGORYTEMPLATE_B : (i == 1 || i == 5 || i == 13) ? CATEGORYTEMPLATE_C : (i == 6 || i == 14 || i == 15) ? CATEGORYTEMPLATE_D : (i == 10 || i == 16 || i == 17) ? CATEGORYTEMPLATE_E : (i == 4 || i == 18) ? CATEGORYTEMPLATE_F : i == 8 ? CATEGORYTEMPLATE_G : CATEGORYTEMPLATE_C;
    }

    /**
     * Codes 1 to 18 each have a limit. Any other code, such as 0 or 19, gets 0, while fromCode
     * still maps it to CATEGORYTEMPLATE_C.
     */
    public static int getItemLimit(int i) {
        switch (i) {
            case 1:
            case 4:
            case 6:
            case 18:
                return 6;
            case 2:
                return 3;
            case 3:
                return 3;
            case 5:
                return 4;
            case 7:
                return 5;
            case 8:
                return 1;
            case 9:
                return 9;
            case 10:
                return 4;
            case 11:
                return 5;
            case 12:
                return 10;
            case 13:
                return 10;
            case 14:
                return 9;
            case 15:
                return 15;
            case 16:
                return 10;
            case 17:
                return 19;
            default:
                return 0;
        }
    }

    /**
     * Refresh is on only for codes 1, 2, 3, 5, 6, 7, 10 and 11; code 8, for example, gives
     * CATEGORYTEMPLATE_G, a limit of 1 and no refresh.
     */
    public static boolean supportsRefresh(int i) {
        boolean supported;
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                supported = true;
                break;
            default:
                supported = false;
                break;
        }
        Logger.d("CategoryTemplate", "not support Refresh: ");
        return supported;
    }
}
