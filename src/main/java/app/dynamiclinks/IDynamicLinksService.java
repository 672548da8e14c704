/*
 * Defines a one-method binder interface that resolves a link and reports to a callback, plus the
 * client-side code to call it across processes. Stub.asInterface chooses between an implementation
 * in this process and Proxy2. Proxy2 marshals each resolveLink into a Parcel and sends it as
 * transaction code 1. The callback is sent as a binder so the receiving process can call back into
 * it, and the call itself surfaces only remote exceptions.
 */
package app.dynamiclinks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDynamicLinksService extends IInterface {

    public abstract class Stub extends Binder implements IDynamicLinksService {
        public static IDynamicLinksService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder owned by this process returns its own implementation for the descriptor;
            // for a remote binder or an unrelated type, a proxy wraps it instead.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
            if (!(queryLocalInterface != null) || !(queryLocalInterface instanceof IDynamicLinksService)) {
                return new Proxy2(iBinder);
            }
            return (IDynamicLinksService)queryLocalInterface;
        }

        public static IDynamicLinksService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        private static class Proxy2 implements IDynamicLinksService {
            /**
             * Used only when transact reports code 1 as unhandled; it stays null unless assigned
             * elsewhere.
             */
            public static IDynamicLinksService defaultImpl;

            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void resolveLink(ResultCallback callback, String link) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    IBinder iBinder;
                    parcel1.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    parcel1.writeStrongBinder(iBinder);
                    parcel1.writeString(link);
                    // transact returns false when the remote side does not handle the code, and
                    // only then, with a default implementation present, is the call rerouted.
                    if (!this.remote.transact(1, parcel1, parcel2, 0) && IDynamicLinksService.Stub.getDefaultImpl() != null) {
                        IDynamicLinksService.Stub.getDefaultImpl().resolveLink(callback, link);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

    void resolveLink(ResultCallback callback, String link) throws RemoteException;
}
