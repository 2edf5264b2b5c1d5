/*
 * Connects the app process to a player service running in its own process, and relays calls and
 * callbacks between local player clients and that service. The singleton binds on construction,
 * but the remote interface is stored only later, when the asynchronous connection callback runs;
 * until then every service call fails and falls back to a default result. Each created player id
 * maps to a listener in a shared table. The remote callback stub receives events on binder threads
 * and posts them to a main-thread handler, which dispatches them to the listener for that id. On
 * disconnection the binder rebinds and reports an error to every registered player.
 */
package com.huawei.clientplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.dmpbase.DmpLock;
import com.huawei.dmpbase.DmpLog;
import com.huawei.remoteplayer.IMediaPlayCallBack;
import com.huawei.remoteplayer.IRegistMediaPlay;
import com.huawei.remoteplayer.Pair;
import com.huawei.remoteplayer.RemoteParameter;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.sqm.SQMManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ClientBinder
{
    private static final String TAG = "ClientBinder";
    
    private static ClientBinder g_Instance = null;
    private static final String Line_Break = System.lineSeparator();
    private static final String mediaServerError = " mediaServer is null: please add remoteService in AndroidManifest.xml and invoke DmpBase.open() in Application.onCreate()" + Line_Break;
    /**
     * Manifest snippet for the player service, matching the class name that onServiceConnected
     * checks; it is used only inside error text.
     */
    private static String manifestXML = "        <service android:name=\"com.huawei.remoteplayer.RemoteService\" " + Line_Break + " android:process=\":player\"" 
        + Line_Break + "android:enabled=\"true\"> " + Line_Break 
        + " <intent-filter>" 
        + Line_Break + "  <action android:name=\"com.huawei.remoteplayer.startservice\"></action>" 
        + Line_Break + "</intent-filter></service>";
    /**
     * Message of the RemoteException thrown while no service is connected: the setup hint followed
     * by the manifest entry the service needs.
     */
    private static final String mediaServerException = mediaServerError + manifestXML;
    
    public static final String ACTION_BIND_MEDIASERVICE = "com.huawei.remoteplayer.startservice";
    
    /**
     * Guards creation of the singleton so that concurrent getInstance calls build a single
     * instance.
     */
    private static final DmpLock initLock = new DmpLock();
    //保存客户端句柄列表
    private Map<Integer, DmpListener> listenersByPlayerId = new HashMap<Integer, DmpListener>(20);
    
    
    /**
     * Context from the first getInstance call; used for binding, for rebinding after a disconnect
     * and for locating the native library directory.
     */
    private Context context = null;
    
    /**
     * 该变量保存获取到的播放引擎服务
     */
    private IRegistMediaPlay mediaService = null;
    
    /**
     * connection state of the remote player service
     */
    private int serviceStatus = SERVICE_STATUS_UN_INITED;
    
    /**
     * Values of serviceStatus: unset until the first connection, then switched by
     * serviceConnection. Calls check mediaService rather than this status, which is only logged.
     */
    private static final int SERVICE_STATUS_UN_INITED = 0;
    private static final int SERVICE_STATUS_CONNECTED = 1;
    private static final int SERVICE_STATUS_DISCONNECTED = 2;
    /**
     * Message codes for error and info events posted to mainHandler. callBack posts raw event keys
     * as the message code, so a key equal to 2011 or 2012 would be handled as an error or info
     * event; event keys must stay clear of these two values.
     */
    private static final int MSG_CALLBACK_ERROR = 2011;
    private static final int MSG_CALLBACK_INFO = 2012;
    /**
     * 构造函数
     *
     */
    private ClientBinder(Context applicationContext)
    {
        DmpLog.iLogcat(TAG, "new ClientBinder:" + applicationContext);
        context = applicationContext;
        // Binding starts here, so the first getInstance call triggers the connection; the service
        // becomes usable only after onServiceConnected runs later on the main thread.
        bindMediaService(context);
    }
    
    
    /**
     * 获取单例
     *
     * @return ClientBinder
     */
    public static ClientBinder getInstance(Context applicationContext)
    {
        synchronized (initLock)
        {
            // A null context before any instance exists yields null; once an instance is created,
            // later contexts are ignored and the first one is kept.
            if ((g_Instance == null) && (applicationContext != null))
            {
                g_Instance = new ClientBinder(applicationContext);
            }
        }
        return g_Instance;
    }
    
    
    
    /**
     * 获取mediaService对象
     *
     * @return 返回mediaService
     * @throws RemoteException When the service is not connected.
     */
    public final IRegistMediaPlay getMediaService() throws RemoteException
    {
        // Null until onServiceConnected and again after onServiceDisconnected; the callers below
        // catch this exception and return their defaults.
        if (mediaService == null)
        {
            throw new RemoteException(mediaServerException);
        }
        
        return mediaService;
    }
    
    //反注册某个播放器实例
    public final void releaseDmpPlayer(int playerID)
    {
        try
        {
            // The remote instance is released first; if that call throws, the listener stays
            // registered. After removal, later events for this id are dropped.
            getMediaService().release(playerID);
            DmpListener client = listenersByPlayerId.remove(playerID);
            DmpLog.iLogcat(TAG, "releaseDmpPlayer: " + client + " serviceStatus:" + serviceStatus);
        }
        catch (Exception err)
        {
            DmpLog.eLogcat(TAG, "releaseDmpPlayer error" );
        }
    }
    
    //注册播放器实例
    public final int createDmpPlayer(DmpListener client, int scenarioId, String serviceUrl)
    {
        int playerID = 0;
        
        try
        {
            // The service loads native code from the app's lib directory under dataDir and reports
            // events for the new id through mediaPlayCallBack. If the service is not connected or
            // the call fails, no listener is stored and 0 is returned.
            playerID = getMediaService().createMediaPlayer(context.getApplicationInfo().dataDir + "/lib/", scenarioId, serviceUrl, mediaPlayCallBack);
            // Events for this id are routed only after this put; one that arrives on a binder
            // thread before it finds no listener and is logged and dropped.
            listenersByPlayerId.put(playerID, client);
        } 
        catch (RemoteException err)
        {
            DmpLog.eLogcat(TAG, "createDmpPlayer error" );
        }
        return playerID;
    }
    
    //数据下载查询
    public final String  downloadExecute2(int type, int downloadHandlerID, String m1,   String m2)
    {
        // Returned unchanged when the service is missing or the remote call throws.
        String res = "Library is crashed";
        
        try
        {
            res = getMediaService().downloadExecute(type, downloadHandlerID, m1, m2);
        } 
        catch (Exception err) 
        {
            DmpLog.eLogcat(TAG, "downloadExecute error" );
        }
        
        return res;
    }
    //SQM查询
    public final String sqmExecute2(int type, int sqmHandlerID, String m1, String m2)
    {
        // Returned when the service is missing or the remote call throws; dmpExecute2 uses the
        // same fallback value.
        String res = "-1000";
        
        try
        {
            res = getMediaService().sqmExecute(type, sqmHandlerID, m1, m2);
        } 
        catch (Exception err)
        {
            DmpLog.eLogcat(TAG, "sqmExecute error" );
        }
        
        return res;
    }
    //控制播放器逻辑
    public final String dmpExecute2(int playerID, RemoteParameter parameter)
    {
        String res = "-1000";
        
        try
        {
            res = getMediaService().dmpExecute(playerID, parameter);
        } 
        catch (Exception err)
        {
            DmpLog.eLogcat(TAG, "dmpExecute error" );
        }
        
        return res;
    }
    
    
    /**
     * 绑定服务
     * @param context2 需要引用者提供其Context
     */
    private void bindMediaService(Context context2)
    {
        DmpLog.iLogcat(TAG, "bindServce");
        // Explicit intent to RemoteService in this package; BIND_AUTO_CREATE starts the service if
        // it is not running. The result arrives asynchronously in serviceConnection.
        Intent intent = new Intent(context2, RemoteService.class);
        intent.setPackage(context2.getPackageName());
        context2.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Runs on the main looper, so every listener callback is delivered on the UI thread. arg1 is
     * always the player id. what is either an error or info code, with arg2 as the event type and
     * obj a Pair of (extra, payload), or a raw event key, with obj the RemoteParameter.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) 
    {
        @Override
        public void handleMessage(Message msg)
        {            
            // Events for ids that were already released or never registered are dropped here.
            DmpListener client = listenersByPlayerId.get(msg.arg1);
            if (client == null)
            {
                DmpLog.eLogcat(TAG, "mediaPlayCallBack():null" );
                return;
            }
            
            if (msg.what == MSG_CALLBACK_ERROR)
            {
                int playId = msg.arg1;
                int errorType = msg.arg2;
                Pair pairMsg = (Pair)msg.obj;
                // Pair.first carries the int extra and Pair.second the payload. For a service
                // disconnect the Pair is (0, RemoteParameter(0)) and the type is 100.
                int errorCode = (Integer)pairMsg.first;
                if(listenersByPlayerId.containsKey(playId))
                {
                    DmpListener dmpClient = listenersByPlayerId.get(playId);
                    dmpClient.onError(dmpClient.getDmpPlayer(), errorType, errorCode, ((RemoteParameter)pairMsg.second).getValue());
                }
                return;
            }
            else if (msg.what == MSG_CALLBACK_INFO)
            {
                int playId = msg.arg1;
                int infoType = msg.arg2;
                Pair pairMsg = (Pair)msg.obj;
                int extra = (Integer)pairMsg.first;
                DmpLog.dLogcat(TAG, "handleMessage onInfo what:" + infoType + " extra:" + extra);
                if(listenersByPlayerId.containsKey(playId))
                {
                    DmpListener dmpClient = listenersByPlayerId.get(playId);
                    dmpClient.onInfo(dmpClient.getDmpPlayer(), infoType, extra, ((RemoteParameter)pairMsg.second).getValue());
                }
                return;
            }
            
            RemoteParameter parameterValue = (RemoteParameter)msg.obj;
            int key = msg.what; 
            switch (key)
            {
                // The remaining codes are raw callBack keys mapped to listener methods; unknown
                // keys are ignored.
                case 1006:
                    client.onPrepared(client.getDmpPlayer());
                    break ;
                case 1007:
                    client.onCompletion(client.getDmpPlayer());
                    break ;
                case 1010:
                    client.onSeekComplete(client.getDmpPlayer());
                    break ;
                case 1009:
                    client.onStartPlaying(client.getDmpPlayer());
                    break ;		
                case 1011:
                    // 1011 also tells SQM that a seek began, before the listener hears of it.
                    SQMManager.notifySeek();
                    client.onSeekStart(client.getDmpPlayer());
                    break ;
                // 1008 carries an Integer buffering value; 1012 carries a Rect whose width and
                // height become the new video size.
                case 1008:
                    //Send message to client API
                    client.onBufferingUpdate(client.getDmpPlayer(), (Integer)parameterValue.getValue());
                    break ;
                case 1012:
                    Rect videoResolution = (Rect)parameterValue.getValue();
                    client.onVideoSizeChanged(client.getDmpPlayer(), videoResolution.width(), videoResolution.height());
                    break ;
                default :
                    break ;
            }
        }
    };
    
    /**
     * Callback stub handed to the service in createDmpPlayer. Its methods run on binder threads,
     * so each one forwards work to mainHandler instead of calling listeners directly.
     */
    private IMediaPlayCallBack.Stub  mediaPlayCallBack = new IMediaPlayCallBack.Stub()
    {
        @Override
        public void callBack(int playerID, int key,RemoteParameter  value) throws RemoteException
        {
            DmpLog.dLogcat(TAG, "mediaPlayCallBack() key:" + key + " value:" + value.getValue());
            
            DmpListener client = listenersByPlayerId.get(playerID);
            
            if (client == null)
            {
                DmpLog.eLogcat(TAG, "mediaPlayCallBack():null" );
            }
            else
            {
                mainHandler.sendMessage(mainHandler.obtainMessage(key, playerID, key, value));
                // For 1008 the SQM buffer update is sent at once on the binder thread, in addition
                // to the posted message; this cast requires the listener to be a DmpClient.
                if (key == 1008)
                {
                    ((DmpClient)client).notifySqmBufferUpdate((Integer)value.getValue());
                }
            }
        
        }
    
        @Override
        public boolean isClientAlive() throws RemoteException
        {
            DmpLog.iLogcat(TAG, "isClientAlive():" );
            return true;
        }
        @Override
        public boolean onError(int playerID, int what, int extra, RemoteParameter obj) throws RemoteException
        {
            DmpLog.iLogcat(TAG, "onError what:" + what + " extra:" + extra);
            // extra and the payload are packed into a Pair because both int arguments of the
            // Message already hold the player id and the event type.
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CALLBACK_ERROR, playerID, what, new Pair(extra, (RemoteParameter) obj)));
            return true;
        }
        
        @Override
        public boolean onInfo(int playerID, int what, int extra, RemoteParameter obj) throws RemoteException
        {
            DmpLog.iLogcat(TAG, "onInfo what:" + what + " extra:" + extra);
            
            /*given msg.what = 1102 means the player may need buffering*/

            if (what == 1102)
            {
                //钩子，通知底层SQM模块，播放器可能缓冲
                SQMManager.notifyActionMayBuffer();
                return true;
            }
            
            // 1101 passes extra to SQM as a bitrate update; like 1102, it is consumed here and
            // never reaches the listener.
            if(what == 1101)
            {
            	SQMManager.notifyBitrateUpdate(extra);
            	return true;
            }
            // Every other info event goes to the listener on the main thread.
            mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CALLBACK_INFO, playerID, what, new Pair(extra, (RemoteParameter) obj)));
            return true;
        }
        
    }; 
    
    
    
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            DmpLog.iLogcat(TAG, "onServiceDisconnected:" + name);
            // Clearing mediaService makes every call fail at once until reconnection; rebinding
            // immediately lets onServiceConnected restore it.
            serviceStatus = SERVICE_STATUS_DISCONNECTED;
            mediaService = null;
            bindMediaService(context);
            // Each registered player gets an error of type 100 with code 0 on the main thread. The
            // listeners stay registered, so their ids remain in the table.
            Iterator<Integer> it = listenersByPlayerId.keySet().iterator();
            while (it.hasNext())
            {
                Integer key = it.next();
                RemoteParameter err = new RemoteParameter(0);
                mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CALLBACK_ERROR, key, 100, new Pair(0, err)));
            }
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            String className = name.getClassName();
            DmpLog.iLogcat(TAG, "onServiceConnected.");
            // Only the expected service class is accepted; any other component leaves the state
            // unchanged.
            if (className.equals("com.huawei.remoteplayer.RemoteService"))
            {
                serviceStatus = SERVICE_STATUS_CONNECTED;
                mediaService = IRegistMediaPlay.Stub.asInterface(service);
            }
            else
            {
                DmpLog.eLogcat(TAG, "onServiceConnected:" + name + ", but it is invalid." );
            }
        }
    };


    public final void logToService(int level, String localtag, String tag, int level2, String log)
    {
        // Without a service, the message is written to logcat under the caller's tag, together
        // with the setup hint.
        if (mediaService == null)
        {
            DmpLog.iLogcat(localtag, log);
            DmpLog.eLogcat(TAG, mediaServerException);
        }
        else
        {
            try
            {
                mediaService.log(level, localtag, tag, level2, log);
            } 
            catch (RemoteException err)
            {
                DmpLog.eLogcat(TAG, "mediaServer.log error");
            }
        }
        
    }
}
