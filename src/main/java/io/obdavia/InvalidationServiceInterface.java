/*
 * Binder interface for a cross-process invalidation service, using the descriptor string of Room's
 * multi-instance invalidation service. ServiceStub is the receiving side: onTransact checks the
 * interface token, reads the arguments in the order the proxy writes them, and dispatches to the
 * abstract methods. ServiceProxy is the calling side; it writes the token and arguments into a
 * Parcel and sends them with transaction codes 1, 2 and 3. asService returns the local object
 * within the same process and a proxy otherwise.
 */
package io.obdavia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationServiceInterface extends IInterface {

    public static abstract class ServiceStub extends Binder implements InvalidationServiceInterface {
        /**
         * Proxies write this string as the interface token and the stub enforces it, so both sides
         * must use the same value.
         */
        private static final String DESCRIPTOR = "androidx.room.IMultiInstanceInvalidationService";

        public static class ServiceProxy implements InvalidationServiceInterface {
            public IBinder remote;

            public ServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // io.obdavia.InvalidationServiceInterface
            public int addCallback(InvalidationCallback callback, String str) throws RemoteException {
                // One parcel carries the arguments out and the other receives the reply; both are
                // recycled in finally, even when transact throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ServiceStub.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    obtain.writeString(str);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote, before the int result is read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // io.obdavia.InvalidationServiceInterface
            public void notifyTablesChanged(int i, String[] strArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ServiceStub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeStringArray(strArr);
                    // Flag 1 is FLAG_ONEWAY, so the call returns without waiting; there is no
                    // reply parcel, and remote failures are not reported.
                    this.remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override // io.obdavia.InvalidationServiceInterface
            public void removeCallback(InvalidationCallback callback, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ServiceStub.DESCRIPTOR);
                    obtain.writeStrongInterface(callback);
                    obtain.writeInt(i);
                    this.remote.transact(2, obtain, obtain2, 0);
                    // Code 2 returns no value, but reading the reply still surfaces remote
                    // exceptions.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public ServiceStub() {
            // Registers this stub as its own local interface, so asService in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static InvalidationServiceInterface asService(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A matching local object is used as it is, which skips parceling; anything else is
            // wrapped in a proxy that talks over the binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof InvalidationServiceInterface)) ? new ServiceProxy(iBinder) : (InvalidationServiceInterface) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes 1 to 16777215 are the user transaction range, FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION; only these carry a token to enforce.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is INTERFACE_TRANSACTION, which asks for the descriptor and is answered
            // with it.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i == 1) {
                // Arguments are read in the order addCallback writes them: the callback binder
                // first, then the string.
                int addCallback = addCallback(InvalidationCallback.CallbackStub.asCallback(parcel.readStrongBinder()), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeInt(addCallback);
                return true;
            } else if (i == 2) {
                removeCallback(InvalidationCallback.CallbackStub.asCallback(parcel.readStrongBinder()), parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i != 3) {
                // Codes this interface does not know fall through to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // One-way call, so nothing is written to the reply.
                notifyTablesChanged(parcel.readInt(), parcel.createStringArray());
                return true;
            }
        }
    }

    int addCallback(InvalidationCallback callback, String str) throws RemoteException;

    void notifyTablesChanged(int i, String[] strArr) throws RemoteException;

    void removeCallback(InvalidationCallback callback, int i) throws RemoteException;
}
