/*
 * Binder IPC interface with two calls: getName returns a string, and remoteMessage sends three
 * ints. Stub is the receiving side, and asInterface gives callers either the local Stub object or
 * a Proxy. The Proxy writes the interface token and arguments into a Parcel and calls transact
 * with code 1 or 2. Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the implementation. The codes, descriptor string and argument order must match on both
 * sides.
 */
package com.huawei.ihandler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHandler extends IInterface
{
    String getName() throws RemoteException;

    void remoteMessage(int what, int arg1, int arg2) throws RemoteException;
    
    public static abstract class Stub extends Binder implements IHandler
    {
        /**
         * Every literal descriptor in this class repeats this value; Proxy's token and
         * enforceInterface must agree, or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.himovie.base.IHandler";
        /**
         * FIRST_CALL_TRANSACTION is 1, so these constants equal the literal codes 1 and 2 used in
         * Proxy.transact and onTransact.
         */
        static final int TRANSACTION_getName = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_remoteMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);
        
        /**
         * A null binder gives null. If the binder belongs to a Stub in this process,
         * queryLocalInterface returns that Stub and calls are made directly; otherwise a Proxy
         * marshals each call.
         */
        public static IHandler asInterface(IBinder binder)
        {
          if (binder == null) {
            return null;
          }
          IInterface iInterface = binder.queryLocalInterface("com.huawei.himovie.base.IHandler");
          if (iInterface != null && iInterface instanceof IHandler) {
            return (IHandler)iInterface;
          }
          return new Proxy(binder);
        }
        
        public Stub()
        {
          // Registers this object under the descriptor so queryLocalInterface can find it in
          // asInterface.
          attachInterface(this, "com.huawei.himovie.base.IHandler");
        }
        
        private static final class Proxy implements IHandler
        {
          private IBinder remote;
          
          Proxy(IBinder remote)
          {
            this.remote = remote;
          }
          
          @Override
          public final IBinder asBinder()
          {
            return this.remote;
          }
          
          @Override
          public final String getName() throws RemoteException
          {
            // Both parcels come from the pool and are recycled in finally, even when transact or
            // readException throws.
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
              parcel1.writeInterfaceToken("com.huawei.himovie.base.IHandler");
              // Flags 0 makes a blocking call that waits for the reply; readException rethrows an
              // exception the stub wrote into the reply.
              this.remote.transact(1, parcel1, parcel2, 0);
              parcel2.readException();
              return parcel2.readString();
            } finally {
              parcel2.recycle();
              parcel1.recycle();
            } 
          }
          
          @Override
          public final void remoteMessage(int what, int arg1, int arg2) throws RemoteException
          {
            Parcel parcel1 = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
              parcel1.writeInterfaceToken("com.huawei.himovie.base.IHandler");
              // Written in the order what, arg1, arg2, which onTransact reads back in the same
              // order.
              parcel1.writeInt(what);
              parcel1.writeInt(arg1);
              parcel1.writeInt(arg2);
              this.remote.transact(2, parcel1, parcel2, 0);
              parcel2.readException();
            } finally {
              parcel2.recycle();
              parcel1.recycle();
            } 
          }
        }
        
        @Override
        public IBinder asBinder()
        {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
          switch (code) {
          default:
            return super.onTransact(code, data, reply, flags);
          // Answered with the descriptor alone, without checking an interface token.
          case 1598968902:
            reply.writeString("com.huawei.himovie.base.IHandler");
            return true;
          case 1:
            data.enforceInterface("com.huawei.himovie.base.IHandler");
            String name = getName();
            reply.writeNoException();
            reply.writeString(name);
            return true;
          // Case 2 leaves the switch and is handled by the remoteMessage code after it.
          case 2:
            break;
          } 
          data.enforceInterface("com.huawei.himovie.base.IHandler");
          // Java evaluates arguments left to right, so the three reads take what, arg1 and arg2 in
          // the order Proxy wrote them.
          remoteMessage(data.readInt(), data.readInt(), data.readInt());
          reply.writeNoException();
          return true;
        }
    }
}
