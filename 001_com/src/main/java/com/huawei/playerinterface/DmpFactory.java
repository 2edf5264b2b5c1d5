package com.huawei.playerinterface;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.ca.OTTCA;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.ott.eop.OTTEop;
import com.huawei.so.OTTProxy;

import java.util.Locale;

public final class DmpFactory {
    public static final int PLAYER_CODEC_AUTO = 0;

    public static final int PLAYER_CODEC_PE = 1;

    public static final int PLAYER_CODEC_MEDIACODE = 2;

    /**
     * parserUrl never returns this; unrecognised URLs give CONTENT_OTHER.
     */
    public static final int CONTENT_UNKOWN = -1;

    public static final int CONTENT_HLS = 100;

    public static final int CONTENT_HSS = 101;

    public static final int CONTENT_DASH = 102;

    public static final int CONTENT_OTHER = 103;

    public static final int CONTENT_MP4 = 104;

    public static final int CONTENT_VFILE = 105;

    public static final int CONTENT_FILE = 106;

    public static final int HA_ERR = -1;

    public static final int HA_OK = 0;

    public static final int HA_NO_SUPPORT = 1;

    public static final String TAG = "HAPlayer_MediaFactory";

    public static final String HAPLAYER_VERSION_PRERELEASE = "prerelease";

    public static final String HAPLAYER_VERSION_DEBUG = "debug";

    private DmpFactory() {

    }

    static {
        if (!DmpBase.isLibSuccess()) {
            PlayerLog.e(TAG, "DmpBase is loaded fail");
        }
    }

    /**
     * Cuts from the first '?' onward; a string without one is returned as is, so the suffix checks
     * in parserUrl ignore query strings.
     */
    private static String removePendix(String str) {
        int pos = str.indexOf('?');

        if (pos >= 0) {
            return str.substring(0, pos);
        }
        return str;
    }

    /**
     * Only HSS and DASH get their own type; every other code, including MP4, files and an empty
     * URL, maps to NetMedia.HLS.
     */
    public static NetMedia getMediaType(String url) {

        int type = parserUrl(url);

        switch (type) {
            case CONTENT_HSS:
                return NetMedia.HSS;

            case CONTENT_DASH:
                return NetMedia.DASH;

            case CONTENT_HLS:
            default:
                break;
        }

        return NetMedia.HLS;
    }

    public static int parserUrl(String url) {
        // Null or empty input is logged and classified as CONTENT_OTHER instead of throwing.
        if (TextUtils.isEmpty(url)) {
            PlayerLog.e(TAG, "HAPlayer parserUrl is null! ");
            return CONTENT_OTHER;
        }
        String urlNoHeader = removePendix(url).trim().toLowerCase(Locale.getDefault());
        String prefixOfflineUrl = "offline://";
        if (urlNoHeader.startsWith(prefixOfflineUrl)) {
            // The id comes from the URL before lowercasing, so its case reaches eopGetPlayUrl
            // intact; the returned play URL is then classified in its place.
            String offlineId = removePendix(url).trim().substring(prefixOfflineUrl.length());
            urlNoHeader = removePendix(OTTEop.eopGetPlayUrl(offlineId)).trim()
                    .toLowerCase(Locale.getDefault());
        }
        // An http(s) URL with none of the four suffixes falls through to CONTENT_OTHER.
        if (urlNoHeader.startsWith("http://") || urlNoHeader.startsWith("https://")) {
            if (urlNoHeader.endsWith(".m3u8")) {
                return CONTENT_HLS;
            } else if (urlNoHeader.endsWith("/manifest")) {
                return CONTENT_HSS;
            } else if (urlNoHeader.endsWith(".mpd")) {
                return CONTENT_DASH;
            } else if (urlNoHeader.endsWith(".mp4")) {
                return CONTENT_MP4;
            }
        } else if (urlNoHeader.startsWith("vfile://")) {
            return CONTENT_VFILE;
        } else if (urlNoHeader.startsWith("file://")) {
            return CONTENT_FILE;
        }

        return CONTENT_OTHER;
    }

    public static String getHAPlayerVersion() {
        return "20.0.19.25";
    }

    /**
     * Logs the versions of all components but returns only the HAPlayer version.
     */
    public static String getDmpVersion() {

        String dmpBaseVer = DmpBase.getDmpBaseVer();
        String eppVer = PlayerProxy.getVer();
        String peVer = PEPlayer.pePlayer_GetVersion();
        String haplayerVer = getHAPlayerVersion();
        String version = "version: DmpPlayer("
                + haplayerVer
                + ") "
                + "PE("
                + peVer
                + ") "
                + "EPP("
                + eppVer + ") "
                + "OTTCA(" + OTTCA.getVer() + ") "
                + "DmpBase(" + dmpBaseVer + ")";

        PlayerLog.i("DmpPlayer Version:", version);
        return haplayerVer;
    }

    public static DmpPlayer createInner(Context context, int codec, String url,
            DmpListener dmpListener) {

        PlayerLog.i(TAG, "HAPlayer create codecMode: " + codec
                + " url:"
                + url);
        // Called for its log line only; the returned version is discarded.
        getDmpVersion();

        PlayerLog.i(TAG, "HAPlayer create epp isLoaded: " + OTTProxy.isLoaded());

        // map the requested codec mode to the codec mode passed to the player
        codec = getMediacodec(codec);

        return new PowerPlayer(context, codec, dmpListener);
    }

    /**
     * Values are remapped, not passed through: MEDIACODE (2) becomes PE (1), AUTO (0) becomes
     * MEDIACODE (2), and anything else, PE (1) included, becomes AUTO (0).
     */
    private static int getMediacodec(int codec) {
        int playerCodec = PLAYER_CODEC_MEDIACODE;
        switch (codec) {
            case PLAYER_CODEC_MEDIACODE:
                playerCodec = PLAYER_CODEC_PE;
                break;

            case PLAYER_CODEC_AUTO:
                playerCodec = PLAYER_CODEC_MEDIACODE;
                break;

            default:
                playerCodec = PLAYER_CODEC_AUTO;
        }
        return playerCodec;
    }
}
