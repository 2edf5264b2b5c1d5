package com.huawei.remoteplayer;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

/**
 * The player service's interface (ServiceBinder implements it): players are created with an id
 * and then driven by that id; their events come back through the IMediaPlayCallBack given at
 * creation.
 */
public interface IRegistMediaPlay extends IInterface {

    /**
     * The service side. The service runs in the client's process, so clients reach the Stub
     * itself through queryLocalInterface and calls are direct.
     */
    abstract class Stub extends Binder implements IRegistMediaPlay {
        private static final String DESCRIPTOR = "com.huawei.remoteplayer.IRegistMediaPlay";

        public Stub() {
            // Registers this Stub under DESCRIPTOR so queryLocalInterface finds it; without this,
            // asInterface would always return null.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind a binder of this process, or null for a binder that carries none.
         */
        public static IRegistMediaPlay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a binder in this process answers here. A binder from another process gives
            // null, so asInterface returns null for it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRegistMediaPlay) {
                return (IRegistMediaPlay) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder; this is what the service hands out from onBind.
            return this;
        }
    }

    /**
     * @param playName where the player libraries are
     * @param playType codec mode (DmpFactory.PLAYER_CODEC_*)
     * @param tag the play URL, for the log
     * @return the new player's id
     */
    int createMediaPlayer(String playName, int playType, String tag, IMediaPlayCallBack callback)
            throws RemoteException;

    /**
     * id is what createMediaPlayer returned, and it stays valid until release(id).
     */
    void setMediaUrl(int id, String url) throws RemoteException;

    /**
     * @param key an HASetParam value
     */
    int setParameter(int id, int key, RemoteParameter value) throws RemoteException;

    /**
     * @param key an HAGetParam value
     */
    RemoteParameter getParameter(int id, int key) throws RemoteException;

    void start(int id) throws RemoteException;

    void seek(int id, int time, int flag) throws RemoteException;

    void pause(int id) throws RemoteException;

    void stop(int id) throws RemoteException;

    void release(int id) throws RemoteException;

    void prepare(int id) throws RemoteException;

    void suspend(int id) throws RemoteException;

    void resume(int id, int value) throws RemoteException;

    int getVideoHeightByBitrate(int id, int bitrate) throws RemoteException;

    int getVideoWidthByBitrate(int id, int bitrate) throws RemoteException;

    void redrawSurface(int id, Rect rect) throws RemoteException;

    void setSurfaceSize(int id, Surface surface, Rect rect) throws RemoteException;

    /**
     * Takes the same four values as sqmExecute, bundled in one parcel.
     */
    String sqmExecuteNew(SQMExecuteParameter info) throws RemoteException;

    String downloadExecute(int action, int key, String param1, String param2) throws RemoteException;

    String sqmExecute(int action, int key, String param1, String param2) throws RemoteException;

    void log(int level, String service, String msg, int errorCode, String param) throws RemoteException;

    String dmpExecute(int action, RemoteParameter parameter) throws RemoteException;
}
