// Stand-in for the Play-services end of IDynamicLinksService: a service binder that resolves a
// link to its deep link (the "link" parameter of a long dynamic link, else the link itself), in
// process or through transact code 1.
package com.google.android.gms.dynamiclinks;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dynamiclinks.IDynamicLinksService;
import app.dynamiclinks.ResultCallback;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class DynamicLinksService extends IDynamicLinksService.Stub {
    static final String DESCRIPTOR = "com.google.firebase.dynamiclinks.internal.IDynamicLinksService";

    public DynamicLinksService() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void resolveLink(ResultCallback callback, String link) {
        String deepLink = link == null ? null : Uri.parse(link).getQueryParameter("link");
        callback.onResult(new DynamicLinkData(deepLink != null ? deepLink : link, 0));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        String link = data.readString();
        resolveLink((ResultCallback) callback.queryLocalInterface(ResultCallback.DESCRIPTOR), link);
        reply.writeNoException();
        return true;
    }
}
