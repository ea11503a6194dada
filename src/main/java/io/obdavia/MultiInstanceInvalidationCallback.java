/*
 * Defines a one-method Binder interface that carries invalidated table names across processes.
 * Stub is the receiving side: it registers the descriptor, answers descriptor queries and turns
 * transaction code 1 into an onInvalidation call. Proxy is the sending side: it writes the
 * descriptor token and the table array, then sends code 1. asInterface picks between a
 * same-process object and a Proxy.
 */
package io.obdavia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    void onInvalidation(String[] tables) throws RemoteException;

    public abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {
        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        public static MultiInstanceInvalidationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process;
            // otherwise the binder is wrapped in a Proxy so calls go through transact.
            IInterface iInterface = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            return (iInterface == null || !(iInterface instanceof MultiInstanceInvalidationCallback)) ? new Proxy(obj) : (MultiInstanceInvalidationCallback) iInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in this range must carry the token, and the check runs before the arguments
            // are read because it consumes the token the Proxy wrote first.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            }
            if (code == 1598968902) {
                reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onInvalidation(data.createStringArray());
                return true;
            }
        }

        public static class Proxy implements MultiInstanceInvalidationCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onInvalidation(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    // Flag 1 is IBinder.FLAG_ONEWAY and no reply parcel is passed, so the caller
                    // does not wait for the receiver.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
