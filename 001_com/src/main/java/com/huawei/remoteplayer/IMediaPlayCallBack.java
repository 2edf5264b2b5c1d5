/*
 * Binder interface through which player events reach another process, laid out like AIDL-generated
 * code. Stub is the receiving side: it registers itself under DESCRIPTOR, and onTransact decodes
 * each transaction code and its arguments into a call to one of the four abstract methods, then
 * writes the result into the reply. Proxy is the sending side: each of its methods writes the
 * interface token and arguments into a Parcel, calls transact synchronously, rethrows any remote
 * exception and reads back the boolean result. Both sides must agree on the codes, the argument
 * order and the int presence flag written before each RemoteParameter. If either side changes
 * alone, the parcel is misread.
 */
package com.huawei.remoteplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaPlayCallBack extends IInterface
{
    abstract class Stub extends Binder implements IMediaPlayCallBack
    {
        /**
         * Proxy writes this string as the interface token and Stub checks it with
         * enforceInterface, so a call carrying a different token is rejected before any argument
         * is read.
         */
        private static final String DESCRIPTOR = "com.huawei.remoteplayer.IMediaPlayCallBack";

        /**
         * The codes start at 1, the first user transaction code Binder allows. Proxy and Stub must
         * use the same value for each method.
         */
        static final int TRANSACTION_callBack = 1;
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onInfo = 3;
        static final int TRANSACTION_isClientAlive = 4;

        public Stub()
        {
            // Registering this object lets queryLocalInterface return it, which asInterface relies
            // on to detect a caller in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMediaPlayCallBack asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            // In the same process this finds the Stub itself, so calls become direct method calls
            // with no parceling. Across processes it yields null, and a Proxy wraps the binder
            // instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IMediaPlayCallBack))
            {
                return (IMediaPlayCallBack)iin;
            }
            return new IMediaPlayCallBack.Stub.Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            boolean result;
            switch (code)
            {
                case TRANSACTION_callBack:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    RemoteParameter _arg2;
                    // The flag read here matches the 1 or 0 that Proxy writes before the
                    // parameter; 0 means the parameter was null and no RemoteParameter data
                    // follows.
                    if (data.readInt() != 0)
                    {
                        _arg2 = RemoteParameter.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg2 = null;
                    }
                    this.callBack(_arg0, _arg1, _arg2);
                    // Writing the no-exception header first is what lets Proxy's readException
                    // pass; any result int must come after it.
                    reply.writeNoException();
                    result = true;
                    return result;
                }
                case TRANSACTION_onError:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    RemoteParameter _arg3;
                    if (data.readInt() != 0)
                    {
                        _arg3 = RemoteParameter.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg3 = null;
                    }
                    boolean _result = this.onError(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, and Proxy turns any nonzero value
                    // back into true.
                    reply.writeInt((_result) ? 1 : 0);
                    result = true;
                    return result;
                }
                case TRANSACTION_onInfo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    RemoteParameter _arg3;
                    if (data.readInt() != 0)
                    {
                        _arg3 = RemoteParameter.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg3 = null;
                    }
                    boolean _result = this.onInfo(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt((_result) ? 1 : 0);
                    result = true;
                    return result;
                }
                case TRANSACTION_isClientAlive:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // This transaction carries only the interface token, so there is nothing to
                    // read after the check.
                    boolean _result = this.isClientAlive();
                    reply.writeNoException();
                    reply.writeInt((_result) ? 1 : 0);
                    result = true;
                    return result;
                }
                // This answers a request for the interface descriptor, and it does so without
                // enforceInterface because such a request carries no token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    return result;
                }
            }
            // Any code not handled above is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMediaPlayCallBack
        {
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public void callBack(int id, int type, RemoteParameter remoteParameter)
                    throws RemoteException
            {
                // Both parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(type);
                    if (remoteParameter != null)
                    {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so it blocks until the remote callBack
                    // has returned.
                    remote.transact(TRANSACTION_callBack, data, reply, 0);
                    // This rethrows, in the calling process, an exception that the remote side
                    // wrote into the reply.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean onError(int id, int type, int extra, RemoteParameter remoteParameter)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(type);
                    data.writeInt(extra);
                    if (remoteParameter != null)
                    {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, which matches the order in
                    // which the Stub wrote the exception header and then the int.
                    boolean result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean onInfo(int id, int type, int extra, RemoteParameter remoteParameter)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(type);
                    data.writeInt(extra);
                    if (remoteParameter != null)
                    {
                        data.writeInt(1);
                        remoteParameter.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onInfo, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isClientAlive() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // If the process hosting the Stub has died, transact throws a RemoteException
                    // rather than returning false.
                    remote.transact(TRANSACTION_isClientAlive, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Stub passes id and type through unchanged, and remoteParameter arrives as null when the
     * sender passed null.
     */
    void callBack(int id, int type, RemoteParameter remoteParameter) throws RemoteException;

    boolean onError(int id, int type, int extra, RemoteParameter remoteParameter)
            throws RemoteException;

    boolean onInfo(int id, int type, int extra, RemoteParameter remoteParameter)
            throws RemoteException;

    boolean isClientAlive() throws RemoteException;
}
