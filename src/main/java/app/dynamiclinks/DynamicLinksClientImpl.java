/*
 * Binds to the Dynamic Links service in Play services and relays link lookups to it through its
 * AIDL interface. connect starts the binding; each resolveLink call is posted to a handler on the
 * given looper, so lookups run in posting order on that looper. Lookups made before the service
 * connects are parked in pending and replayed from onServiceConnected. If binding fails, the
 * failure is kept and each later lookup's task is failed with it. The service field is what
 * isConnected reports.
 */
package app.dynamiclinks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * The client of the Play services Dynamic Links service: it binds to the service and hands it the
 * links to resolve, holding them until the service is connected. When the service cannot be bound,
 * the tasks of the links fail with that failure.
 */
public class DynamicLinksClientImpl implements Api.Client {
    /**
     * The binding intent names this action and is restricted to the Play services package, so only
     * that package's service can answer it.
     */
    static final String START_ACTION = "com.google.firebase.dynamiclinks.service.START";
    static final String SERVICE_PACKAGE = "com.google.android.gms";

    private final Context context;
    private final Handler handler;
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private final GoogleApiClient.OnConnectionFailedListener connectionFailedListener;
    /**
     * Each entry is {link, callback, task}, in the order the lookups were posted.
     */
    private final List<Object[]> pending = new ArrayList<>();
    private IDynamicLinksService service;
    /**
     * Set only when bindService refuses; nothing here clears it, so after one failed connect every
     * lookup fails.
     */
    private Exception failure;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface wraps the binder so calls to it cross into the service process.
            service = IDynamicLinksService.Stub.asInterface(binder);
            connectionCallbacks.onConnected(null);
            // resolveLink only posts, so these lookups run later on the handler, when service is
            // already set, and are not parked again.
            for (Object[] request : pending) {
                resolveLink((String) request[0], (ResultCallback) request[1], (Task) request[2]);
            }
            // Clearing after the loop is enough because the loop only posted the lookups and read
            // nothing from them.
            pending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            // A dropped connection is reported to the API client with cause 0, and later lookups
            // are parked again until a reconnect.
            connectionCallbacks.onConnectionSuspended(0);
        }
    };

    public DynamicLinksClientImpl(Context context, Looper looper, ClientSettings clientSettings,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    @Override
    public void connect() {
        Intent intent = new Intent(START_ACTION).setPackage(SERVICE_PACKAGE);
        // bindService returning false means no matching service could be bound.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            failure = new IllegalStateException("The Dynamic Links service cannot be bound");
            connectionFailedListener.onConnectionFailed(failure);
        }
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public void disconnect() {
        // Setting service to null makes isConnected false at once, without waiting for
        // onServiceDisconnected.
        context.unbindService(connection);
        service = null;
    }

    /** Resolves the link through the service, once it is connected; the task fails without it. */
    public void resolveLink(final String link, final ResultCallback callback, final Task task) {
        // Running on the handler keeps the reads of failure, service and pending, and the changes
        // to pending, on the handler's looper.
        handler.post(() -> {
            if (failure != null) {
                // A failed bind fails the task directly; the callback is never called.
                task.setException(failure);
                return;
            }
            if (service == null) {
                // Without a service yet, the lookup waits in pending until onServiceConnected
                // replays it.
                pending.add(new Object[]{link, callback, task});
                return;
            }
            try {
                service.resolveLink(callback, link);
            } catch (RemoteException e) {
                // A remote call failure is answered with a null result, so the task completes with
                // empty link data instead of failing.
                callback.onResult(null);
            }
        });
    }
}
