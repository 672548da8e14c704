/*
 * The binder interface through which the Dynamic Links service hands back a resolved link; Stub is
 * the local binder that receives it.
 */
package app.dynamiclinks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

/**
 * Receives the link the Dynamic Links service resolved.
 */
public interface ResultCallback extends IInterface {
    String DESCRIPTOR = "com.google.firebase.dynamiclinks.internal.IDynamicLinksCallbacks";

    void onResult(DynamicLinkData data);

    abstract class Stub extends Binder implements ResultCallback {
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it directly
            // to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
