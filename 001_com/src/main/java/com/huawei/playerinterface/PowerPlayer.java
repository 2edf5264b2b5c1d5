/*
 * Runs one playback session on a native PEPlayer, with a PlayerProxy in front of it for most
 * streams. The constructor builds both objects. setDataSource sorts the URL into HSS, DASH or HLS
 * handling, and prepare passes the stored URL to the PE player. start, pause, seek, suspend and
 * resume then branch on that media type and on playerPara's video type. onPEPlayerEvent reposts
 * native events as message 13, and processPlayerEvent, onBufferUpdate and onBufferFinish handle
 * the event codes; playback starts only at a full buffer with the play-intent flag set.
 * setProperties stores every value in playerPara so reapplyParams and reapplySetParams can replay
 * it after restartPlayer, and several playerPara fields hold session state beyond their names,
 * such as the subtitle-track field holding the playback position.
 */
package com.huawei.playerinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.huawei.PEPlayerInterface.PEAspectRatio;
import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PECCMulLangs;
import com.huawei.PEPlayerInterface.PECdnInfo;
import com.huawei.PEPlayerInterface.PEDataType;
import com.huawei.PEPlayerInterface.PEDisplay;
import com.huawei.PEPlayerInterface.PEError;
import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.PEPlayerListener;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.PEPlayerInterface.PESubtitle;
import com.huawei.PEPlayerInterface.PEVideoFrame;
import com.huawei.PEPlayerInterface.PEVideoInfo;
import com.huawei.stringify.ObjectFormatter;
import com.huawei.ca.OTTCA;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.dteit.DtEit;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;
import com.huawei.vr.VRInterface;
import com.huawei.vr.VRPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class PowerPlayer.
 */
@SuppressLint("NewApi")
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.PlayTimeProvider
{
    private static final String TAG = "HAPlayer_PowerPlayer";
    
    /**
     * Drop bitrate.
     */
    public static final int DROP_BITRATE = 1;

    /**
     * Normal play.
     */
    public static final int NORMAL_PLAY = 0;

    /**
     * Output blocking.
     */
    public static final int OUTPUT_BLOCKING = 3;

    /**
     * JSON keys read by checkOutputControl. JSONObject.get throws when one of the three is absent,
     * and handleOutputControl catches that and applies no output rule at all.
     */
    private static final String HDCP = "hdcp_enabled";

    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";

    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";

    /**
     * DRM settings last given through the DRM property. reapplyParams sends them to the PE player
     * again after every restart, and resetState2 and release drop them.
     */
    private DRMInfo drmInfo_ = null;

    /**
     * Set when the PE player reports that buffering finished. Cleared on every seek, on a
     * designated bitrate switch and on an audio-track switch. While it is set, onBufferUpdate
     * treats the buffer as full and the start routines stop waiting for percentage_ to reach 100.
     */
    protected boolean bufferFinished_ = false;

    /** EIT info. */
    DtEit eit_ = new DtEit();

    /**
     * Native player for the whole object, created only in initPlayer and nulled by release. Most
     * methods use it without a null check; onPEPlayerEvent, startDash, startHss and getPlayTime
     * are the ones that tolerate a released player.
     */
    protected PEPlayer pePlayer_ = null;

    /**
     * Lets prepare act at most once per session. stop and resetState2 clear it. prepare sets it
     * before any step that can fail, so a failed prepare also needs stop before it can run again.
     */
    private boolean hasPrepared_ = false;

    /**
     * Subtitle names mapped to 1 for the WebVTT list and 2 for the SMPTE list, as filled by
     * getSubtitleTracks. The insertion-ordered map keeps the returned track array in query order.
     */
    private Map<String, Integer> externalLanguagesMap_ = new LinkedHashMap<String, Integer>();

    /**
     * Last buffering percentage stored by onBufferUpdate, reset to 0 by stopPePlayer. Below 100
     * the start routines do nothing unless bufferFinished_ is set.
     */
    protected int percentage_ = 0;

    /**
     * Parameters that reapplySetParams replays once the PE player reports prepared after a
     * restart. restartPlayer refills it on each restart, and it is empty before the first one.
     */
    private List<HASetParam> reSetPro_ = new ArrayList<HASetParam>();

    /**
     * Surface wrapped around the VR texture by createVrSurface. A non-null value means a
     * VRInterface session is live and must be destroyed before a new one is created or the player
     * stops.
     */
    private Surface vrSurface_ = null;

    /**
     * Tick counter for onTick; see there for the exact period.
     */
    private int doInDepth_ = 0;

    /**
     * True while video is blanked by switchBlackOut. setProperties then refuses every key except
     * SET_BLACK_SWITCH and returns 803.
     */
    private boolean blackOut = false;

    /**
     * First duration cached by getDuration for video types 0 and 3. It is returned when the PE
     * player later reports none; prepare and release clear it.
     */
    private int vodDuration_ = 0;

    /**
     * First position read by getPlayerPosition in PE state 4. It is returned instead of a later
     * position of 0 or less; prepare and release clear it.
     */
    private int tstvPosition_ = 0;
    /**
     * Marks a seek whose completion (message 4) has not been posted yet. onBufferFinish or
     * onBufferUpdate post it once, or seekToDash does on a failed seek. stopPePlayer clears it, so
     * restarting seeks set it after the stop.
     */
    private boolean seeking_ = false;

    /**
     * Instantiates a new power player.
     *
     * @param context the context
     * @param type the decode type
     * @param player the listener
     */
    public PowerPlayer(Context context, int type, DmpListener player)
    {
        setOnBufferingUpdateListener(player);
        setOnCompletionListener(player);
        setOnErrorListener(player);
        setOnInfoListener(player);
        setOnPreparedListener(player);
        setOnSeekListener(player);
        setOnVideoSizeChangedListener(player);

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI PowerPlayer init: decodeType = " + type);
        // The decode type is kept both as the current stream type and as the initial one. A
        // decoder-switch event may later drop the current one to 0, and resetState2 restores it
        // from the initial one.
        playerPara.setStreamType(type);
        playerPara.setInitialDecodeType(type);

        startLogicThread();
        // Context and proxy setup happen only when initPlayer returned 1. On failure an error
        // message is already queued, and playerProxy may be null or unused.
        if (initPlayer() > 0)
        {  
            setContext(context);
            playerProxy.setPlaylistSizeLimit(0);
        }
    }

    /**
     * Sets the net media.
     *
     * @param type the new net media
     */
    public void setNetMedia(NetMedia type)
    {
        this.netMediaType = type;
    }

    /**
     * Builds the PE player and then the proxy, returning 1 on success, -1 when the PE player fails
     * to initialise and -2 when the proxy does. Each failure posts message 100 with code 116 and
     * argument 1 or 2 through sendMessageAtPeriod with 50. On success the monitors are attached,
     * the proxy's native context is handed to the PE player and the instance uuid goes to the
     * proxy. Only the constructor calls this, so a released object cannot get a new native player.
     */
    private int initPlayer()
    {
        int ret = 1;
        pePlayer_ = new PEPlayer();

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI pePlayer_Init ");

        if (pePlayer_.pePlayer_Init(this, this) < 0)
        {
            sendMessageAtPeriod(100, 116, 1, null, 50);

            ret = -1;
        }
        else
        {
            // Bandwidth-switch and segment reports come back to this object through
            // onPEPlayerBWSwitchMonitor and onPEPlayerSegMonitor.
            pePlayer_.setPEPlayerSetBWSwitchMonitorListener(this);
            pePlayer_.setPEPlayerSetSegMonitorListener(this);
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI initProxy ");
            playerProxy = new PlayerProxy();
            if (!playerProxy.init())
            {
                sendMessageAtPeriod(100, 116, 2, null, 50);

                ret = -2;
            }
            else
            {
                // restartPlayer sets this same native-context parameter again before each restart.
                pePlayer_.pePlayer_SetParam(258582178, playerProxy.getNativeContext());
                playerProxy.setUuid(uuid);
            }

        }
        return ret;
    }

    private boolean isValidUrl(String path)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(path) && path.length() <= 2000)
        {
            String realPath = path.trim();
            if (realPath.startsWith("offline://") || realPath.startsWith("vfile://")
                || realPath.startsWith("file://") || realPath.startsWith("https://")
                || realPath.startsWith("http://"))
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Sets the data source.
     *
     * @param path the path
     */
    @Override
    public void setDataSource(String path)
    {
        // An invalid path posts message 100 with code 2 and leaves the stored URL, media type and
        // state code as they were.
        if (!isValidUrl(path))
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + "  setDataSource() : path is empty:" + path);
            sendMessage(100, 2, 0, null);
        }
        else
        {
            // for netMedia
            int type = DmpFactory.parserUrl(path);
            // The parser result picks the media type and the state code. 101 gives HSS and 102
            // gives DASH, both with state 1, which makes prepare load the proxy. 105 and 106 give
            // HLS with state 0, which prepare passes straight to the PE player. Any other value is
            // HLS through the proxy.
            switch (type)
            {
                case 101:
                    setNetMedia(NetMedia.HSS);
                    setStateCode(1);
                    break;

                case 102:
                    setNetMedia(NetMedia.DASH);
                    setStateCode(1);
                    break;

                case 105:
                case 106:
                    setNetMedia(NetMedia.HLS);
                    setStateCode(0);
                    break;

                default:
                    setNetMedia(NetMedia.HLS);
                    setStateCode(1);
                    break;

            }

            // HSS and DASH URLs are passed through stripUrl before they are stored; HLS URLs are
            // stored as given.
            switch (netMediaType)
            {
                case HSS:
                case DASH:
                    setDataSourceInternal(stripUrl(path));
                    break;

                default:
                    setDataSourceInternal(path);
                    break;
            }
            // The stream type is pushed to the PE player only after the URL is stored.
            pePlayer_.setPEPara(playerPara.getStreamType());
        }
    }

    /**
     * Sets the data source internal.
     *
     * @param path the new data source internal
     */
    public void setDataSourceInternal(String path)
    {
        // Runs only while logIfActive reports the player active. Marks the session as not live and
        // points the PE player at the app's native library directory as its plug-in path. Stores
        // the trimmed URL that prepare later reads, and enables PERFORMANCE_ADAPTIVE through
        // setProperties so the value is also recorded for reapplyParams.
        if (logIfActive(TAG, "InstanceId:" + instanceId + " setDataSource()"))
        {
            String realPath = path.trim();
            playerPara.setLive(false);

            String plugInPath = getContext().getApplicationInfo().dataDir + "/lib/";
            pePlayer_.pePlayer_SetParam(442045340, plugInPath);
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " setDataSource() plugin path " + plugInPath
                + " playrul: " + realPath);

            playerPara.setUrl(realPath);
            setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);
            // The proxy is told last, once the URL is already in playerPara.
            playerProxy.onDataSourceSet();
        }
    }

    /**
     * Sets the surface size.
     *
     * @param hander the surface
     * @param rect the rect
     */
    @Override
    public void setSurfaceSize(Surface hander, Rect rect)
    {
        // The surface and display rectangle are stored first because setPeSurface reads both. It
        // may wrap the surface in a VR texture and then resizes the display to displayRect.
        PlayerLog.e(TAG, "InstanceId:" + instanceId + " setSurfaceSize()");

        setSurface(hander);
        this.displayRect = rect;

        setPeSurface();
        super.initRouterCallback(getContext());
    }

    /**
     * Sets the display.
     *
     * @param surfaceView the new display
     */
    @Override
    public void setDisplay(SurfaceView surfaceView)
    {
        // Only logs. A SurfaceView is never bound here; the surface must arrive through
        // setSurfaceSize.
        PlayerLog.e(TAG, "InstanceId:" + instanceId + " setDisplay(),should not be involk ");
    }

    /**
     * Gets the properties.
     *
     * @param key the key
     * @return the properties
     */
    @Override
    public Object getProperties(HAGetParam key)
    {
        Object answer = null;
        // Returns null when the player is inactive or a lookup finds nothing. Keys in the first
        // group are forwarded to the PE player under each key's own PE id. The others are answered
        // from the proxy, playerPara or helper methods, and unknown keys go to the superclass.
        if (logIfActive(TAG, "InstanceId:" + instanceId + " getProperties():" + key))
        {
            switch (key)
            {
                case BUFFER_LENTH:
                case PLAY_BITRATE:
                case AUDIO_TRACK_INFO:
                case VIDOE_FPS:
                case I_FRAME_NUM:
                case VIDEO_DROPPED_FRAMES:
                case VIDEO_INFO_FPS:
                case SMPTE_SWITCH_STATUS:
                case CC_PRESENT_CCID:
                case PRESENT_AUDIO:
                case PLAYING_ABSOLUTE_TIME:
                case CC_SWITCH:
                case DOLBY_DAA_END_POINT:
                case DOLBY_DAA_DAP_ONOFF:
                case DOLBY_DAA_DIALOG_ENHANCEMENT:
                case GET_QP_FOR_UVMOS:
                case GET_PLAYING_TIME:
                case ONE_KEY_DATA:
                    answer = pePlayer_.pePlayer_GetInfo(key.getPeKey());
                    break;

                case PRESENT_SUBTITLE:
                    answer = getCurrentSubtitle();
                    break;

                case SUBTITLES_TRACK_INFO:
                    answer = getSubtitleTracks();
                    break;

                case SMPTE_PRESENT_ID:
                    answer = "";
                    break;

                case SMPTE_SUBTITLE_DATA:
                    answer = new String[0];

                    break;

                case CC_SUBTITLE_DATA:
                    // Returns the distinct CC language names in PE order, or null when the PE
                    // player has no CC list.
                    PECCMulLangs peCCMulLangs = (PECCMulLangs)pePlayer_.pePlayer_GetInfo(288675286);
                    if (peCCMulLangs != null)
                    {
                        Map<String, Integer> map = mapCcLanguages(peCCMulLangs);
                        answer = new ArrayList<String>(map.keySet());
                    }

                    break;

                case REAL_TIME_BITRATE:
                    // -1 signals that the PE player has no video info yet.
                    PEVideoInfo peVideoInfo = (PEVideoInfo)pePlayer_.pePlayer_GetInfo(541951001);
                    if (peVideoInfo != null)
                    {
                        answer = peVideoInfo.getBitrate();
                    }
                    else
                    {
                        answer = -1;
                    }
                    break;

                case MEDIA_CODEC_TYPE:
                    PEVideoInfo codecVideoInfo = (PEVideoInfo)pePlayer_.pePlayer_GetInfo(541951001);
                    // Null when there is no video info; otherwise the codec type that video info
                    // reports.
                    answer = (codecVideoInfo != null ? codecVideoInfo.getVmosCodecType() : null);

                    break;

                case PLAYER_VERSION:
                    answer = PEPlayer.pePlayer_GetVersion();
                    break;

                case MEDIA_BITRATES:
                    answer = playerProxy.getBitrates();
                    break;

                case DOWNLOAD_SPEED:
                    answer = (int)playerProxy.getDownloadSpeed();
                    break;

                case DOWNLOADED_SIZE:
                    answer = playerProxy.getDownloadedSize();
                    break;

                case PRESENT_STATE:
                    answer = pePlayer_.pePlayer_GetState();
                    break;

                case BITRATE_NUMBER:
                    answer = playerProxy.getBitrates().length;
                    break;

                case ORIGINAL_URL:
                    answer = playerPara.getUrl();
                    break;

                case FINAL_URL:
                    answer = playerProxy.getFinalUrl();
                    break;

                case PLAY_TYPE:
                    answer = playerPara.getVideoType();
                    break;

                case BITRATE_IDENTIFIER:
                    // Turns the PE's current bitrate into its index in the proxy's bitrate list,
                    // with 0 when it is unknown or absent. For example, bitrates {800000, 1500000,
                    // 3000000} with a current 1500000 give 1. A value not in the list also gives
                    // 0, the same as the first entry.
                    Integer peBitrate = (Integer)pePlayer_.pePlayer_GetInfo(442118945);
                    answer = 0;
                    if (peBitrate != null)
                    {
                        int[] map = playerProxy.getBitrates();
                        for (int i = 0; i < map.length; i++)
                        {
                            if (map[i] == peBitrate.intValue())
                            {
                                answer = i;
                                break;
                            }
                        }
                    }
                    break;

                case PLAYER_RECEIVED_BYTE_NUMBER:
                    answer = playerProxy.getDownloadedSize();
                    break;

                case PLAYER_CHUNCK_SOURCE_IP:
                    answer = playerProxy.getChunkSourceIp();
                    break;

                case PLAYER_CHUNCK_SOURCE_PORT:
                    answer = playerProxy.getChunkSourcePort();
                    break;

                case PLAYER_CHUNCK_SOURCE_HOST:
                    answer = playerProxy.getChunkSourceHost();
                    break;

                case MEDIA_PLAYING_STATUS:
                    // The looping flag is set by the start routines and cleared by pause, so this
                    // reports the play intent rather than a PE state.
                    answer = playerPara.isLooping();
                    break;

                case LAST_ERROR:
                    answer = getErrorCode();
                    break;

                case FIRST_PACKAGE_TIME:
                    answer = playerProxy.getFirstPackageTime();
                    break;

                case GET_VIDEO_FRAM:
                    // Grabs the current frame as raw YUV and converts it to an ARGB Bitmap. The
                    // answer is null when the PE player returns no frame.
                    PEVideoFrame frame = (PEVideoFrame)pePlayer_.pePlayer_GetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
                    answer = convertFrameToBitmap("/sdcard/dmp_video.jpg", frame);
                    break;

                case GET_CURRENT_DECODETYPE:
                    answer = playerPara.getStreamType();
                    break;

                default:
                    answer = super.getProperties(key);
                    break;
            }
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " getProperties:" + key + "  value:"
                + ObjectFormatter.toDisplayString(answer));
        }
        return answer;
    }

    /**
     * Convert frame to bitmap.
     *
     * @param path the path
     * @param frame the frame
     * @return the bitmap
     */
    public Bitmap convertFrameToBitmap(String path, PEVideoFrame frame)
    {
        // A missing frame gives null. Otherwise an ARGB_8888 Bitmap is built from the converted
        // pixels at the frame's own width and height.
        if (frame == null)
        {
            return null;
        }
        int[] rgb = convertYUV420_NV21toARGB8888(frame.getPixel(), frame.getWidth(), frame.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(rgb, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    /**
     * Convert a YUV420 frame to ARGB8888 pixels.
     *
     * @param yuv420sp the yuv420sp
     * @param width the width
     * @param height the height
     * @return the int[]
     */
    public static int[] convertYUV420_NV21toARGB8888(byte[] yuv420sp, int width, int height)
    {
        // Expects width*height luma bytes followed by two quarter-size chroma planes, V first and
        // then U, so the buffer needs at least 1.5 * width * height bytes. Each pass fills one 2x2
        // block from four luma samples and one shared V/U pair. For a 4x2 frame (size 8), the V
        // bytes sit at 8 and 9 and the U bytes at 10 and 11.
        int size = width * height;

        int[] rgb = new int[size];
        int yIndex;

        int u, v;
        int y1, y2, y3, y4;
        int y;
        // y is the top-left pixel of the current 2x2 block and yIndex is the block number. For
        // width 4: y=0 fills pixels 0, 1, 4 and 5. y=2 fills 2, 3, 6 and 7; then (2+2)%4==0 adds
        // width to skip the row just filled, so the next block would start at 8.
        for (y = 0, yIndex = 0; y < size; y += 2)
        { // row traversal
            y1 = yuv420sp[y] & 0xff;
            y2 = yuv420sp[y + 1] & 0xff;
            y3 = yuv420sp[width + y] & 0xff;
            y4 = yuv420sp[width + y + 1] & 0xff;

            v = yuv420sp[size + yIndex] & 0xff;
            u = yuv420sp[size + yIndex + (size / 4)] & 0xff;
            // Chroma is centred on zero before the conversion factors are applied.
            u = u - 128;
            v = v - 128;

            rgb[y] = convertYUVtoARGB(y1, v, u);
            rgb[y + 1] = convertYUVtoARGB(y2, v, u);
            rgb[y + width] = convertYUVtoARGB(y3, v, u);
            rgb[width + y + 1] = convertYUVtoARGB(y4, v, u);

            if (y != 0 && (y + 2) % width == 0)
            {
                y += width;
            }
            yIndex++;
        }

        return rgb;
    }

    /**
     * Applies fixed YUV-to-RGB factors with chroma already centred, clamps each channel to 0..255
     * and packs the result with full alpha. Note the argument order is y, v, u. With y=100, v=50
     * and u=0: r=100+70=170, g=100-35=65 and b=100, giving 0xFFAA4164.
     */
    private static int convertYUVtoARGB(int y, int v, int u)
    {
        int r, g, b;

        r = y + (int)(1.402f * v);
        g = y - (int)(0.344f * u + 0.714f * v);
        b = y + (int)(1.772f * u);
        r = r > 255 ? 255 : r < 0 ? 0 : r; 
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        return 0xff000000 | (r << 16) | (g << 8) | b; // mask for alpha
    }

    /**
     * Returns -1 when inactive, when the key is null, or when the value's class is not exactly the
     * key's value type. A null value or a subclass is therefore rejected and nothing is stored.
     * While blackOut is on, every key except SET_BLACK_SWITCH returns 803 without being applied.
     * Otherwise the result comes from applySetting.
     */
    @Override
    public int setProperties(HASetParam key, Object value)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setProperties");
        int ret = -1;
        if (logIfActive(TAG, "InstanceId:" + instanceId + " setProperties():" + key + " value:" + value))
        {
            if (key == null)
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId + "  setProperties() : key is null ");
            }
            else if (blackOut == true && key != HASetParam.SET_BLACK_SWITCH)
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " setProperties unExcute: status: BlackOut");
                ret = 803;
            }
            else
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + "  setProperties() : key = " + key
                    + ",value is :" + value);
                Class<?> type = key.getValueType();
                if (value != null && value.getClass().equals(type))
                {
                    ret = applySetting(key, value);
                }
                else
                {
                    PlayerLog.e(TAG, "InstanceId:" + instanceId + "  setProperties() ->type:" + key
                        + "  value is not " + type.getName());

                }
            }
        }
        return ret;
    }

    /**
     * Records the value in playerPara before acting on it, so reapplyParams can replay it later
     * even for keys the switch ignores. Returns 0 for handled keys. SET_BLACK_SWITCH and
     * ASPECT_RATIO_USER return their own result, and unknown keys return the superclass result.
     * Values are cast to the type each key expects; only setProperties checks that type.
     */
    @Override
    public int applySetting(HASetParam key, Object value)
    {
        int ret = 0;
        if (key == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId
                + "  setProperties() : key is null transform error ");
            ret = -1;

        }
        else
        {

            PlayerLog.i(TAG, "InstanceId:" + instanceId + " setPropertiesOnly key:" + key + " value:" + value);
            playerPara.putParam(key, value);
            switch (key)
            {
                // These keys need no local handling: the value goes to the PE player under the
                // key's own PE parameter id.
                case PERFORMANCE_ADAPTIVE:
                case HTTP_MONITOR:
                case SEGMENT_MONITOR:
                case BWSWITCH_MONITOR:
                case NETWORK_SUSPEND:
                case SET_LOCALCACHE:
                case SET_LOCALCACHE_PARAM:
                case SET_LOCALCACHE_THREAD_NUM:
                case SET_AUDIO_FADE_OUT:

                case SET_LOG_OUTPUT_DIR:
                case SET_LOG_LEVEL:
                case SET_VOLUME:

                case SET_VIDEO_SCALING:
                case SET_DOLBY_DAA_END_POINT:
                case SET_DOLBY_DAA_DAP_ONOFF:
                case SET_DOLBY_DAA_DIALOG_ENHANCEMENT:
                case SET_BUFFERING_SIZE_LIMIT:
                case MAX_PLAYER_BITRATE:
                case MIN_PLAYER_BITRATE:
                case SET_QP_FOR_UVMOS_ENABLE:
                case DEFAULT_BITRATE:
                case SWITCH_VR_PCM_DELAY:
                case SET_VR_PCM_DELAY_VALUE:
                case SET_VR_POSTURE:
                {
                    pePlayer_.pePlayer_SetParam(key.getPeKey(), value);
                    break;
                }

                // Thread count and slice size for the three-TCP download are proxy settings, not
                // PE ones.
                case SET_THREE_TCP_THREADS:
                    playerProxy.setThreeTcpThreads(((Integer)value).intValue());

                    break;

                case SET_THREE_TCP_SLICE_SIZE:
                    playerProxy.setThreeTcpSliceSize(((Integer)value).intValue());

                    break;

                // Value 0 also emits the smooth-switch trace event; other values only set the PE
                // parameter.
                case SWITCH_BANDWIDTH_MODE:
                    pePlayer_.pePlayer_SetParam(key.getPeKey(), value);
                    if (((Integer)value).intValue() == 0)
                    {
                        traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[] {});
                    }
                    break;

                case VIDEO_TYPE:
                    eit_.setVideoType(((Integer)value).intValue());
                    break;

                case TSTV_LENGTH:
                    // TSTV_LENGTH seeds bufferTime, the base that time-shift seeks and positions
                    // subtract from. syncDashDuration only updates it once it is already positive.
                    playerPara.setBufferTime(((Integer)value).intValue());

                    break;

                case MAX_BITRATE:
                    playerProxy.setMaxBitrate(((Integer)value).intValue());

                    break;

                case MIN_BITRATE:
                    playerProxy.setMinBitrate(((Integer)value).intValue());

                    break;

                case DRM:
                    // The DRMInfo is kept for reapplyParams. A negative result posts message 100
                    // with code 116 and argument 3. A positive result posts code 107 with that
                    // result as argument, and 0 posts nothing.
                    drmInfo_ = (DRMInfo)value;
                    int retDrm = drmInfo_.setDRMInfo(pePlayer_);
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " setDrm Error:" + retDrm);
                    if (retDrm < 0)
                    {
                        sendMessage(100, 116, 3, null);

                    }
                    else if (retDrm > 0)
                    {
                        sendMessage(100, 107, retDrm, null);
                    }
                    break;

                case SCALE_MODE:
                    setVideoScalingMode(((Integer)value).intValue());

                    break;

                case DESIGNATED_BITRATE:
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#DESIGNATED_BITRATE");
                    // Posts info event 1102 first, as seeks and hard-decode restarts do. A
                    // non-zero value clears bufferFinished_ so the start routines wait for fresh
                    // buffering, sets a PE flag to 1 and switches to that bitrate. 0 only sets the
                    // flag back to 0. Either way the stored smooth-switch level is dropped, so
                    // restartPlayer replays only this choice.
                    handleInfoEvent(1102, 0, null);
                    if (value instanceof Integer == false)
                    {
                        break;
                    }

                    if (((Integer)value).intValue() != 0)
                    {
                        bufferFinished_ = false;
                        pePlayer_.pePlayer_SetParam(210073166, Integer.valueOf(1));
                        pePlayer_.pePlayer_Switch(204309409, value);
                        if (playerPara.getVideoType() == 2
                            && pePlayer_.pePlayer_GetState() == 5)
                        {
                            PlayerLog.d(TAG, "InstanceId:" + instanceId
                                + " switch bitrate  when pause tstv ,so do not send 0% !!!");

                        }
                    }
                    else
                    {
                        pePlayer_.pePlayer_SetParam(210073166, Integer.valueOf(0));
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + " switch bitrate value is :" + value);
                    }
                    playerPara.removeParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
                    traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_BANDWIDTH, null);

                    break;

                case SWITCH_BANDWIDTH_SMOOTH:
                    if (value instanceof Integer == false)
                    {
                        break;
                    }
                    // The smooth switch drops any stored designated bitrate, so at most one of the
                    // two choices is kept. restartPlayer later turns a stored smooth level into a
                    // designated bitrate.
                    int bandwidthLevel = ((Integer)value).intValue();

                    pePlayer_.pePlayer_Switch(210098066, bandwidthLevel);
                    playerPara.removeParam(HASetParam.DESIGNATED_BITRATE);
                    traceReporter.report(TraceEventType.TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH, new Object[] {});
                    break;

                case SWITCH_AUDIO_TRACK:
                    // An empty name skips the switch, but putParam above has already recorded it.
                    if (((String)value).length() > 0)
                    {
                        traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_AUDIO, new Object[] {});
                        bufferFinished_ = false;
                        switchAudioTrack(value);
                    }
                    if (playerPara.getVideoType() == 2
                        && pePlayer_.pePlayer_GetState() == 5)
                    {
                        PlayerLog.d(TAG, "InstanceId:" + instanceId
                            + " switch bitrate  when pause tstv ,so do not send 0% !!!");

                    }

                    break;

                case SWITCH_SUBTITLES_TRACK:
                    traceReporter.report(TraceEventType.TRACE_EVENT_SWITCH_SBUTITLE, new Object[] {});

                    // switchSubtitleTrack keeps the chosen name in playerPara's cookie field.
                    // reapplyParams resends that field under the text-language key after a
                    // restart.
                    switchSubtitleTrack((String)value);

                    break;

                case SET_CC_ONOFF:
                    // Turning CC off also forgets the chosen CC language, so event 221570014 does
                    // not bring it back.
                    int onOff = ((Integer)value).intValue();
                    pePlayer_.pePlayer_SetParam(490595149, Integer.valueOf(onOff));
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + " set CC ON:" + onOff);
                    if (onOff == 0)
                    {
                        playerPara.setSubtitleUrl("");
                    }
                    break;

                case TIME_DIFF_UTC:
                    // DASH applies the offset on the PE player as a time-zone second value; other
                    // media hand it to the proxy.
                    long offset = ((Long)value).longValue();
                    if (netMediaType == NetMedia.DASH)
                    {
                        setTimeZoneSecond((int)offset);
                    }
                    else
                    {
                        setTimeDiffUtc((int)offset);
                    }

                    break;

                case PROXY_ON:
                    // Overrides the state code that setDataSource derived. 1 makes prepare load
                    // the proxy; any other value takes the direct path.
                    setStateCode(((Integer)value).intValue());
                    break;

                case HISTORY_PLAY_POINT:
                    // The history point is kept both as the seek position that prepare applies and
                    // as the current position. The VOD position and restart code read the current
                    // position from the subtitle-track field.
                    playerPara.setSeekPosition(((Integer)value).intValue());
                    playerPara.setSubtitleTrack(((Integer)value).intValue());
                    break;

                case AUDIO_PREFER_LANG:
                    // The preferred audio language is also kept in playerPara's user-agent field.
                    // reapplyParams sends that field back to the PE player under the same key
                    // after a restart.
                    if (((String)value).length() > 0)
                    {
                        pePlayer_.pePlayer_SetParam(238880145, value);
                        playerPara.setUserAgent((String)value);
                    }
                    break;

                case TEXT_PREFER_LANG:
                    // The preferred text language is also kept in the cookie field, which
                    // reapplyParams resends under the same key.
                    if (((String)value).length() > 0)
                    {
                        pePlayer_.pePlayer_SetParam(238880606, value);
                        playerPara.setCookie((String)value);
                    }
                    break;

                case SET_PLAY_BUFFER_PARA:
                    // An empty buffer-parameter string is stored but not sent.
                    if (((String)value).length() > 0)
                    {
                        pePlayer_.pePlayer_SetParam(209520284, value);
                    }
                    break;

                case PLAY_RATE:
                    // Only the magnitude is used, so -2.0 and 2.0 both request rate 2.0.
                    Float playRate = Math.abs(((Float)value).floatValue());
                    pePlayer_.pePlayer_Switch(510752545, playRate);
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + "  setProperties() ->SWITCH_TRICK_MODE_REWIND:"
                        + playRate);
                    break;

                case SUBTITLE_FONT_FILE_PATH:
                    // A font style is sent only when playerPara can build one from the path.
                    PEFontStyle peFontSytle = playerPara.createFontStyle((String)value);
                    if (peFontSytle != null)
                    {
                        pePlayer_.pePlayer_SetParam(490837534, peFontSytle);
                    }
                    break;
                case SET_CC_SUBITITLE:
                    setCcSubtitle((String)value);
                    break;

                case SET_SMPTE_LANGUAGE:
                case SWITCH_SMPTE_SUBTITLE:
                case SET_VR_ASPECT:
                case SET_SUBSCRIBE_ID:
                case SET_CONTENT_CODE:
                case SET_PHYSICAL_DEVICE_ID:
                    break;

                case SET_BLACK_SWITCH:
                    // Returns 803 or 804 when the blackout state changes. Returns -1 when it
                    // already matches or the value is neither 0 nor 1.
                    return switchBlackOut(((Integer)value).intValue());

                case ASPECT_RATIO_USER:
                    // A user ratio becomes mode 2 with height ratio 100 and width ratio equal to
                    // the value times 100; 1.5 gives 150:100.
                    return setVideoAspectRatio2(2, 100, (int)(((Float)value).floatValue() * 100));

                case NETWORK_RESUME:
                    // The new URL replaces the stored one, so later restarts also open it.
                    playerPara.setUrl((String)value);
                    pePlayer_.pePlayer_SetParam(406710045, playerPara.getUrl());
                    break;

                case HLS_LIVE_PLAYLIST_SIZE_LIMIT:
                    // The proxy's own playlist limit is reset to 0, and the requested value goes
                    // to the PE player instead.
                    playerProxy.setPlaylistSizeLimit(0);
                    pePlayer_.pePlayer_SetParam(376006110, value);
                    break;

                case SET_VISUALIZATION:
                    pePlayer_.pePlayer_SetParam(540639959, "PEVISUAL");
                    pePlayer_.pePlayer_SetParam(541972438, value);
                    break;

                case SET_BUFFERING_TIME:
                    pePlayer_.pePlayer_SetParam(490595102, value);
                    break;

                case SET_PE_SELECT:
                    pePlayer_.pePlayer_Select((String)value);
                    break;

                case SET_HTTP_LONG_CONNECTION:
                    playerProxy.setHttpLongConnection(((Integer)value).intValue());
                    break;

                case SET_COOKIE:
                    playerProxy.setCookie((String)value);
                    break;

                case SET_USER_AGENT:
                    playerProxy.setUserAgent((String)value);
                    break;

                case SET_CLOSE_IPV6:
                    playerProxy.setCloseIpv6(((Integer)value).intValue());
                    break;

                case SET_REGIST_NOVEL:
                    OTTCA.registNovel((Integer)value);
                    break;

                case SET_X_ONLINE:
                    playerProxy.setXOnline((String)value);
                    break;

                case USE_VR_SURFACE:
                    // USE_VR_SURFACE is kept in playerPara's error-code field. createVrSurface,
                    // stopPePlayer and resetState2 treat a value of 0 or more as VR on.
                    playerPara.setErrorCode(((Integer)value).intValue());
                    break;

                case SET_VR_ROTATE:
                    // A non-empty rotation matrix takes priority; otherwise the x and y increments
                    // rotate the view.
                    VRPosition position = (VRPosition)value;
                    float[] matrixData = position.getMatrixData();
                    if (matrixData != null && matrixData.length > 0)
                    {
                        VRInterface.setRotateMatrix(matrixData);
                    }
                    else
                    {
                        VRInterface.setRotate(position.getxIncrease(), position.getyIncrease());
                    }
                    break;

                case SET_CDN_DISASTER_RECOVERY:
                    playerProxy.setCdnDisasterRecovery(((Integer)value).intValue());
                    break;

                case SET_NO_CACHE:
                    playerProxy.setNoCache(((Integer)value).intValue());
                    break;

                case SET_SURFACE_SIZE:
                    // Resizes the PE display to the rectangle and redraws it. Nothing happens
                    // without a bound surface or with a null rectangle.
                    redrawSurface((Rect)value);
                    break;

                case STOP_REQUEST_STREAM:
                    // 1 stops and 0 resumes the proxy's stream requests; other values do nothing.
                    int stop = ((Integer)value).intValue();
                    if (stop == 1)
                    {
                        playerProxy.stopRequestStream();
                    }
                    else if (stop == 0)
                    {
                        playerProxy.resumeRequestStream();
                    }
                    break;

                default:
                    // Unhandled keys return the superclass result and skip the end-of-apply log.
                    return super.setProperties(key, value);
            }
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " setPropertiesOnly end" + " key:" + key
                + " value:" + value);
        }
        return ret;
    }

    /**
     * An empty name turns both subtitle kinds off. Otherwise the name lists are refreshed first so
     * newly listed tracks are found. A WebVTT name is switched to directly with SMPTE off. A SMPTE
     * name turns SMPTE on with that language and clears the WebVTT track. Unknown names change
     * nothing and are not stored.
     */
    private void switchSubtitleTrack(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            pePlayer_.pePlayer_Switch(494716828, "");
            pePlayer_.pePlayer_SetParam(492677017, Integer.valueOf(0));
        }
        else
        {
            getSubtitleTracks();
            if (externalLanguagesMap_.containsKey(value))
            {
                Integer type = externalLanguagesMap_.get(value);
                if (type.intValue() == 1)
                { // 1 is webvtt
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + "" + value);
                    pePlayer_.pePlayer_Switch(494716828, value);
                    pePlayer_.pePlayer_SetParam(492677017, Integer.valueOf(0));
                }
                else if (type.intValue() == 2)
                { // 2 is smpte
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " switch to smpte:" + value);
                    pePlayer_.pePlayer_SetParam(492677017, Integer.valueOf(1));
                    pePlayer_.pePlayer_SetParam(492677014, value);
                    pePlayer_.pePlayer_Switch(494716828, "");
                }

                // The chosen name goes into the cookie field, which reapplyParams resends under
                // the text-language key.
                playerPara.setCookie(value);
            }
        }
    }

    /**
     * Rebuilds externalLanguagesMap_ from the WebVTT list and then the SMPTE list, so a name in
     * both keeps type 1, and returns the names in that order. Example: WebVTT {en, fr} and SMPTE
     * {fr, de} give {en, fr, de}, with fr kept as WebVTT. A null list adds nothing.
     */
    private String[] getSubtitleTracks()
    {

        String[] webvttArray = (String[])pePlayer_.pePlayer_GetInfo(494716318);
        String[] smpteArray = (String[])pePlayer_.pePlayer_GetInfo(292910742);
        PlayerLog.d(TAG, "InstanceId:" + instanceId + "" + ObjectFormatter.toDisplayString(webvttArray));
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " smpteArray:" + ObjectFormatter.toDisplayString(smpteArray));
        externalLanguagesMap_.clear();
        if (webvttArray != null)
        {
            for (int i = 0; i < webvttArray.length; i++)
            {
                if (!externalLanguagesMap_.containsKey(webvttArray[i]))
                {
                    externalLanguagesMap_.put(webvttArray[i], 1);
                }
            }
        }

        if (smpteArray != null)
        {
            for (int i = 0; i < smpteArray.length; i++)
            {
                if (!externalLanguagesMap_.containsKey(smpteArray[i]))
                {
                    externalLanguagesMap_.put(smpteArray[i], 2);
                }
            }
        }
        return externalLanguagesMap_.keySet().toArray(new String[externalLanguagesMap_.size()]);
    }

    /**
     * Prefers the WebVTT language when it is non-empty. Otherwise returns the SMPTE one exactly as
     * the PE player gives it, which may be null.
     */
    private String getCurrentSubtitle()
    {
        String returnValue = "";
        String webvttSubtitle = (String)pePlayer_.pePlayer_GetInfo(442120030);
        if (!TextUtils.isEmpty(webvttSubtitle))
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " getCurrentSubtitle webvttSubtitle:"
                + webvttSubtitle);
            returnValue = webvttSubtitle;
        }
        else
        {
            String smpteSubtitle = (String)pePlayer_.pePlayer_GetInfo(292910733);
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " getCurrentSubtitle smpteSubtitle:" + smpteSubtitle);
            returnValue = smpteSubtitle;
        }
        return returnValue;
    }

    /**
     * Switch audio track.
     *
     * @param value the value
     */
    protected void switchAudioTrack(Object value)
    {
        // The track name also goes into the user-agent field, the field AUDIO_PREFER_LANG uses. As
        // a result, reapplyParams replays the switched track as the preferred audio language after
        // a restart.
        pePlayer_.pePlayer_Switch(192735132, value);
        playerPara.setUserAgent((String)value);
    }

    /**
     * Pairs each CC name with its sequence number by index, up to getAmount(), in PE order,
     * keeping the first sequence number for a repeated name. Names {en, es, en} with sequence
     * numbers {1, 2, 3} give en=1 and es=2.
     */
    private Map<String, Integer> mapCcLanguages(PECCMulLangs peCCMulLangs)
    {
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < peCCMulLangs.getAmount(); i++)
        {
            String key = peCCMulLangs.getName()[i];
            Integer seq = peCCMulLangs.getSeq()[i];
            if (map.containsKey(key) == false)
            {
                map.put(key, seq);
            }
        }
        return map;
    }

    /**
     * Prepare.
     */
    @Override
    public void prepare()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " prepare()"))
        {
            if (hasPrepared_)
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId + " prepare hasPrepared ,just return");
            }
            else
            {
                hasPrepared_ = true;
                traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BEGIN, null);
                pePlayer_.pePlayer_SetParam(490591438, uuid);
                // Video type 2 needs a TimeShiftTimer. It is created from the current wall-clock
                // time before any history point below restarts it.
                if (playerPara.getVideoType() == 2)
                {
                    timeShiftTimer = new TimeShiftTimer(playerPara.getVideoType(), this);
                    timeShiftTimer.start2(System.currentTimeMillis());
                }

                // State code 1 loads the proxy, sets the content type and enables bitrate checking
                // before the URL is set. Any failure posts an error and returns with hasPrepared_
                // still true.
                if (getStateCode() == 1)
                {
                    if (!playerProxy.load())
                    {
                        PlayerLog.e(TAG, "InstanceId:" + instanceId + " prepare fail playProxy load(false)");
                        sendMessage(100, 116, 2, null);

                        return;
                    }
                    else
                    {
                        playerProxy.setContentType(playerPara.getVideoType());
                    }
                    setBitrateCheckEnabled(true);
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI  pePlayer_SetUrl" + playerPara.getUrl());
                    int ret = pePlayer_.pePlayer_SetUrl(playerPara.getUrl());
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI  pePlayer_SetUrl result:" + ret);
                    // -2 posts message 100 with code 116 and argument 1; any other non-zero result
                    // posts code 2.
                    if (ret == -2)
                    {
                        sendMessage(100, 116, 1, null);
                        PlayerLog
                            .e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
                                + playerPara.getVideoType());
                        return;
                    }
                    else if (ret != 0)
                    {
                        sendMessage(100, 2, 0, null);
                        PlayerLog
                            .e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
                                + playerPara.getVideoType());
                        return;
                    }
                }
                else
                {
                    // Without the proxy, the URL goes straight to the PE player. An empty URL
                    // fails, and -2 is the only other failure; other non-zero results continue.
                    if (TextUtils.isEmpty(playerPara.getUrl()))
                    {
                        PlayerLog.e(TAG, "InstanceId:" + instanceId + "  prepare: url is null");
                        sendMessage(100, 2, 0, null);
                        return;
                    }
                    if (pePlayer_.pePlayer_SetUrl(playerPara.getUrl()) == -2)
                    {
                        sendMessage(100, 116, 1, null);
                        PlayerLog
                            .e(TAG, " prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :"
                                + playerPara.getVideoType());
                        return;
                    }

                }
                // Play intent is cleared so that finished buffering alone does not start playback;
                // the start routines set it again.
                playerPara.setLooping(false);
                // A history point of 0 or more applies to every video type except 1. Type 2
                // restarts the timer at bufferTime minus the point: bufferTime 3,600,000 and point
                // 600,000 start it from 3,000,000. DASH then gives the PE player a start position
                // 100 below the timer's relative time, while other media seek through
                // seekToNative. Other types set a start position only for a point above 0. Each
                // applied point sets the audio-track field to -1.
                if (playerPara.getSeekPosition() >= 0 && playerPara.getVideoType() != 1)
                {
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + "  prepare() historyPlayPoint:"
                        + playerPara.getSeekPosition());
                    if (playerPara.getVideoType() == 2)
                    {
                        if (netMediaType == NetMedia.DASH)
                        {
                            timeShiftTimer.start2(playerPara.getBufferTime() - playerPara.getSeekPosition());
                            pePlayer_.pePlayer_SetParam(208754334, timeShiftTimer.getRelativeTime() - 100);
                            playerPara.setAudioTrack(-1);
                        }
                        else
                        {
                            timeShiftTimer.start2(playerPara.getBufferTime() - playerPara.getSeekPosition());
                            seekToNative(playerPara.getSeekPosition());
                            playerPara.setAudioTrack(-1);
                        }
                    }
                    else
                    {
                        if (playerPara.getSeekPosition() > 0)
                        {
                            pePlayer_.pePlayer_SetParam(208754334, playerPara.getSeekPosition());
                            playerPara.setAudioTrack(-1);
                        }
                    }
                }
                // Same start sequence as restartPlayer: this PE flag is set to 1 right before
                // pePlayer_Start.
                pePlayer_.pePlayer_SetParam(490543002, Integer.valueOf(1));
                PlayerLog.i(TAG,
                    "InstanceId:" + instanceId + " Startup_KPI  prepare-> playerClient.PEPlayer_Start()");
                pePlayer_.pePlayer_Start();
                startTimer();
                // Cached duration and position are cleared so values from an earlier session are
                // not reused.
                vodDuration_ = 0;
                tstvPosition_ = 0;
            }
        }
    }

    /**
     * Start.
     */
    @Override
    public void start()
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " start");

        // Only posts message -101 and traces; playback is started elsewhere.
        sendMessage(-101, 0, 0, null);

        traceReporter.report(TraceEventType.TRACE_EVENT_PLAY, null);
    }

    @Override
    public void onHandlerStop()
    {
        // Picks the start routine by the media type set in setDataSource: DASH, HSS, or
        // sendBufferStatus for everything else.
        switch (netMediaType)
        {
            case DASH:
                startDash();
                break;

            case HSS:
                startHss();
                break;

            default:
                sendBufferStatus();
                break;
        }
    }

    /**
     * Starts playback of an HLS stream once buffering allows it.
     */
    public void sendBufferStatus()
    {
        // Sets the play intent and shows output, then acts on the PE state. In state 4, or while
        // buffering is below 100 and unfinished, nothing more happens. In that case onBufferFinish
        // or onBufferUpdate start playback later because the intent is now set. States 2 and 3 run
        // onBufferUpdate at once. Otherwise types 0, 1 and 3 play now. Type 2 resumes the timer
        // and, for HLS, the proxy before playing; other type 2 media are left as they are.
        if (logIfActive(TAG, "InstanceId:" + instanceId + " start()"))
        {
            playerPara.setLooping(true);
            setOutputDisplay(true);
            int playerStatus = pePlayer_.pePlayer_GetState();
            PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerStatus + " percentage:"
                + percentage_ + " bufferFinish:" + bufferFinished_);
            if (playerStatus == 4 || (percentage_ < 100 && !bufferFinished_))
            {

            }
            else if (playerStatus == 3 || playerStatus == 2)
            {
                PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
                onBufferUpdate();
            }
            else
            {
                int peStatus = pePlayer_.pePlayer_GetState();
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI start():playerState = "
                    + peStatus);

                switch (playerPara.getVideoType())
                {
                    case 0:
                    case 3:
                        PlayerLog
                            .d(TAG, "InstanceId:"
                                + instanceId
                                + "  start():playerstate is PEState.PE_STATE_PAUSE,call ->startPEPlayer;");
                        checkDebugMode();

                        break;
                    case 1:
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + "  start():1");
                        checkDebugMode();
                        break;
                    case 2:
                        // The play intent was set just above, so the timer always resumes here.
                        if (playerPara.isLooping())
                        {
                            timeShiftTimer.go();
                        }
                        if (netMediaType == NetMedia.HLS)
                        {
                            playerProxy.resume();
                            checkDebugMode();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pause.
     */
    @Override
    public void pause()
    {
        // Only video types 0, 2 and 3 pause. Other types keep playing and keep their play intent.
        if (logIfActive(TAG, "InstanceId:" + instanceId + "  pause()"))
        {
            traceReporter.report(TraceEventType.TRACE_EVENT_PAUSE, null);
            switch (playerPara.getVideoType())
            {
                case 2:
                    // The timer is first aligned to the PE's playing time when that time is
                    // positive, then held, so a later resume continues from the time shown at
                    // pause.
                    Long newPlayTime = (Long)pePlayer_.pePlayer_GetInfo(442119822);
                    if (newPlayTime != null && newPlayTime > 0)
                    {
                        timeShiftTimer.setAbsoluteTime(newPlayTime);
                    }
                    timeShiftTimer.hold();
                    if (netMediaType == NetMedia.HLS)
                    {
                        // HLS also pauses the proxy; other media pause only the PE player.
                        playerProxy.pause();
                        playerPara.setLooping(false);
                        pePlayer_.pePlayer_Pause();

                    }
                    else
                    {
                        playerPara.setLooping(false);
                        pePlayer_.pePlayer_Pause();
                    }
                   
                    break;
                case 0:
                case 3:
                    playerPara.setLooping(false);
                    pePlayer_.pePlayer_Pause();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Seek to.
     *
     * @param timeStamp the time stamp
     * @param playFlag the play flag
     */
    @Override
    public void seekTo(int timeStamp, int playFlag)
    {
        // playFlag 0 clears and any positive value sets the play intent before the seek. A
        // negative flag, as checkEitInfo passes, keeps the intent unchanged.
        if (logIfActive(TAG, "InstanceId:" + instanceId + "" + playFlag))
        {
            if (playFlag >= 0)
            {
                playerPara.setLooping(playFlag == 0 ? false : true);
            }
            switch (netMediaType)
            {
                case DASH:
                    seekToDash(timeStamp);
                    break;

                case HSS:
                    seekToHss(timeStamp);
                    break;

                default:
                    seekToVod(timeStamp);
                    break;
            }
        }
    }

    /**
     * Seek to only.
     *
     * @param timeStamp the time stamp
     */
    protected void seekToVod(int timeStamp)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToOnly(): timeStamp =" + timeStamp);
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#seekToOnly");
        // Every seek posts info event 1102 and clears bufferFinished_, so completion is reported
        // only after fresh buffering.
        handleInfoEvent(1102, 0, null);

        bufferFinished_ = false;
        int type = playerPara.getVideoType();
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.contentType " + type);
        // Timestamps above 2 are reduced by 1: 5000 becomes 4999, while 2 stays 2.
        if (timeStamp > 2)
        {
            timeStamp = timeStamp - 1;
        }
        notifySeekStart(this);

        switch (playerPara.getVideoType())
        {
            case 0:
            case 3:
                // Types 0 and 3 store the requested position before clamping. They refresh the
                // duration into bufferTime and keep the target at least 1000 below the end.
                // Duration 60,000 with request 59,800 seeks to 59,000 but stores 59,799 as the
                // position.
                playerPara.setSubtitleTrack(timeStamp);
                Object duration = pePlayer_.pePlayer_GetInfo(243122910);
                if (duration != null)
                {
                    playerPara.setBufferTime(((Integer)duration).intValue());
                }
                if (timeStamp > playerPara.getBufferTime() - 1000)
                {
                    timeStamp = playerPara.getBufferTime() - 1000;
                }

                // seeking_ makes the next full buffer post seek completion as message 4.
                seeking_ = true;
                pePlayer_.pePlayer_SeekTo(timeStamp);

                PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener"
                    + timeStamp);
                break;
            case 1:
                // Type 1 does not seek; it posts message 200 with code 801.
                sendMessage(200, 801, 0, null);
                break;

            case 2:
                // Type 2 raises targets below 10,000 to 10,000 and restarts the timer at
                // bufferTime minus the target: bufferTime 7,200,000 and request 3,000 give
                // start2(7,190,000). The PE player is then stopped and restarted from that timer.
                // stopPePlayer clears seeking_, so seeking_ is set after the stop.
                if (timeStamp < 10000)
                {
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToOnly: too_Left");
                    timeStamp = 10000;
                }

                PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.getMediaDuration() , seekTime"
                    + playerPara.getBufferTime() + ":" + timeStamp);
                timeShiftTimer.start2(playerPara.getBufferTime() - timeStamp);
                stopPePlayer();

                seeking_ = true;
                restartPlayer();
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():TSTV send seekcomplete to listener");
                break;

            default:
                break;

        }
        traceReporter.report(TraceEventType.TRACE_EVENT_SEEK, new Object[] {});
    }

    /**
     * Starts the PE player playback.
     */
    protected void checkDebugMode()
    {
        // Starts PE playback, resumes the timer when one exists, and posts message 15. The start
        // routines and both buffer handlers call this to begin playing.
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " startPEPlayer pePlayer_Play");
        pePlayer_.pePlayer_Play();

        if (timeShiftTimer != null)
        {
            timeShiftTimer.go();
        }
        sendMessage(15, 0, 0, null);
    }

    /**
     * Stop pe player.
     */
    protected void stopPePlayer()
    {
        // Resetting percentage_ makes the start routines wait for fresh buffering. The VR session
        // is destroyed before the PE player stops. seeking_ is cleared last, so a stopped seek
        // never reports completion; restarting callers set it again afterwards.
        percentage_ = 0;
        if (vrSurface_ != null && playerPara.getErrorCode() >= 0)
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " VRInterface.destroy");
            VRInterface.destroy();
            vrSurface_ = null;
        }
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " before pePlayer_Stop");
            pePlayer_.pePlayer_Stop();
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " end pePlayer_Stop");
        }

        if (timeShiftTimer != null)
        {
            timeShiftTimer.hold();
        }
        seeking_ = false;
    }

    /**
     * Suspend.
     */
    @Override
    public void suspend()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " suspend()"))
        {
            // The hardware-decode field serves as the suspended flag. While it is set,
            // onBufferUpdate reports 100 when output is shown and never starts playback;
            // resumeOnly2 clears it.
            playerPara.setHardwareDecode(true);
            super.stopBuffering();

            traceReporter.report(TraceEventType.TRACE_EVENT_SUSPEND, null);

            // In PE state 6, the stored position is reset to 0, so a later restart of types 0 or 3
            // begins at the start.
            if (6 == pePlayer_.pePlayer_GetState())
            {
                playerPara.setSubtitleTrack(0);
            }

            // Stream types 1 and 2 always stop the PE player fully, and resumeOnly2 restarts them.
            // Other stream types are handled by video type: type 1 stops, while types 0, 2 and 3
            // pause in place only when play was intended.
            if (1 == playerPara.getStreamType()
                || 2 == playerPara.getStreamType())
            {
                handleInfoEvent(1102, 0, null);
                stopPePlayer();
            }
            else
            {
                switch (playerPara.getVideoType())
                {
                    case 1:
                        stopPePlayer();
                        break;
                    case 2:
                        // Type 2 pauses the proxy, aligns and holds the timer, and pauses the PE
                        // player only in state 4.
                        if (playerPara.isLooping())
                        {
                            playerProxy.pause();
                            Long newPlayTime = (Long)pePlayer_.pePlayer_GetInfo(442119822);
                            if (newPlayTime != null && newPlayTime > 0)
                            {
                                timeShiftTimer.setAbsoluteTime(newPlayTime);
                            }
                            timeShiftTimer.hold();

                            if (pePlayer_.pePlayer_GetState() == 4)
                            {
                                PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():PEPlayer_Pause() in TSTV");
                                pePlayer_.pePlayer_Pause();
                            }
                            PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():tstv in user play");
                        }
                        else
                        {
                            PlayerLog
                                .d(TAG, "InstanceId:" + instanceId + " suspend(): do nothing when no in playing of TSTV");
                        }
                        break;

                    case 3:
                    case 0:
                        if (playerPara.isLooping())
                        {
                            if (pePlayer_.pePlayer_GetState() == 4)
                            {
                                PlayerLog.d(TAG, "InstanceId:" + instanceId
                                    + " suspend():PEPlayer_Pause() in VOD/AD");
                                pePlayer_.pePlayer_Pause();
                            }
                            else
                            {
                                PlayerLog.d(TAG, "InstanceId:" + instanceId + " suspend():do nothing :"
                                    + pePlayer_.pePlayer_GetState());
                            }
                        }
                        else
                        {
                            PlayerLog.d(TAG, "InstanceId:" + instanceId
                                + " suspend():do nothing when no in playing of VOD/AD");
                        }
                        break;

                    default:
                        break;
                }

            }
        }
    }

    /**
     * Resume.
     *
     * @param playFlag the play flag
     */
    @Override
    public void resume(int playFlag)
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " resume():" + playFlag))
        {
            super.onBeforeStop();
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " resume play:" + playFlag);
            if (playFlag >= 0)
            {
                playerPara.setLooping(playFlag == 0 ? false : true);
            }
            traceReporter.report(TraceEventType.TRACE_EVENT_RESUME, null);
            // resumeOnly2 decides between resuming in place and a full restartPlayer.
            resumeOnly2();
        }
    }

    /**
     * Returns per-session state to defaults. The timer is stopped and dropped, any VR session is
     * destroyed and the EIT is reset. playerPara is replaced by a new one that keeps only the
     * initial decode type, which also becomes the current stream type again. Everything stored
     * through setProperties is lost, so properties must be set again before the next session.
     */
    private void resetState2()
    {
        drmInfo_ = null;
        bufferFinished_ = false;
        hasPrepared_ = false;
        externalLanguagesMap_ = new LinkedHashMap<String, Integer>();
        percentage_ = 0;
        reSetPro_ = new ArrayList<HASetParam>();
        doInDepth_ = 0;
        blackOut = false;
        if (timeShiftTimer != null)
        {
            timeShiftTimer.stop();
            timeShiftTimer = null;
        }
        // This VR check runs before playerPara is replaced because it reads the current
        // USE_VR_SURFACE value.
        if (vrSurface_ != null && playerPara.getErrorCode() >= 0)
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " VRInterface.destroy");
            VRInterface.destroy();
            vrSurface_ = null;
        }
        if (eit_ != null)
        {
            eit_.reset();
        }
        PlayerPara para = new PlayerPara();
        para.setStreamType(playerPara.getInitialDecodeType());
        para.setInitialDecodeType(playerPara.getInitialDecodeType());
        this.playerPara = para;
        this.eit_ = new DtEit();
    }

    /**
     * Stop.
     */
    @Override
    public void stop()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " stop()"))
        {
            // stopPePlayer runs before resetState2 because it needs the current timer and
            // playerPara, which resetState2 discards.
            hasPrepared_ = false;
            super.resetState();
            stopPePlayer();
            resetState2();
        }
    }

    /**
     * Release.
     */
    @Override
    public void release()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " _release_" + this))
        {
            // After release, pePlayer_ and playerProxy are null and the session state is reset.
            // Since only the constructor builds the native player, this object cannot be prepared
            // again.
            traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_BUFFER, new Object[] {});
            traceReporter.report(TraceEventType.TRACE_EVENT_CPU_MEM, new Object[] {});
            traceReporter.report(TraceEventType.TRACE_EVENT_TYPE_END, null);
            super.releasePlayer();
            if (pePlayer_ != null)
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " before release PE");
                pePlayer_.pePlayer_Release();
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " end release PE");
                pePlayer_ = null;
                drmInfo_ = null;
            }
            else
            {

                PlayerLog.e(TAG, "InstanceId:" + instanceId + " release(): failed, peplayer is null");
            }
            if (playerProxy != null)
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " before release Proxy");
                // Bitrate checking is switched off before the proxy is closed.
                setBitrateCheckEnabled(false);
                playerProxy.close();
                playerProxy = null;
            }
            else
            {
                PlayerLog.w(TAG, "InstanceId:" + instanceId
                    + " release():  playProxy is null,not close proxy");
            }
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " end release Proxy");

            resetState2();
            vodDuration_ = 0;
            tstvPosition_ = 0;
            seeking_ = false;

            PlayerLog.d(TAG, "InstanceId:" + instanceId + " HAPlayer release end" + this);
        }
    }

    /**
     * Gets the video height.
     *
     * @return the video height
     */
    @Override
    public int getVideoHeight()
    {
        // Returns 0 when inactive or when the PE player has no video info yet.
        if (logIfActive(TAG, "InstanceId:" + instanceId + " getVideoHeight()"))
        {
            PEVideoInfo videoInfo = (PEVideoInfo)pePlayer_.pePlayer_GetInfo(541951001);
            if (videoInfo == null)
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId + " getVideoHeight():failed,videoInfo is null");
                return 0;
            }
            return videoInfo.getHeight();

        }
        return 0;
    }

    /**
     * Gets the video width.
     *
     * @return the video width
     */
    @Override
    public int getVideoWidth()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " getVideoWidth()"))
        {
            PEVideoInfo videoInfo = (PEVideoInfo)pePlayer_.pePlayer_GetInfo(541951001);
            if (videoInfo == null)
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId + " getVideoWidth(): failed,videoInfo is null");
                return 0;
            }
            return videoInfo.getWidth();
        }
        return 0;
    }

    /**
     * Checks if is playing.
     *
     * @return true, if is playing
     */
    @Override
    public boolean isPlaying()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " isPlaying()"))
        {
            // Only PE state 4 counts as playing; checkEitInfo and getPlayTime rely on the same
            // state.
            if (4 == pePlayer_.pePlayer_GetState())
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " isPlaying():isplaying = true");
                return true;
            }
            else
            {
                PlayerLog.d(TAG, "isPlaying():isplaying = false,playerClient.PEPlayer_GetState() = "
                    + pePlayer_.pePlayer_GetState());
            }
        }
        return false;
    }

    /**
     * Gets the duration.
     *
     * @return the duration
     */
    @Override
    public int getDuration()
    {
        // Video types 0 and 3 refresh bufferTime from the PE player unless it is in state 7, and
        // cache the first duration in vodDuration_. If the PE later reports none, or a value of 0
        // or less, the cached one is returned. For example, a first 120,000 is cached and a later
        // 0 still returns 120,000, though bufferTime now holds 0. Type 1 reports 0; type 2 and
        // other types return bufferTime as set elsewhere.
        if (logIfActive(TAG, "InstanceId:" + instanceId + " getDuration()"))
        {
            int contentType = playerPara.getVideoType();

            if (contentType == 0 || contentType == 3)
            {
                if (pePlayer_.pePlayer_GetState() != 7)
                {
                    Object object = pePlayer_.pePlayer_GetInfo(243122910);
                    if (object == null)
                    {
                        PlayerLog.e(TAG, "InstanceId:" + instanceId + " getDuration() object null ");
                    }
                    else
                    {
                        playerPara.setBufferTime(((Integer)object).intValue());
                    }

                    if (vodDuration_ > 0 && (object == null || ((Integer)object).intValue() <= 0))
                    {
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + " getDuration() :contentType = "
                            + contentType + " vodDuration:" + vodDuration_);
                        return vodDuration_;
                    }

                    if (vodDuration_ == 0 && object != null)
                    {
                        vodDuration_ = (Integer)object;
                    }
                }
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " getDuration() :contentType = " + contentType
                    + " mediaDuration:" + playerPara.getBufferTime());

                return playerPara.getBufferTime();

            }
            else if (contentType == 2 && netMediaType != NetMedia.DASH)
            {
            }
            else if (contentType == 1)
            {
                playerPara.setBufferTime(0);
            }
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " getDuration() :contentType = " + contentType
                + " mediaDuration:" + playerPara.getBufferTime());

            return playerPara.getBufferTime();
        }
        return 0;
    }

    /**
     * Gets the current position.
     *
     * @return the current position
     */
    @Override
    public int getCurrentPosition()
    {
        if (logIfActive(TAG, "InstanceId:" + instanceId + " getCurrentPosition()"))
        {
            int answer = getPlayerPosition();

            PlayerLog.d(TAG, "InstanceId:" + instanceId + " getCurrentPosition() :" + answer);
            return answer;
        }
        return 0;
    }

    @Override
    protected int getPlayerPosition()
    {
        // Types 0 and 3 read the PE position only in state 4 and store it in the subtitle-track
        // field, which also holds seek targets and the restart position; other states return the
        // stored value. Once a position has been cached, a PE value of 0 or less returns that
        // first cached value instead. Type 1 returns bufferTime. Type 2 returns bufferTime minus
        // the timer's relative time, or 0 when negative: 3,600,000 - 600,000 gives 3,000,000.
        int seekPos = 0;
        switch (playerPara.getVideoType())
        {
            case 0:
            case 3:

                {
                    if (4 == pePlayer_.pePlayer_GetState())
                    {
                        int currnetTime = (Integer)pePlayer_.pePlayer_GetInfo(442120087);
                        if (tstvPosition_ > 0 && currnetTime <= 0)
                        {
                            PlayerLog.d(TAG, "InstanceId:" + instanceId + " getPlayerPosition:" + tstvPosition_);
                            seekPos = tstvPosition_;
                            break;
                        }
                        if (tstvPosition_ == 0)
                        {
                            tstvPosition_ = currnetTime;
                        }
                        playerPara.setSubtitleTrack(currnetTime);
                    }

                    seekPos = playerPara.getSubtitleTrack();
                    break;
                }
            case 1:
                {
                    seekPos = playerPara.getBufferTime();

                    break;
                }
            case 2:
            {
                int hold = playerPara.getBufferTime() - timeShiftTimer.getRelativeTime();
                if (hold >= 0)
                    seekPos = hold;

                break;
            }
            default:
                break;

        }

        return seekPos;
    }

    /**
     * Gets the video height by bitrate.
     *
     * @param bitrate the bitrate
     * @return the video height by bitrate
     */
    @Override
    public int getVideoHeightByBitrate(int bitrate)
    {
        // Returns 0 once release has nulled the proxy.
        if (playerProxy == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " getVideoHeightByBitrate ,playProxy is null");
            return 0;
        }
        return playerProxy.getVideoHeightByBitrate(bitrate);
    }

    /**
     * Gets the video width by bitrate.
     *
     * @param bitrate the bitrate
     * @return the video width by bitrate
     */
    @Override
    public int getVideoWidthByBitrate(int bitrate)
    {
        if (playerProxy == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " getVideoWidthByBitrate ,playProxy is null");
            return 0;
        }
        return playerProxy.getVideoWidthByBitrate(bitrate);
    }

    /**
     * Sets the texture view.
     *
     * @param textureView the texture view
     * @param surface the surface
     */
    @Override
    @SuppressLint("NewApi")
    public void setTextureView(TextureView textureView, Surface surface)
    {
        // Only logs; the surface must come through setSurfaceSize.
        PlayerLog.e(TAG, "InstanceId:" + instanceId + " setTextureView ,should not be invoke");

    }

    /**
     * Modes 0 and 1 become aspect-ratio modes 0 and 1 on the PE player. For stream types 1 and 2,
     * the call goes to setVideoScale2 instead, which only logs, so the mode has no effect there.
     * Other modes are ignored.
     */
    private void setVideoScalingMode(int mode)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setVideoScalingMode : mode = " + mode);
        switch (mode)
        {
            case 0:
                if (1 == playerPara.getStreamType()
                    || 2 == playerPara.getStreamType())
                {
                    setVideoScale2(0, 0, 0);
                }
                else
                {
                    setVideoAspectRatio2(0, 0, 0);
                }
                break;

            case 1:
                if (1 == playerPara.getStreamType()
                    || 2 == playerPara.getStreamType())
                {
                    setVideoScale2(1, 0, 0);
                }
                else
                {
                    setVideoAspectRatio2(1, 0, 0);
                }
                break;

            default:
                break;
        }
    }

    protected void setTimeDiffUtc(int tOffset)
    {
        playerProxy.setTimeDiffUtc(tOffset);
    }

    /**
     * Re-applies the stored parameters to a freshly started PE player.
     */
    protected void reapplyParams()
    {
        // Replays stored parameters in this fixed order through setProperties, so each still
        // passes the type and blackout checks; keys never set are skipped. The user-agent and
        // cookie fields then go back under the audio- and text-language keys. Those fields also
        // hold the last switched audio track and subtitle name. DRM settings are reapplied last.
        HASetParam[] params = {HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT, HASetParam.SET_BUFFERING_TIME,
            HASetParam.DEFAULT_BITRATE, HASetParam.DEFAULT_BUFFER_SIZE, HASetParam.MAX_PLAYER_BITRATE,
            HASetParam.MIN_PLAYER_BITRATE, HASetParam.MAX_BITRATE, HASetParam.MIN_BITRATE, HASetParam.SET_CC_ONOFF,
            HASetParam.SUBTITLE_FONT_FILE_PATH, HASetParam.SET_PLAY_BUFFER_PARA};
        for (HASetParam param : params)
        {
            if (playerPara.getParam(param) != null)
            {
                setProperties(param, playerPara.getParam(param));
            }
        }
        pePlayer_.pePlayer_SetParam(238880145, playerPara.getUserAgent());
        pePlayer_.pePlayer_SetParam(238880606, playerPara.getCookie());
        if (drmInfo_ != null)
        {
            drmInfo_.setDRMInfo(pePlayer_);
        }
    }

    /**
     * Re-applies the parameters queued by the last restart.
     */
    protected void reapplySetParams()
    {
        // Called when the PE player reports prepared. Replays whatever restartPlayer queued,
        // skipping keys that were never set.
        for (HASetParam param : reSetPro_)
        {
            if (playerPara.getParam(param) != null)
            {
                setProperties(param, playerPara.getParam(param));
            }
        }
    }

    /**
     * Reopens the stream on the existing PE player: it resends the proxy context and URL, rebinds
     * the surface, sets the start position, replays stored parameters and starts. For type 2, DASH
     * starts at the timer's relative time, while other media set the proxy's start time from the
     * timer. Types 0 and 3 start at the stored position.
     */
    protected void restartPlayer()
    {
        int contentType = playerPara.getVideoType();
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " restartPlayer content type:" + contentType);
        playerPara.setVolume(0);
        pePlayer_.pePlayer_SetParam(258582178, playerProxy.getNativeContext());
        pePlayer_.pePlayer_SetUrl(playerPara.getUrl());
        setPeSurface();
        switch (contentType)
        {
            case 2:
                if (netMediaType == NetMedia.DASH)
                {
                    pePlayer_.pePlayer_SetParam(208754334, timeShiftTimer.getRelativeTime());
                }
                else
                {
                    playerProxy.setStartTime(timeShiftTimer.getTimeShiftTime());
                }

                break;
            case 0:
            case 3:
                    pePlayer_.pePlayer_SetParam(208754334, playerPara.getSubtitleTrack());
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + " restartPlayer play position:"
                        + playerPara.getSubtitleTrack());

                break;

            default:
                break;
        }
        reapplyParams();
        
        pePlayer_.pePlayer_SetParam(490543002, Integer.valueOf(1));
        pePlayer_.pePlayer_Start();
        // After start, the subtitle track and designated bitrate are queued for reapplySetParams.
        // A stored smooth-switch level is copied into DESIGNATED_BITRATE so it is replayed as a
        // designated bitrate, and applying that bitrate then drops the smooth level.
        reSetPro_.clear();
        reSetPro_.add(HASetParam.SWITCH_SUBTITLES_TRACK); 
        reSetPro_.add(HASetParam.DESIGNATED_BITRATE);
        if (playerPara.getParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH) != null)
        {
            playerPara.putParam(HASetParam.DESIGNATED_BITRATE, playerPara.getParam(HASetParam.SWITCH_BANDWIDTH_SMOOTH));
            reSetPro_.add(HASetParam.DESIGNATED_BITRATE);
        }
    }

    /**
     * Subtracts timeStamp from bufferTime to get the native target; bufferTime 3,600,000 and
     * timeStamp 600,000 give 3,000,000. DASH seeks the PE player, and other media seek the proxy.
     */
    protected void seekToNative(int timeStamp)
    {
        if (netMediaType == NetMedia.DASH)
        {
            int ret = pePlayer_.pePlayer_SeekTo(playerPara.getBufferTime() - timeStamp);
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToNative dash ret =" + ret);
        }
        else
        {
            playerProxy.seekTo(playerPara.getBufferTime() - timeStamp);
        }
    }

    /**
     * Clears the suspended flag set by suspend, then restarts stream types 1 and 2, which suspend
     * stopped. Types 0 and 3 in PE state 5 or 3 resume in place: with play intended, event
     * 205649550 is posted as message 13, the form onPEPlayerEvent uses, and processPlayerEvent
     * maps it to onBufferUpdate. In other states they restart. Type 1 always restarts. Type 2
     * resumes the timer and, except for DASH, the proxy, then posts the same event.
     */
    private void resumeOnly2()
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " resumeOnly()");
        playerPara.setHardwareDecode(false);
        if (1 == playerPara.getStreamType()
            || 2 == playerPara.getStreamType())
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " resumeOnly(): restart in hard decode");
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#resumeOnly");
            handleInfoEvent(1102, 0, null);
            restartPlayer();

        }
        else
        {
            switch (playerPara.getVideoType())
            {
                case 0:
                case 3:

                    if (pePlayer_.pePlayer_GetState() == 5
                        || pePlayer_.pePlayer_GetState() == 3)
                    {
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + " resumeOnly(): in vod");

                        if (playerPara.isLooping())
                        {
                            sendMessage(13, 205649550, 0, null);
                        }
                    }
                    else
                    {
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + " resumeOnly():restart in vod :"
                            + pePlayer_.pePlayer_GetState());
                        restartPlayer();
                    }
                    break;
                case 1:
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " resumeOnly(): restart in tv");
                    restartPlayer();
                    break;
                case 2:

                    if (playerPara.isLooping())
                    {
                        timeShiftTimer.go();
                    }
                    if (netMediaType != NetMedia.DASH)
                    {
                        playerProxy.resume();
                    }
                    else
                    {
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + " resume(): tstv dash do play");
                    }
                    if (playerPara.isLooping())
                    {
                        sendMessage(13, 205649550, 0, null);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onPEPlayerEvent(int event)
    {
        // Native events are not handled here. They are reposted as message 13 carrying the event
        // code, which processPlayerEvent then handles. Event 443864209 goes through
        // sendMessageAtPeriod with 250 instead. Events arriving after release are dropped.
        if (pePlayer_ == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " OnPEPlayerEvent(): pelayer is null");
        }
        else
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " OnPEPlayerEvent()" + " event:" + event);
            if (443864209 == event)
            {
                sendMessageAtPeriod(13, event, 0, null, 250);
            }
            else
            {
                sendMessage(13, event, 0, null);
            }
        }
    }

    @Override
    protected void processPlayerEvent(int event)
    {
        // Events are ignored while active is false.
        if(active == false)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " onPEPlayerEvent : PlayerLogic is released");
            return;
        }
        switch (event)
        {
            case 205587672:
                onBufferFinish();
                break;

            case 205649550:
                onBufferUpdate();
                break;

            case 210098257:
                sendMessage(200, 812, 0, pePlayer_.pePlayer_GetInfo(495264545));
                break;

            case 210105998:
            {
                // The current bitrate is compared with sequenceId, so only a real change posts
                // code 811, info event 1101 and a trace; repeated events with the same value stay
                // silent.
                Integer newSeqId = (Integer)pePlayer_.pePlayer_GetInfo(442118945);
                if (newSeqId != null && newSeqId.intValue() != sequenceId)
                {
                    sequenceId = newSeqId;
                    sendMessage(200, 811, 0, newSeqId);
                    handleInfoEvent(1101, newSeqId.intValue(), null);
                    traceReporter.report(TraceEventType.TRACE_EVENT_BANDWIDTH_CHANGE, new Object[] {});
                }
                break;
            }

            case 221095705:
                // On a rooted device, this event posts message 100 with code 111.
                if (DmpBase.isRooted())
                {
                    sendMessage(100, 111, 0, null);
                }
                break;

            case 221112224:
                sendMessage(200, 816, 0, Integer.valueOf(0));
                break;

            case 221570014:
                // When CC data is reported, the stored CC switch and CC language are replayed
                // before code 807 is posted. A null stored switch is rejected by setProperties and
                // changes nothing.
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " report cc data ,switch is "+playerPara.getParam(HASetParam.SET_CC_ONOFF));
                setProperties(HASetParam.SET_CC_ONOFF, playerPara.getParam(HASetParam.SET_CC_ONOFF));
                setProperties(HASetParam.SET_CC_SUBITITLE, playerPara.getSubtitleUrl());
                sendMessage(200, 807, 0, null);
                break;

            case 223183897:
                PECdnInfo cinfo = (PECdnInfo)pePlayer_.pePlayer_GetInfo(223183897); 
                PlayerLog.d(TAG, ""+cinfo);
                // Only CDN info that differs by equals from the last reported one is kept and
                // forwarded with code 1200.
                if (cinfo != null && !cinfo.equals(cdnInfo))
                {
                    cdnInfo = cinfo;
                    sendMessage(200, 1200, 0, cinfo);
                }
                else
                {
                    PlayerLog.d(TAG, " PE_EVENT_CDN_INFO , redundent CDNInfo !");
                }
                
                break;

            case 259114588:
                // PE error codes are translated by HSSPlayer.switchPEcode2Hacode and posted with
                // the spec as argument; a missing error object is only logged.
                PEError peError = (PEError)pePlayer_.pePlayer_GetLastError();
                if (peError != null)
                {
                    PlayerLog.e(TAG, "InstanceId:" + instanceId
                        + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError.spec:" + peError.getSpec());
                    sendMessage(100, HSSPlayer.switchPEcode2Hacode(peError.getCode(), peError.getSpec()),
                        peError.getSpec(), null);
                }
                else
                {
                    PlayerLog.e(TAG, "InstanceId:" + instanceId
                        + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError is Null");

                }

                break;

            case 259396495:
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " PE_EVENT_SWITCH_DECODER:1");
                // Drops the current stream type to 0, sets two PE parameters and rebinds the
                // surface through setPeSurface, then posts code 814. From then on, the stream-type
                // checks in suspend, resumeOnly2 and setVideoScalingMode take their other
                // branches.
                playerPara.setStreamType(0);
                pePlayer_.pePlayer_SetParam(540639959, "OPENGLES");
                pePlayer_.pePlayer_SetParam(494715799, Integer.valueOf(0));
                setPeSurface();
                sendMessage(200, 814, 0, Integer.valueOf(0));

                break;

            case 427349782:
                // Output-control rules arrive as a JSON string; handleOutputControl may stop the
                // session.
                String vmxInfo = (String)pePlayer_.pePlayer_GetInfo(422945500);
                handleOutputControl(vmxInfo);
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " PE EVENT OUTPUT CONTROL vmx control info is :"
                    + vmxInfo);
                break;

            case 442041560:
                playerPara.setAutoPlay(true);
                sendMessage(2, 0, 0, null);
                break;

            case 443610766:
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI OnPEPlayerEvent() prepared message");
                // On prepared, the DASH duration is synced and EIT data is loaded and checked
                // before message 1 is posted. The parameters queued by restartPlayer are replayed
                // only after that.
                syncDashDuration();
                pePlayer_.pePlayer_SetParam(543802960, Integer.valueOf(1));
                onRunInParent();
                setBlackOutReportEnabled(true);

                sendMessage(1, 0, 0, null);
                reapplySetParams();
                break;

            case 443864209:
                setStarted(true);
                sendMessage(6, 0, 0, null);
                break;

            case 444192730:
            {
                // The reported range becomes bufferTime, the base of the type 2 seek and position
                // arithmetic.
                Integer tsRange = (Integer)pePlayer_.pePlayer_GetInfo(288745119);
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" newTSRange:"+tsRange);
                playerPara.setBufferTime(tsRange.intValue());
                break;
            }

            case 460675022:
                PlayerLog
                    .d(TAG, "getProxyCodeThread rcv code EVENT_SEEK_FINSH , proxyGetNewQuickSeek = "
                        + playerProxy.isNewQuickSeek());
                // The proxy reports its seek point in seconds and the timer takes milliseconds, so
                // 90 becomes 90,000.
                timeShiftTimer.setAbsoluteTime(playerProxy.getSeekSeconds() * 1000L);
                break;

            case 492692446:
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " report SMPTE ok :" + playerPara.getMediaType());
                sendMessage(200, 813, 0, null);
                break;

            case 511009569:
                sendMessage(200, 815, 0, Integer.valueOf(0));
                break;

            case 541951001:
                // Posts message 5 with width and height as its two arguments.
                PEVideoInfo peVideoInfo = (PEVideoInfo)pePlayer_.pePlayer_GetInfo(541951001);
                if (peVideoInfo != null)
                {
                    sendMessage(5, peVideoInfo.getWidth(), peVideoInfo.getHeight(), null);
                }
                else
                {
                    PlayerLog.w(TAG, "InstanceId:" + instanceId
                        + " video info is null");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Marks buffering finished. States 4 and 5 return at once, so neither seek completion nor a
     * play start happens from here. State 3 posts a 100 percent update. A pending seek posts
     * message 4 once. When play is intended, the PE player starts.
     */
    private void onBufferFinish()
    {
        bufferFinished_ = true;
        int state = pePlayer_.pePlayer_GetState();
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " PE_EVENT_BUFFER_FINISH statuts:"
            + state);
        if (state == 4 || state == 5)
        {
            return;
        }
        if (state == 3)
        {
            sendMessage(3, 100, 0, null);
        }
        if(seeking_)
        {
        	seeking_ = false;
        	sendMessage(4, 0, 0, null);
        }
        if (playerPara.isLooping())
        {
            checkDebugMode();
        }
    }

    /**
     * Ignores PE states 4 and 9. Otherwise the timer is aligned to the PE's playing time when
     * positive, then the percentage is chosen: the PE value, 100 when buffering finished, or 100
     * when output is shown and play is not intended or the player is suspended. Example: PE 40,
     * unfinished, play intended, not suspended gives 40 and nothing starts. The same 40 while
     * paused with output shown reports 100 but starts nothing.
     */
    private void onBufferUpdate()
    {
        int state = pePlayer_.pePlayer_GetState();
        int bufferSize = (Integer)pePlayer_.pePlayer_GetInfo(209520535);
        bufferSize = bufferSize < 0 ? 0 : bufferSize;

        PlayerLog.i(TAG, "InstanceId:" + instanceId
            + " pe currentBufferSize is :" + bufferSize + "  playState:" + state);
        if (state == 4 || state == 9)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId
                + " pe event buffer return playState is :" + state);
        }
        else
        {
            if (timeShiftTimer != null)
            {
                Long newPlayTime = (Long)pePlayer_.pePlayer_GetInfo(442119822);
                PlayerLog.d(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + newPlayTime);
                if (newPlayTime != null && newPlayTime > 0)
                {
                    timeShiftTimer.adjustTime(newPlayTime);
                }
            }

            int currentPercent = ((Integer)pePlayer_.pePlayer_GetInfo(209520269));
            PlayerLog.d(TAG, "PE_CONFIG_GET_BUFFERING_PERCENT origen percentage :" + currentPercent);
            if (bufferFinished_)
            {
                currentPercent = 100;
            }

            {
                if ((!playerPara.isLooping() || playerPara.isHardwareDecode()) && isOutputDisplay())
                {

                    PlayerLog.d(TAG, "modify  percentage to 100 ");
                    currentPercent = 100;
                }

                PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE currentPercent :"
                    + currentPercent
                    + " status:" + playerPara.isLooping() + " isSuspend" + playerPara.isHardwareDecode()
                    + " peStatus:" + state);
            }

            // Only states 2 and 3 report the percentage as message 3, but percentage_ is stored in
            // every state handled here.
            if (state == 3 || state == 2)
            {
                sendMessage(3, currentPercent, 0, null);
            }

            percentage_ = currentPercent;
            // At 100 or more, a pending seek completes once. Playback starts only when play is
            // intended and not suspended; type 2 first resumes the timer and, for HLS, the proxy.
            if (percentage_ >= 100)
            {
            	if(seeking_)
            	{
            		seeking_ = false;
            		sendMessage(4, 0, 0, null);
            	}
            	if (playerPara.isLooping() && !playerPara.isHardwareDecode())
                {
                    PlayerLog.i(TAG, "InstanceId:" + instanceId
                        + " Startup_KPI startPEPlayer:");
                    if (playerPara.getVideoType() == 2)
                    {
                        if (playerPara.isLooping())
                        {
                            timeShiftTimer.go();
                        }
                        if (netMediaType == NetMedia.HLS)
                        {
                            playerProxy.resume();
                        }
                    }
                    checkDebugMode();

                }
            }

        }

    }

    /**
     * Redraw surface.
     *
     * @param rect the rect
     */
    public void redrawSurface(Rect rect)
    {
        // Needs both a bound surface and a rectangle; either being null is logged and skipped. The
        // rectangle becomes displayRect so later rebinds reuse it. Its width and height go to the
        // PE display setting with a fixed pixel format before a redraw.
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " redrawSurface handle:" + this);

        if (getSurface() == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " redrawSurface: surfaceHolder is null");
        }
        else if (rect == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " redrawSurface: rect is null");
        }
        else
        {
            this.displayRect = rect;
            PEDisplay para = new PEDisplay();
            para.setWidth(rect.width());
            para.setHeight(rect.height());
            para.setPixFormat(474268352);

            PlayerLog.d(TAG, "InstanceId:" + instanceId + " setConfigInfo(): =" + para);

            PlayerLog.d(TAG, "setConfigInfo():PESetConfig.PE_CONFIG_SET_VIDEO_DISPLAY, width:"
                + para.getWidth() + " height:" + para.getHeight());

            pePlayer_.pePlayer_SetParam(239982230, para);
            pePlayer_.pePlayer_RedrawFrame();
        }
    }

    /**
     * Returns the PE result of setting the ratio; the frame is redrawn whatever the result.
     */
    private int setVideoAspectRatio2(int type, int heightRatio, int widthRatio)
    {
        PlayerLog.d(TAG, "PowerPlayer - > setVideoAspectRatio(): type = " + type
            + "height==" + heightRatio
            + "; width==" + widthRatio);
        PEAspectRatio ratio = new PEAspectRatio();
        ratio.mode = type;
        ratio.heightRatio = heightRatio;
        ratio.widthRatio = widthRatio;
        int ret = pePlayer_.pePlayer_SetParam(192259021, ratio);
        pePlayer_.pePlayer_RedrawFrame();
        return ret;
    }

    private void setVideoScale2(int type, int hNumerator, int hDenominator)
    {
        // Only logs, so scaling requests for stream types 1 and 2 change nothing.
        PlayerLog.e(TAG, "InstanceId:" + instanceId
            + " setVideoScale(): not support VideoScale on HardCode ");
    }

    /**
     * On pe player seg monitor.
     *
     * @param info the info
     */
    @Override
    public void onPEPlayerSegMonitor(PESegDownInfo info)
    {
        // Segment, HTTP and bandwidth-switch reports are forwarded as objects on messages 9, 7 and
        // 8.
        sendMessageObject(9, info);
    }

    /**
     * On pe player http monitor.
     *
     * @param info the info
     */
    @Override
    public void onPEPlayerHttpMonitor(PEHttpDownInfo info)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " OnPEPlayerHttpMonitor: PEHttpDownInfo="
            + info);
        sendMessageObject(7, info);
    }

    /**
     * On pe player bw switch monitor.
     *
     * @param info the info
     */
    @Override
    public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " onPEPlayerBWSwitchMonitor: PEBWSwitchInfo="
            + info);
        sendMessageObject(8, info);
    }

    /**
     * On pe player subtitle.
     *
     * @param subtitles the subtitles
     * @param num the num
     */
    @Override
    public void onPEPlayerSubtitle(PESubtitle[] subtitles, int num)
    {
        // Each subtitle is logged and the whole array is forwarded as message 14; the array must
        // be non-null because the loop reads it first.
        for (PESubtitle subtitle : subtitles)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " onPEPlayerSubtitle: subtitle="
                + subtitle);
        }

        sendMessageObject(14, subtitles);
    }

    /**
     * Loads the EIT data from the proxy and checks it.
     */
    @Override
    protected void onRunInParent()
    {
        // Without a proxy, no EIT data is loaded or checked.
        if (playerProxy != null)
        {
            String eit = playerProxy.getEitData();
            eit_.setEitData(eit);
            checkEitInfo();
        }

    }

    /**
     * Returns 0 for normal play, DROP_BITRATE or OUTPUT_BLOCKING. An empty string allows play, and
     * an empty object blocks. For a filled object the checks run in order. A rooted device blocks.
     * HDCP off allows. HDCP on starts the power check, and allows on API 17 or later when
     * hasRouterOutput() is false. After that, CIT on drops the bitrate, best effort on allows, and
     * anything else blocks. Values are compared as strings ignoring case, so true and "TRUE" both
     * count.
     */
    private int checkOutputControl(String vmxInfo) throws JSONException
    {
        int ret = 0;
        PlayerLog.d(TAG, "" + vmxInfo);
        if (!TextUtils.isEmpty(vmxInfo))
        {
            JSONObject object = new JSONObject(vmxInfo);
            if (object.length() > 0)
            {
                boolean hdcpEnabled = Boolean.valueOf(object.get(HDCP).toString()).booleanValue();
                boolean certify_result = Boolean.valueOf(object.get(BEST_EFFPRT_ENABLE).toString()).booleanValue();
                boolean citEnabled = Boolean.valueOf(object.get(CIT_DIGITAL_ENABLED).toString()).booleanValue();
                if (DmpBase.isRooted())
                {
                    PlayerLog.i(TAG, "outputCtrl device is rooted");
                    return OUTPUT_BLOCKING;
                }

                if (!hdcpEnabled)
                {
                    return 0;
                }
                else
                {
                    super.startPowerCheck();
                    if(Build.VERSION.SDK_INT>=17&&!super.hasRouterOutput())
                    {
                    	return 0;
                    }
                }

                if (citEnabled)
                {
                    PlayerLog.i(TAG, "outputCtrl drop bitrate");
                    return DROP_BITRATE;

                }

                if (certify_result)
                {
                    return 0;
                }
            }
            PlayerLog.i(TAG, "outputCtrl PLAY ERROR");

            ret = OUTPUT_BLOCKING;
        }
        return ret;

    }

    /**
     * Blocking posts message 100 with code 110, stops the session and blanks the video. Dropping
     * sets a PE parameter to 520000. A malformed string or absent key is logged and changes
     * nothing.
     */
    private void handleOutputControl(String vmxInfo)
    {
        try
        {
            switch (checkOutputControl(vmxInfo))
            {
                case OUTPUT_BLOCKING:
                    sendMessage(100, 110, 0, null);
                    stop();
                    onRootCheckFailed();
                    break;

                case DROP_BITRATE:
                    pePlayer_.pePlayer_SetParam(388900630, Integer.valueOf(520000));
                    break;

                default:
                    break;
            }
        }
        catch (JSONException e)
        {
            PlayerLog.e(TAG, e);
        }

    }

    /**
     * With USE_VR_SURFACE at 0 or more, any earlier VR session is replaced by one on the given
     * surface. Control type is 1 when SET_VR_USE_GYROSCOPE is 0 or more, otherwise 0, including
     * when it is unset. A new Surface on the VR texture is returned for the PE player to draw
     * into. Without VR, the given surface is returned unchanged.
     */
    private Surface createVrSurface(Surface surface)
    {
        if (playerPara.getErrorCode() >= 0)
        {
            if (vrSurface_ != null)
            {
                VRInterface.destroy();
                vrSurface_ = null;
            }
            VRInterface.create(surface);

            Object vrSensorObj = playerPara.getParam(HASetParam.SET_VR_USE_GYROSCOPE);
            int vrSensorCode = 0;
            if (vrSensorObj != null)
            {
                vrSensorCode = ((Integer)vrSensorObj).intValue() >= 0 ? 1 : 0;
            }
            VRInterface.setVRControlType(vrSensorCode);
            SurfaceTexture texture = (SurfaceTexture)VRInterface.addCallbackAndStart();
            surface = new Surface(texture);
            vrSurface_ = surface;
        }
        return surface;
    }

    @SuppressLint("NewApi")
    private void setPeSurface()
    {
        // Gives the PE player the surface or its VR wrapper, then resizes the display to
        // displayRect and redraws. redrawSurface skips the resize when either value is null.
        Surface surface = getSurface();
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" set PE Surface: "+surface);
        pePlayer_.pePlayer_SetParam(558728097, createVrSurface(surface));
        PlayerLog.i(TAG, "InstanceId:"+instanceId+" set surface: ");
        redrawSurface(displayRect);
        pePlayer_.pePlayer_RedrawFrame();
    }

    /**
     * Runs only while playing. The lookup time is the position for types 0 and 3 and the absolute
     * playing time otherwise. When the EIT entry changed, blackout follows its flag and code 820
     * reports the flag and content. A carousel seek of 0 or more seconds jumps there in
     * milliseconds, keeping the play intent, before the time is marked reported.
     */
    private  void checkEitInfo()
    {
        if (isPlaying() == true)
        {
            Long pts;
            if (playerPara.getVideoType() == 0
                || playerPara.getVideoType() == 3)
            {
                pts = Long.valueOf(getPlayerPosition());
            }
            else
            {
                pts = (Long)getProperties(HAGetParam.PLAYING_ABSOLUTE_TIME);
            }

            DtEit.EitInfo eitInfo = eit_.getEitInfo(pts.longValue());
            if (eitInfo.changed)
            {
                if (eitInfo.blackout)
                {
                    switchBlackOut(1);
                }
                else
                {
                    switchBlackOut(0);
                }
                sendMessage(200,
                    820,
                    (eitInfo.blackout == true ? 1 : 0),
                    eitInfo.content);
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " report the EIT info is :"
                    + eitInfo.content);
                long carouselSeek = eitInfo.carouselSeek; 
                if (carouselSeek >= 0)
                {
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + " internal seek:" + carouselSeek * 1000);

                    seekTo((int)carouselSeek * 1000, -1);
                }
                eit_.markReported(pts);

            }
        }
    }

    /**
     * 1 blanks video and returns 803; 0 restores it and returns 804; any other value returns -1.
     * Nothing is sent when the state already matches. With blackOut false, switchBlackOut(1) sets
     * both PE parameters to 1, redraws, flips the flag and posts code 803; a second call then
     * returns -1.
     */
    private  int switchBlackOut(int switchVideo)
    {
        int ret = -1;
        switch (switchVideo)
        {
            case 1:
                ret = 803;
                break;

            case 0:
                ret = 804;
                break;

            default:
                return -1;
        }

        if ((blackOut == true && switchVideo == 0) || (blackOut == false && switchVideo == 1))
        {
            pePlayer_.pePlayer_SetParam(187785933, Integer.valueOf(switchVideo));
            pePlayer_.pePlayer_SetParam(540107469, Integer.valueOf(switchVideo));
            pePlayer_.pePlayer_RedrawFrame();

            blackOut = blackOut ? false : true;

            sendMessage(200, ret, 0, null);

        }
        else
        {
            ret = -1;

        }
        return ret;

    }

    @Override
    protected void onRootCheckFailed()
    {
        // Blanks the video with the same two parameters switchBlackOut uses, but leaves blackOut
        // false, so setProperties still accepts keys.
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " removeFrame");
        pePlayer_.pePlayer_SetParam(187785933, Integer.valueOf(1));
        pePlayer_.pePlayer_SetParam(540107469, Integer.valueOf(1));
        pePlayer_.pePlayer_RedrawFrame();
    }

    /**
     * Empty names are ignored. The name is looked up in the PE's CC list and its sequence number
     * is sent to the PE player. The name is then stored in the subtitle-URL field, which event
     * 221570014 replays and SET_CC_ONOFF 0 clears.
     */
    private  void setCcSubtitle(String value)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setCCSubtitle :" + value);

        if (!TextUtils.isEmpty(value))
        {
            PECCMulLangs peCCMulLangs = (PECCMulLangs)pePlayer_.pePlayer_GetInfo(288675286);
            if (peCCMulLangs != null)
            {
                PlayerLog.i(TAG, "InstanceId:"+instanceId+" peCCMulLangs:" + peCCMulLangs);
                Map<String, Integer> map = mapCcLanguages(peCCMulLangs);
                Integer seq = map.get(value);
                pePlayer_.pePlayer_SetParam(490595158, seq);
                playerPara.setSubtitleUrl(value);
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " successed to switched cc subtitle :"
                    + seq);
            }
            else
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId
                    + " switched cc subtitle failed,peCCMulLangs is null");

            }

        }
    }

    @Override
    protected void onTick()
    {
        // The counter is compared before it is incremented, so old values 0 to 9 skip and 10 runs
        // the sync and resets it. The sync therefore runs on the 11th tick and every 11 ticks
        // after that.
        if (doInDepth_++ >= 10)
        {
            doInDepth_ = 0;
            syncDashDuration();
        }
    }

    private void syncDashDuration()
    {
        // Applies only to type 2 DASH. bufferTime changes only when both the old and new durations
        // are positive and differ, so the first value must come from elsewhere, such as
        // TSTV_LENGTH or the range event.
        if (playerPara.getVideoType() == 2 && netMediaType == NetMedia.DASH)
        {
            Object object = pePlayer_.pePlayer_GetInfo(243122910);
            if (object == null)
            {
                PlayerLog.e(TAG, "InstanceId:" + instanceId + " getDuration() object null ");
            }
            else
            {
                int newValue = ((Integer)object).intValue();
                int oldValue = playerPara.getBufferTime();
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " getDuration_1:newDuration = " + newValue
                    + " oldDuration:" + oldValue);
                if (oldValue > 0 && newValue > 0 && oldValue != newValue)
                {
                    playerPara.setBufferTime(((Integer)object).intValue());
                }
            }
        }
    }
    @Override
    public long getPlayTime()
    {
        // Gives the TimeShiftTimer the PE's playing time, or -1 when released, not in state 4, or
        // when no time is reported.
        long time = -1;
        if (pePlayer_ != null && pePlayer_.pePlayer_GetState() == 4)
        {
            Long playTime = (Long)pePlayer_.pePlayer_GetInfo(442119822);
            if (playTime != null)
            {
                time = playTime;
            }
        }
        return time;
    }

    protected void seekToDash(int timeStamp)
    {

        // Type 1 cannot seek. Other types post info event 1102, clear bufferFinished_ and reduce
        // timestamps above 2 by 1.
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToOnly(): timeStamp =" + timeStamp);

        int type = playerPara.getVideoType();
        {
            if (type == 1)
            {
                PlayerLog.i(TAG, "InstanceId:" + instanceId +" AD player not support seek");
            }
            else
            {
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#seekToOnly");
                handleInfoEvent(1102, 0, null);

                bufferFinished_ = false;
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.contentType " + type);
                int seekTime = timeStamp;
                if (timeStamp > 2)
                {
                    seekTime = timeStamp - 1;
                }
                notifySeekStart(this);
                if (type == 2)
                {
                    // Type 2 raises requests below 100 to 100 and seeks the PE player to
                    // bufferTime minus the request. With bufferTime 7,200,000 and request 600,000,
                    // seekTime is 599,999 and the target 6,600,001. Only a result of 0 restarts
                    // and holds the timer and stores the position. A failure posts a full buffer
                    // and seek completion at once, so the seek still completes.
                    if (timeStamp < 100)
                    {
                        seekTime = 100;
                    }

                    seeking_ = true;
                    if(0 == pePlayer_.pePlayer_SeekTo(playerPara.getBufferTime() - seekTime))
                    {
                        timeShiftTimer.start2(playerPara.getBufferTime() - seekTime);    
                        timeShiftTimer.hold();
                        playerPara.setSubtitleTrack(seekTime);
                    }
                    else
                    {
                        PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo failed");
                        seeking_ = false;
                        onBufferingUpdate(100);
                        sendMessage(4, 0, 0, null);
                    }
                }
                else if (type == 3)
                {
                    // Type 3 keeps the target at least 6000 below the end but stores the unclamped
                    // request as the position. Type 0 seeks without an upper bound.
                    int target = seekTime > playerPara.getBufferTime() - 6000
                        ? playerPara.getBufferTime() - 6000 : seekTime;

                    seeking_ = true;
                    pePlayer_.pePlayer_SeekTo(target);
                    playerPara.setSubtitleTrack(seekTime);
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener");
                }
                else if (type == 0)
                {
                    seeking_ = true;
                    pePlayer_.pePlayer_SeekTo(seekTime);
                    playerPara.setSubtitleTrack(seekTime);
                    PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener");
                }
            }
        }
    }
    
    protected void setTimeZoneSecond(int offset)
    {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setPe PE_CONFIG_SET_TIME_ZONE_SECOND:" + offset);
        pePlayer_.pePlayer_SetParam(512873421, Integer.valueOf(offset));
    }

    /**
     * Uses the same waiting rules as sendBufferStatus. When ready, types 0, 1 and 3 play. Type 2
     * resumes the timer and, if its relative time lies outside 0..bufferTime, seeks to 0 or to
     * bufferTime minus 1 before playing. Other types do nothing.
     */
    public void startDash()
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + "  start()");

        if (pePlayer_ == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + "  start() :failed, pePlayer is null");
        }
        else
        {
            playerPara.setLooping(true);
            setOutputDisplay(true);
            int playerStatus = pePlayer_.pePlayer_GetState();
            PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerStatus + " percentage:"
                + percentage_ + " bufferFinish:" + bufferFinished_);
            if (playerStatus == 4 || (percentage_ < 100 && !bufferFinished_))
            {
            }
            else if (playerStatus == 3 || playerStatus == 2)
            {
                PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
                onBufferUpdate();
            }
            else
            {

                int peStatus = pePlayer_.pePlayer_GetState();
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " Startup_KPI start():playerState = "
                    + peStatus);

                switch (playerPara.getVideoType())
                {
                    case 0:
                    case 3:
                        PlayerLog
                            .d(TAG, "InstanceId:"
                                + instanceId
                                + "  start():playerstate is PEState.PE_STATE_PAUSE,call -> startPEPlayer;");
                        break;

                    case 1:
                        break;

                    case 2:
                        if (playerPara.isLooping())
                        {
                            timeShiftTimer.go();
                        }

                        if (timeShiftTimer.getRelativeTime() < 0)
                        {
                            pePlayer_.pePlayer_SeekTo(0);
                        }
                        else if (timeShiftTimer.getRelativeTime() > playerPara.getBufferTime())
                        {
                            pePlayer_.pePlayer_SeekTo(playerPara.getBufferTime() - 1);
                        }
                        checkDebugMode();
                        return;
                    default:
                        return;
                }
                checkDebugMode();
            }
        }
    }
    
    /**
     * Type 1 cannot seek. Other types post info event 1102, clear bufferFinished_ and reduce
     * timestamps above 2 by 1.
     */
    protected void seekToHss(int timeStamp)
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekToOnly(): timeStamp =" + timeStamp);
        int type = playerPara.getVideoType();
        if (type == 1)
        {
            PlayerLog.i(TAG, "InstanceId:" + instanceId + " AD player not support seek");
        }
        else
        {
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " #&#seekToOnly");
            handleInfoEvent(1102, 0, null);

            bufferFinished_ = false;
            PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo(): playPara.contentType " + type);
            if (timeStamp > 2)
            {
                timeStamp = timeStamp - 1;
            }
            notifySeekStart(this);
            if (type == 2)
            {
                // Type 2 converts the request into a PE position using the PE's full duration:
                // target = duration - bufferTime - 1 + request. With duration 10,000,000,
                // bufferTime 3,600,000 and request 599,999 (after the step above), the target is
                // 6,999,998. The timer is restarted and held before the seek.
                int dutaion = (Integer)pePlayer_.pePlayer_GetInfo(243122910);
                timeShiftTimer.start2(playerPara.getBufferTime() - timeStamp);
                timeShiftTimer.hold();

                int seekTime = dutaion - playerPara.getBufferTime() - 1 + timeStamp;
                seeking_ = true;
                pePlayer_.pePlayer_SeekTo(seekTime);
            }
            else if (type == 0 || type == 3)
            {
                // Types 0 and 3 keep the target at least 1000 below the end, as in seekToVod.
                if (timeStamp > playerPara.getBufferTime() - 1000)
                {
                    timeStamp = playerPara.getBufferTime() - 1000;
                }

                seeking_ = true;
                pePlayer_.pePlayer_SeekTo(timeStamp);

                playerPara.setSubtitleTrack(timeStamp);
                PlayerLog.d(TAG, "InstanceId:" + instanceId + " seekTo():vod send seekcomplete to listener");
            }
        }
    }
    
    /**
     * Uses the same waiting rules as the other start routines. When ready, types 0, 2 and 3 play,
     * while type 1 is not started.
     */
    public void startHss()
    {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + "  start()");

        if (pePlayer_ == null)
        {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + "  start() :failed, pePlayer is null");
        }
        else
        {
            playerPara.setLooping(true);
            setOutputDisplay(true);
            int playerStatus = pePlayer_.pePlayer_GetState();
            PlayerLog.i(TAG, "Startup_KPI start():playerState = " + playerStatus + " percentage:"
                + percentage_ + " bufferFinish:" + bufferFinished_);
            if (playerStatus == 4 || (percentage_ < 100 && !bufferFinished_))
            {
            }
            else if (playerStatus == 3 || playerStatus == 2)
            {
                PlayerLog.i(TAG, "onPeBufferUpdate in start  ");
                onBufferUpdate();
            }
            else
            {

                switch (playerPara.getVideoType())
                {
                    case 0:
                    case 2:
                    case 3:
                        checkDebugMode();
                        break;
                   
                    default:
                        break;
                }
            }
        }
    }
}
