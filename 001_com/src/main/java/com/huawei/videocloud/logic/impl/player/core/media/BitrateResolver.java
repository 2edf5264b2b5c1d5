/*
 * Groups the bitrates the player core reports into resolution bands by the video height the player
 * maps each one to, and holds each band as a {lowest, highest} pair. The constructor does all the
 * work: it sorts the bitrates, takes the lowest as the floor of autoRange, fills the bands through
 * classifyBitrates, and takes the ceiling of autoRange from the highest band that received a
 * bitrate. The hasRange methods read the filled bands, and the static helpers decide whether
 * adaptive bitrate is offered and whether the screen counts as large.
 */
package com.huawei.videocloud.logic.impl.player.core.media;

import android.os.Build;

import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.videocloud.adapter.cache.SessionService;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.huawei.videocloud.framework.utils.PackageUtil;
import com.huawei.videocloud.logic.impl.player.MainPlayer;
import com.huawei.videocloud.logic.impl.player.core.PlayerCore;
import com.huawei.videocloud.sdk.mem.bean.CustomConfig;
import com.huawei.videocloud.ui.App;
import com.huawei.videocloud.util.ViewUtil;
import com.elrotec.framework.plugable.Logger;

import java.util.Arrays;

public final class BitrateResolver {
    /**
     * Each pair starts as {0, 0} and 0 marks an empty band, so a reported bitrate of 0 cannot be
     * told apart from no bitrate.
     */
    public int[] autoRange = {0, 0};
    public int[] range360 = {0, 0};
    public int[] range480 = {0, 0};
    public int[] range720 = {0, 0};
    public int[] range1080 = {0, 0};
    public int[] range1440 = {0, 0};
    private int[] range4k = {0, 0};

    public BitrateResolver(MainPlayer vodPlayer) {
        PlayerCore core = vodPlayer.playerCore;
        if (core != null) {
            int[] bitrates = (int[]) core.getProperty(HAGetParam.MEDIA_BITRATES);
            Logger.d("Resolution2BitRate", "getVideoBitrate: " + Arrays.toString(bitrates));
            // With no core, or with a null or empty list, every range stays {0, 0} and every
            // hasRange method returns false.
            if (bitrates != null && bitrates.length > 0) {
                // Sorting ascending makes bitrates[0] the minimum and lets classifyBitrates take
                // each band's first hit as its low end and its last hit as its high end.
                Arrays.sort(bitrates);
                autoRange[0] = bitrates[0];
                boolean is1440 = isLargeScreen();
                classifyBitrates(core, bitrates);

                // The ceiling falls back from the 1440 band (large screens only) through 1080,
                // 720, 480 and 360, and finally to the lowest bitrate; the 4K band is never used.
                // Example: 800, 1500 and 3000 mapped to heights 360, 720 and 1080 give range360
                // {800,800}, range720 {1500,1500} and range1080 {3000,3000}, and on a small screen
                // autoRange {800,3000}.
                if (is1440) {
                    autoRange[1] = range1440[1];
                }
                if (autoRange[1] == 0) {
                    autoRange[1] = range1080[1];
                    if (autoRange[1] == 0) {
                        autoRange[1] = range720[1];
                        if (autoRange[1] == 0) {
                            autoRange[1] = range480[1];
                            if (autoRange[1] == 0) {
                                autoRange[1] = range360[1];
                                if (autoRange[1] == 0) {
                                    autoRange[1] = autoRange[0];
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns false when Build.MODEL is found in a deny list, or when the API level is below 20.
     * The check uses String.contains, so any listed name that contains the model as a substring
     * also matches.
     */
    public static boolean supportsAutoBitrate() {
        boolean notSupported = false;
        String phoneModel = Build.MODEL;
        String mConfigDevices;
        // The configured cfg_top_not_support_auto value is checked only for Mobilink builds; when
        // that value is missing or lacks the model, the custom config's list is checked instead.
        if (PackageUtil.isMobilink()
                && (mConfigDevices = (String) ConfigCenterWrapper.getInstance().get(
                        "cfg_top_not_support_auto")) != null
                && mConfigDevices.contains(phoneModel)) {
            Logger.d("Resolution2BitRate", "mConfigDevices:" + mConfigDevices
                    + "phoneModel:" + phoneModel);
            notSupported = true;
        } else {
            CustomConfig customConfig = SessionService.getInstance().getCustomConfig();
            if (customConfig == null) {
                Logger.d("Resolution2BitRate", "config is null return false ");
            } else {
                String model = customConfig.getNotSupportAuto();
                if (model != null && model.contains(phoneModel)) {
                    Logger.d("Resolution2BitRate", "device is not null and not support");
                    notSupported = true;
                }
            }
        }
        return (!notSupported && Build.VERSION.SDK_INT > 19);
    }

    public final boolean hasRange360() {
        return range360[1] != 0;
    }

    public final boolean hasRange480() {
        return range480[1] != 0;
    }

    public final boolean hasRange720() {
        return range720[0] != 0;
    }

    public final boolean hasRange1080() {
        return range1080[0] != 0;
    }

    public final boolean hasRange1440() {
        return range1440[0] != 0;
    }

    /**
     * Compares the shorter side of the size ViewUtil reports with 1400, so orientation does not
     * matter: 1440×2560 counts as large and 1080×1920 does not.
     */
    public static boolean isLargeScreen() {
        int[] match = ViewUtil.getInstance()
                .getScreenSize(App.getContext());
        int width = match[0];
        int height = match[1];
        int shortSide = (width >= height) ? height : width;
        return (shortSide >= 1400);
    }

    /**
     * Each band's [0] is set on its first hit and [1] is overwritten on every hit, so [1] ends at
     * the band's largest bitrate. The height limits are 480, 600, 900, 1400 and 2016; without an
     * hAPlayer every bitrate is taken as 720 high and lands in the 720 band.
     */
    private void classifyBitrates(PlayerCore core, int[] bitrates) {
        for (int bitrate : bitrates) {
            int height = 720;
            if (core.hAPlayer != null) {
                Logger.d("PlayerCore", "PlayerCore->param = " + bitrate);
                height = core.hAPlayer.getVideoHeightByBitrate(bitrate);
            }
            Logger.d("Resolution2BitRate", "getVideoBitrate: " + bitrate + ", height: " + height);
            if (height < 480) {
                if (range360[0] == 0) {
                    range360[0] = bitrate;
                    range360[1] = bitrate;
                } else {
                    range360[1] = bitrate;
                }
            } else if (height < 600) {
                if (range480[0] == 0) {
                    range480[0] = bitrate;
                    range480[1] = bitrate;
                } else {
                    range480[1] = bitrate;
                }
            } else if (height < 900) {
                if (range720[0] == 0) {
                    range720[0] = bitrate;
                    range720[1] = bitrate;
                } else {
                    range720[1] = bitrate;
                }
            } else if (height < 1400) {
                if (range1080[0] == 0) {
                    range1080[0] = bitrate;
                    range1080[1] = bitrate;
                } else {
                    range1080[1] = bitrate;
                }
            } else if (height < 2016) {
                if (range1440[0] == 0) {
                    range1440[0] = bitrate;
                    range1440[1] = bitrate;
                } else {
                    range1440[1] = bitrate;
                }
            } else {
                if (range4k[0] == 0) {
                    range4k[0] = bitrate;
                }
                range4k[1] = bitrate;
            }
        }
    }
}
