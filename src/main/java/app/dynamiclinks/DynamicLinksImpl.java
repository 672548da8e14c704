/*
 * Turns an incoming intent into a task that yields the intent's dynamic link. Link data carried as
 * an extra completes the task at once. A URI in the intent's data is sent to the Dynamic Links
 * client to resolve. An intent with neither completes the task with null.
 */
package app.dynamiclinks;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import dynamiclinks.DynamicLinks;
import dynamiclinks.PendingDynamicLink;

/**
 * The DynamicLinks of the app: the link data an intent carries, or else the link in its data
 * resolved by the Dynamic Links service.
 */
public class DynamicLinksImpl extends DynamicLinks {
    public static final String EXTRA_DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA";
    private final DynamicLinksClient client;

    public DynamicLinksImpl(Context context) {
        client = new DynamicLinksClient(context);
    }

    @Override
    public Task getDynamicLink(Intent intent) {
        final Task<PendingDynamicLink> task = new Task<>();
        // The typed getParcelableExtra overload needs API level 33 or later.
        DynamicLinkData data = intent.getParcelableExtra(EXTRA_DYNAMIC_LINK_DATA, DynamicLinkData.class);
        if (data != null) {
            // The task is already complete when it is returned.
            task.setResult(new PendingDynamicLink(data));
        } else if (intent.getData() != null) {
            ((DynamicLinksClientImpl) client.getClient()).resolveLink(intent.getDataString(), new ResultCallback.Stub() {
                @Override
                public void onResult(DynamicLinkData resolved) {
                    // The task completes when the service answers; after a remote failure resolved
                    // is null, and it is still wrapped.
                    task.setResult(new PendingDynamicLink(resolved));
                }
            }, task);
        } else {
            // A plain launch with no link gives a null result, not an error.
            task.setResult(null);
        }
        return task;
    }
}
