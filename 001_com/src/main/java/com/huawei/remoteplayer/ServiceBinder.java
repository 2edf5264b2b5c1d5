/*
 * Exposes media player instances to other processes through an Android binder stub and forwards
 * each remote call to the right player. createMediaPlayer takes an id from a shared counter, wraps
 * the new DmpPlayer in a BinderHandler that holds the remote callback, and stores it in a
 * concurrent map; each later call looks up the handler by that id and forwards to its player,
 * logging any exception instead of letting it out. downloadExecute initializes the native
 * libraries lazily, using one lock and a flag shared with initLibrary. sqmExecute and dmpExecute
 * send numeric action codes to native or base-library calls, and one sqmExecute path rewrites
 * hosts in its result using the Wi-Fi DNS server address.
 */
package com.huawei.remoteplayer;

import android.content.Context;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Surface;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.ott.eop.OTTEop;
import com.huawei.playerinterface.DmpFactory;
import com.huawei.playerinterface.DmpPlayer;
import com.huawei.playerinterface.PowerPlayer;
import com.huawei.playerinterface.entity.DRMInfo;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.so.OTTProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All binder methods share the lock, the handler map and the initialized flag below, so one
 * ServiceBinder serves every player created through its stub.
 */
public final class ServiceBinder {
    private static final String TAG = "ServiceBinder";

    /**
     * Static, so ids are unique across all ServiceBinder instances in the process; successive
     * players get ids 10000, 10001, 10002 and so on.
     */
    private static int sequence = 10000;
    /**
     * Post-increment returns the current value and then advances it; the only caller,
     * createMediaPlayer, calls it while holding lock.
     */
    private static int getSequence() {
        //For cycling, this hardly be a problem;
        return sequence++;
    }

    //同目前有界面的播放接口定义
    public static final int CALLBACK_TYPE_PREPARE=1006;
    /**
     * These callback type codes run from 1006 to 1012 in steps of one and are not read anywhere in
     * this class.
     */
    public static final int CALLBACK_TYPE_COMPLETION=1007;
    public static final int CALLBACK_TYPE_BUFFER=1008;
    public static final int CALLBACK_TYPE_STARTING=1009;
    public static final int CALLBACK_TYPE_SEEK_COMPLETION=1010;
    public static final int CALLBACK_TYPE_SEEK_START=1011;
    public static final int CALLBACK_TYPE_SIZE_CHANGE=1012;

    /**
     * Guards the initialized flag together with the native init and release calls, and serializes
     * player creation.
     */
    private final Object lock = new Object();
    /**
     * Maps player id to its handler; being concurrent lets findPlayer and release read or remove
     * entries without taking lock.
     */
    private Map<Integer, BinderHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Passed to DmpFactory.createInner and used by getDnsAddress; a null context makes
     * getDnsAddress return an empty string.
     */
    private Context context = null;
    /** init the eop control module flag*/
    private boolean initialized = false;
    public ServiceBinder(Context context) {
        this.context = context;
        PlayerLog.i(TAG, "new BinderConnector");
    }

    /**
     * init EOP library
     * @return -1 on failure, 1 if initialized by this call, 0 if already initialized
     */
    private int initLibrary() {
        // The check and the init calls sit in one synchronized block, so two threads cannot both
        // run eopInit. On failure the flag stays false, and the next call retries
        // native_proxy_init, getVer and eopInit from the start.
        synchronized (lock) {
            if (!initialized) {
                OTTProxy.native_proxy_init();
                OTTCA.getVer();
                if (OTTEop.eopInit() < 0) {
                    return -1;
                } else {
                    initialized = true;
                    return 1;
                }
            }
            return 0;
        }
    }

    /**
     * In special case, we break the binder connection and release the binders;
     */
    public final void releaseBinders() {
        // Releases every player, then empties the map; ids handed out earlier then resolve to no
        // player, so later calls on them do nothing.
        PlayerLog.d(TAG, "releaseBinder");
        for (BinderHandler handler : handlers.values()) {
            handler.releasePlayer();
        }
        handlers.clear();
    }

    /**
     * Returns the single stub instance that forwards all remote calls into this object.
     */
    final IRegistMediaPlay.Stub getBinder() {
        return binder;
    }

    /**
     * Every per-player method follows one pattern: find the player by id, do nothing if it is
     * absent, and log any exception rather than passing it to the remote caller.
     */
    private IRegistMediaPlay.Stub binder = new IRegistMediaPlay.Stub() {

        /**
         * get instance of DmpPlayer
         *
         * @param playName  name of player library
         * @param playType  reserved parameters
         * @param callback  callback object
         * @return id of the created player
         * @throws RemoteException
         */
        @Override
        public int createMediaPlayer(String playName, int playType, String tag,
                IMediaPlayCallBack callback) throws RemoteException {

            // playName is only logged; the player type, tag and context decide which player
            // DmpFactory builds.
            synchronized (lock) {
                PlayerLog.d(TAG, "createMediaPlayer  libPath=" + playName);
                int id = getSequence();
                BinderHandler handler = new BinderHandler(id);
                // The callback is attached before the handler is given to DmpFactory.createInner,
                // so the handler already holds it when the factory receives it.
                handler.setMediaCallback(callback);

                DmpPlayer dmpPlayer=DmpFactory.createInner(context, playType, tag, handler);
                handler.setPlayer(dmpPlayer);
                PlayerLog.i(TAG, "DmpPlayer created:" + dmpPlayer);

                // The handler enters the map only after setPlayer, so a lookup by this id never
                // finds a handler without its player.
                handlers.put(id, handler);
                return id;
            }
        }

        /**
         * find DmpPlayer by id info
         *
         * @param id instance id of DmpPlayer
         * @return  instance of DmpPlayer
         */
        private DmpPlayer findPlayer(int id) {
            // Returns null both for an id that was never issued and for one already released;
            // every caller treats null as a no-op.
            DmpPlayer ret = null;
            BinderHandler binderHandler = handlers.get(id);
            if (binderHandler != null) {
                ret = binderHandler.getPlayer();
            }
            PlayerLog.d(TAG, "findPlayer:" + id +" ret:" + ret);
            return ret;
        }

        /**
         *  set url of media source
         */
        @Override
        public void setMediaUrl(int id, String url) throws RemoteException {
            PlayerLog.d(TAG, "setMediaUrl id:" + id + " url:" + url);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    player.setDataSource(url);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        /**
         *  HA player call action by this function
         */
        @Override
        public int setParameter(int id, int key, RemoteParameter value)
                throws RemoteException {
            // The key is matched by a linear scan over HASetParam values; an unknown key is
            // silently ignored, and the method returns 0 whatever happens. A null value throws
            // inside the try and is only logged.
            PlayerLog.d(TAG, "getParameter id:" + id + " key:" + key
                    + " value:" + value);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    for(HASetParam item : HASetParam.values()){
                        if(item.getValue() == key){
                            player.setProperties(item,value.getValue());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
            return 0;
        }

        /**
         *   HA player call behavior by this function
         */
        @Override
        public RemoteParameter getParameter(int id, int key)
                throws RemoteException {
            // Stays null when the id is unknown, no HAGetParam matches the key, or a player call
            // throws, so callers must expect a null result.
            RemoteParameter ret = null;
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    // Five keys are answered by dedicated getters and boxed; for example a
                    // CURRENT_POSITION key yields a RemoteParameter holding the Integer from
                    // getCurrentPosition.
                    if(key==HAGetParam.IS_PLAYING.getValue())//播放状态
                    {
                        boolean play=player.isPlaying();
                        ret = new RemoteParameter(Boolean.valueOf(play));

                    }else if(key==HAGetParam.CURRENT_POSITION.getValue())//当前位置
                    {
                        int position=player.getCurrentPosition();
                        ret = new RemoteParameter(Integer.valueOf(position));

                    }else if(key==HAGetParam.MEDIA_DURATION.getValue())//媒体长度
                    {
                        int time=player.getDuration();
                        ret = new RemoteParameter(Integer.valueOf(time));

                    }else if(key== HAGetParam.MEDIA_WIDTH.getValue())
                    {
                        int width=player.getVideoWidth();
                        ret = new RemoteParameter(Integer.valueOf(width));

                    }else if(key==HAGetParam.MEDIA_HEIGHT.getValue())
                    {
                        int height=player.getVideoHeight();
                        ret = new RemoteParameter(Integer.valueOf(height));

                    }else //属性查询
                    {
                        // Any other key is looked up in HAGetParam and answered with
                        // getProperties; the first matching value wins.
                        for(HAGetParam item : HAGetParam.values()){
                            if(item.getValue() == key){
                                ret = new RemoteParameter(player.getProperties(item));
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
            PlayerLog.d(TAG, "getParameter id:" + id + " key:" + key
                    + " ret:" + ret);
            return ret;
        }

        @Override
        public void start(int id) throws RemoteException {
            PlayerLog.d(TAG, "start id:" + id );
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    player.start();

                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        /**
         *  HA player can observe seek action in DmpPlayer by this function
         */
        @Override
        public void seek(int id, int time, int flag) throws RemoteException {
            PlayerLog.d(TAG, "seek id:" + id + " time:" + time + " play:" + flag);
            try {
                DmpPlayer player = findPlayer(id);

                if (player != null) {
                    PlayerLog.d(TAG, "seek---------:"+id);
                    // time and flag are passed through unchanged; how flag affects playback after
                    // the seek is decided by the player.
                    player.seekTo(time, flag);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        @Override
        public void pause(int id) {
            PlayerLog.d(TAG, "pause id:" + id );
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    player.pause();
                    PlayerLog.d(TAG, "pause end:" + id );
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        /**
         * stop media play behavior
         */
        @Override
        public void stop(int id) {
            PlayerLog.d(TAG, "stop id:" + id );
            try {
                DmpPlayer player = findPlayer(id);

                if (player != null) {
                    player.stop();
                    PlayerLog.d(TAG, "stop---------:"+id);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        /**
         *  HA player can clean DmpPlayer instance in this function
         */
        @Override
        public void release(int id) throws RemoteException {
            PlayerLog.d(TAG, "release id:" + id );
            try {
                // Removing before releasing means a concurrent lookup misses this id rather than
                // reaching a player that is being released; a second release of the same id finds
                // nothing and does nothing.
                BinderHandler binderHandler = handlers.remove(id);
                if (binderHandler != null) {
                    binderHandler.releasePlayer();
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        @Override
        public void prepare(int id) throws RemoteException {
            PlayerLog.d(TAG, "prepare id:" + id );
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    player.prepare();
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }

        }

        @Override
        public void suspend(int id) throws RemoteException {
            PlayerLog.d(TAG, "suspend id:" + id );
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    player.suspend();
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        @Override
        public void resume(int id, int value)throws RemoteException {
            PlayerLog.d(TAG, "resume id:" + id + " play:" + value);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    // value is passed through unchanged to the player's resume.
                    player.resume(value);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        /**
         *  HA player can observe bitrate expect in this function
         */
        @Override
        public int getVideoHeightByBitrate(int id, int bitrate)
                throws RemoteException {
            PlayerLog.d(TAG, "getVideoHeightByBitrate id:" + id
                    + " bitrate:" + bitrate);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    // Returns 0 when the id is unknown or the player throws, which callers cannot
                    // tell apart from a real height of 0.
                    return player.getVideoHeightByBitrate(bitrate);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
            return 0;
        }

        @Override
        public int getVideoWidthByBitrate(int id, int bitrate)
                throws RemoteException {
            PlayerLog.d(TAG, "getVideoWidthByBitrate id:" + id
                    + " bitrate:" + bitrate);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    // As with the height, 0 also stands for an unknown id or a failed call.
                    return player.getVideoWidthByBitrate(bitrate);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
            return 0;
        }


        @Override
        public void redrawSurface(int id, Rect rect) throws RemoteException {
            PlayerLog.d(TAG, "redrawSurface id:" + id + " rect:" + rect);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    // Only PowerPlayer supports redrawSurface; any other player type throws
                    // ClassCastException here, which is logged and the redraw is skipped.
                    PowerPlayer pp = (PowerPlayer) player;
                    pp.redrawSurface(rect);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        @Override
        public void setSurfaceSize(int id, Surface surfaceSize, Rect rect)
                throws RemoteException {
            PlayerLog.d(TAG, "setSurfaceSize id:" + id + " surface is :" + surfaceSize + " rect:" + rect);
            try {
                DmpPlayer player = findPlayer(id);
                if (player != null) {
                    // Both the surface and the rectangle are forwarded as received, nulls
                    // included.
                    player.setSurfaceSize(surfaceSize, rect);
                }
            } catch (Exception e) {
                PlayerLog.e(TAG, e);
            }
        }

        //func for sqm
        @Override
        public String sqmExecuteNew(SQMExecuteParameter info)
                throws RemoteException {
            return null;
        }

        /**
         * run rules manager feature ,entrance of dmp Lib using for EOP
         */
        @Override
        public String downloadExecute(int action, int key, String param1, String param2) throws RemoteException{
            PlayerLog.d(TAG, "downloadExecute begin int1:" + action+" int2:"+key+" str1:"+param1+" str2:"+param2);
            // Initializes on first use; on failure a message string is returned in place of an EOP
            // result, so callers cannot rely on an empty string to mean failure.
            int ret = initLibrary();
            String result = "";
            if (ret < 0)  {
                return "Library is not initialed";
            }

            switch (action) {
                case 110://reset eop
                    synchronized (lock) {
                        OTTEop.eopRelease();
                        initialized = false;
                    }
                    break;
                default:
                    synchronized (lock) {
                        if (initLibrary() < 0) {
                            return "Library is not initialed";
                        }
                        result = OTTEop.downloadExecute(action,key,param1,param2);
                    }
            }
            PlayerLog.d(TAG, "downloadExecute end int1:" + action+" int2:"+key+" str1:"+param1+" str2:"+param2);
            return result;
        }

        /**
         * run rules manager feature ,entrance of native lib using for EOP
         */
        @Override
        public String sqmExecute(int action, int key, String param1, String param2) throws RemoteException{
            // detail decides only how much gets logged: actions 205 and 233, and action 211 with
            // key 0, 1 or 5 to 9, log the action alone, while all others also log key and both
            // parameters.
            boolean detail=true;
            switch (action) {
                //below action need not parameters detail
                case 205://ACTION_EOP_GET_RUN_RULEOK
                case 233://ACTION_EOP_GET_CPATHLIST_LOCALPORT
                    detail=false;
                    break;
                case 211://ACTION_EOP_GET_PROXY_URL
                    // No break is needed inside this inner switch because the matched cases are
                    // its last statements; any other key leaves detail true.
                    switch (key) {//below type of proxy url need not parameters detail
                        case 0://RM_GET_TOPWAPHLSM3U8LIST
                        case 1://RM_GET_TOPWAPM3U8LIST
                        case 5://RM_GET_TOPWAPLIVEM3U8LIST
                        case 6://RM_GET_TOPWAPLIVETVURL
                        case 7://RM_GET_TOPPCLIVETVURL
                        case 8://RM_GET_INITPARAM
                        case 9://RM_GET_BILLDATAS
                            detail =false;
                    }
                    break;
                default:
                    break;
            }
            if (detail) {
                PlayerLog.d(TAG, "sqmExecute: int1 :"+action + " key is :" + key + " param1:" + param1+ " param2:" + param2);

            }else{
                PlayerLog.d(TAG, "sqmExecute: int1 :"+action);

            }
            String result = "";
            switch (action) {
                case 235://SQM_GET_DATA_STRING
                    // Action 235 parses param1 as a long and param2 as an int; non-numeric text
                    // throws NumberFormatException, which this method does not catch.
                    result = OTTProxy.getDataStringNative(Long.parseLong( param1),Integer.parseInt(param2), key);
                    // A null native result becomes an empty string, so rewriteDnsAddresses and the
                    // caller never receive null on this path.
                    if (result == null) {
                        result = "";
                    }
                    if (key == 49) {
                        //replace hosts that are not IPv4 addresses with the device's DNS server address
                        result = rewriteDnsAddresses(result);
                    }
                    break;
                default:
                    // Every other action, including 235's neighbours, goes unchanged to the native
                    // sqmExecute.
                    result = OTTProxy.sqmExecute(action, key, param1, param2);// rules main api
            }
            PlayerLog.i(TAG, "sqmExecute key:" + action + " ret :" + result);
            return result;
        }

        /**
         * 日志入口。
         *
         * @param level
         *            等级
         * @param service
         *            模块
         * @param msg
         *            日志
         * @param errorCode
         *            整数参数，预留
         * @param param
         *            字符串参数。预留
         */
        @Override
        public void log(int level, String service, String msg, int errorCode,
                        String param) throws RemoteException {
            // Writes straight through to the base library's raw log with no level filtering here.
            DmpBase.writeRawLog(level, service, msg, errorCode, param);
        }

        /**
         * this function for dmpExecute
         */
        @Override
        public String dmpExecute(int action, RemoteParameter parameter) throws RemoteException {
            // Returns an empty string for every action except 1105; an unknown action does
            // nothing.
            String ret = "";
            switch(action) {
                case 1101://ACTION_SET_LOG
                    // Action 1101 expects a String array holding the log path at index 0 and the
                    // numeric level at index 1; a non-numeric level throws NumberFormatException.
                    String[] param = (String[]) parameter.getValue();
                    int level = Integer.parseInt(param[1]);
                    // Level 10 turns both file and logcat logging off; any other level closes both
                    // and reopens them at that level, so a repeated call replaces the previous
                    // path and level.
                    if (level == 10) {
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                    } else {
                        DmpBase.closeLocalFileLog();
                        DmpBase.closeLogCatLog();
                        DmpBase.openLocalFileLog(param[0], level);
                        DmpBase.openLogCatLog(level);
                        PlayerLog.i(TAG, "dmpExecute logON:" + level + "  path:" + param[0]);
                    }
                    break;
                case 1102://ACTION_SET_DRM, DRM 信息设置
                    DRMInfo drmInfo = (DRMInfo) parameter.getValue();
                    // A null DRMInfo is skipped; otherwise its server, company name, device id and
                    // log path are copied into the registration info.
                    if (drmInfo != null) {
                        PlayerLog.i(TAG, "dmpExecute setDRM:" + drmInfo);
                        VeriMatrixCaInfo vcaInfo = new VeriMatrixCaInfo(drmInfo.getServer(), drmInfo.getCompanyName(), drmInfo.getDeviceId(), drmInfo.getLogPath());
                        OTTCA.vmxRegister(vcaInfo);
                    }
                    break;
                case 1103://ACTION_START_DEBUG_AGENT, Start debug agent
                    PlayerLog.i(TAG, "dmpExecute ACTION_START_DEBUG_AGENT:" + parameter.getValue());
                    DmpBase.startDebugAgent((String)parameter.getValue());
                    break;
                case 1104://ACTION_STOP_DEBUG_AGENT, stop debug agent
                    PlayerLog.i(TAG, "dmpExecute ACTION_STOP_DEBUG_AGENT:");
                    DmpBase.stopDebugAgent();
                    break;
                case 1105://ACTION_GET_CPU_USAGE, Get CPU Usage
                    String usage = String.valueOf(DmpBase.getCpuUsage());
                    PlayerLog.i(TAG, "dmpExecute ACTION_GET_CPU_USAGE:" + usage);
                    ret = usage;
                    break;
                case 1106://ACTION_LOAD_DMP_LIBRARY, load DmpLibrary
                    PlayerLog.i(TAG, "dmpExecute ACTION_LOAD_DMP_LIBRARY:");
                    // Only getDmpVersion is called and its return value is discarded.
                    DmpFactory.getDmpVersion();
                    break;
            }

            return ret;
        }
    };

    private String rewriteDnsAddresses(String str) {
        String result = str;
        String localDNS = getDnsAddress();
        if (!TextUtils.isEmpty(result)) {
            String[] urls = result.split("\\),");
            StringBuilder sb = new StringBuilder();
            for (String temp:urls) {
                int startIndex = temp.indexOf(',') + 1;
                int endIndex = temp.lastIndexOf(',');
                // A piece with fewer than two commas, or nothing between them, is kept as it is.
                if (startIndex > 0 && endIndex > startIndex) {
                    String orignalIP = temp.substring(startIndex, endIndex);
                    if(!orignalIP.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")) {
                        // String.replace swaps every occurrence of that host text in the piece,
                        // not only the one between the commas.
                        temp = temp.replace(orignalIP, localDNS);
                    }
                }
                // Restores the "),"" separator removed by split after every piece, including the
                // last.
                sb.append(temp).append("),");
            }
            // Drops the two characters appended after the last piece, so in the example above the
            // final "))," shrinks back to the original ")".
            result = sb.substring(0, sb.length() - 2);
        }
        return result;
    }
    private String getDnsAddress() {
        String result = "";
        if(context != null) {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                if (dhcpInfo.dns1 != 0) {
                    result = Formatter.formatIpAddress(dhcpInfo.dns1);
                } else {
                    result = Formatter.formatIpAddress(dhcpInfo.dns2);
                }
            }
        }
        return result;
    }
}
