/*
 * Tests the app's dynamic link client, its link data and the binder interface to the Play services
 * link service, all under Robolectric. Links come either from a data extra on the intent, which is
 * read at once, or from a view intent's URI. A URI is resolved by binding a service that the
 * shadow application supplies, and the looper is idled so the bound call completes. The last test
 * drives the stub and proxy directly with hand-made binders to check the transaction layout and
 * the fallback to a static default implementation.
 */
package app.dynamiclinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamiclinks.DynamicLinksService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import dynamiclinks.DynamicLinks;
import dynamiclinks.PendingDynamicLink;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.firebase.FirebaseApp;

@RunWith(RobolectricTestRunner.class)
public class DynamicLinksTest {
    /**
     * Interface token that the proxy writes and the test binder checks with enforceInterface.
     */
    private static final String DESCRIPTOR = "com.google.firebase.dynamiclinks.internal.IDynamicLinksService";

    @Test
    public void theAppsDynamicLinksReadTheLinkAnIntentCarries() {
        // The shared instance must be the implementation class and the same object registered with
        // the app's component registry.
        DynamicLinks links = DynamicLinks.getInstance();
        assertTrue(links instanceof DynamicLinksImpl);
        assertSame(links, FirebaseApp.getInstance().get(DynamicLinks.class));

        // Link data in the extra is read directly, so its task already has a result without idling
        // the looper.
        Intent withData = new Intent().putExtra(DynamicLinksImpl.EXTRA_DYNAMIC_LINK_DATA, new DynamicLinkData("https://game.example/level/7", 5));
        Task task = links.getDynamicLink(withData);
        assertEquals(Uri.parse("https://game.example/level/7"), ((PendingDynamicLink) task.getResult()).getUri());

        // a link in the intent's data goes to the Play services Dynamic Links service
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.firebase.dynamiclinks.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "DynamicLinksService"), new DynamicLinksService());
        Intent viewed = new Intent(Intent.ACTION_VIEW, Uri.parse("https://triga.page.link/?link=https://game.example/level/9&apn=x"));
        Task resolved = links.getDynamicLink(viewed);
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("https://game.example/level/9"), ((PendingDynamicLink) resolved.getResult()).getUri());

        // An intent with neither the extra nor data gives a task whose result is null.
        Task none = links.getDynamicLink(new Intent());
        assertNull(none.getResult());
    }

    @Test
    public void aLinkTaskFailsWhenTheServiceCannotBeBound() {
        // Because the bind action is unbindable, the task finishes unsuccessfully with an
        // IllegalStateException once the looper runs.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.firebase.dynamiclinks.service.START");
        Task task = DynamicLinks.getInstance().getDynamicLink(new Intent(Intent.ACTION_VIEW, Uri.parse("https://triga.page.link/?link=https://game.example/level/9")));
        ShadowLooper.idleMainLooper();
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertTrue(task.getException() instanceof IllegalStateException);
    }

    @Test
    public void aPendingLinkTakesItsClickTimeFromTheClock() {
        DynamicLinkData data = new DynamicLinkData("https://game.example/?utm_source=push", 0);
        long before = System.currentTimeMillis();
        // A click time of zero is replaced by the current wall-clock time, bounded here by
        // readings taken before and after. A nonzero time such as 42 is kept.
        PendingDynamicLink link = new PendingDynamicLink(data);
        assertTrue(data.getClickTimestamp() >= before && data.getClickTimestamp() <= System.currentTimeMillis());
        assertEquals("push", new DynamicLinkUtmParams(data).getUtmParameters().get("utm_source"));
        DynamicLinkData clicked = new DynamicLinkData("https://game.example/", 42);
        new PendingDynamicLink(clicked);
        assertEquals(42, clicked.getClickTimestamp());
        // Null data, or data without a link, yields a null URI rather than an exception.
        assertNull(new PendingDynamicLink(null).getUri());
        assertNull(new PendingDynamicLink(new DynamicLinkData(null, 1)).getUri());
        assertEquals("https://game.example/?utm_source=push", link.getUri().toString());
    }

    @Test
    public void theServiceStubAnswersLocallyOrThroughAProxy() throws Exception {
        // asInterface returns null for a null binder, and hands back the service object itself
        // when it is local.
        assertNull(IDynamicLinksService.Stub.asInterface(null));
        DynamicLinksService service = new DynamicLinksService();
        assertSame(service, IDynamicLinksService.Stub.asInterface(service));

        final List<Object> written = new ArrayList<>();
        // A fake remote binder that checks the interface token, records the transaction code and
        // then the callback binder and link string it reads, and answers with an empty success
        // reply.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                written.add(code);
                data.enforceInterface(DESCRIPTOR);
                written.add(data.readStrongBinder());
                written.add(data.readString());
                reply.writeNoException();
                return true;
            }
        };
        IDynamicLinksService proxy = IDynamicLinksService.Stub.asInterface(remote);
        // A plain Binder has no local interface attached, so asInterface wraps it in a proxy that
        // sends calls through it.
        assertTrue(proxy != remote && proxy.asBinder() == remote);
        final DynamicLinkData[] got = new DynamicLinkData[1];
        ResultCallback callback = new ResultCallback.Stub() {
            @Override
            public void onResult(DynamicLinkData data) {
                got[0] = data;
            }
        };
        proxy.resolveLink(callback, "https://x.page.link/a");
        // resolveLink goes out as transaction 1, writing the callback as a strong binder and then
        // the link string.
        assertEquals(1, written.get(0));
        assertSame(callback.asBinder(), written.get(1));
        assertEquals("https://x.page.link/a", written.get(2));

        // the service binder itself, reached through a proxy, answers the callback
        IBinder serviceBinder = new DynamicLinksService();
        // Through the forwarding binder the real service unparcels the call, takes the link
        // parameter out of the short link and answers the callback before resolveLink returns.
        IDynamicLinksService through = new ProxyOf(serviceBinder).proxy;
        through.resolveLink(callback, "https://x.page.link/?link=https://deep.example/");
        assertEquals("https://deep.example/", got[0].getDynamicLink());

        // an unhandled transaction falls back to the default implementation
        java.lang.reflect.Field defaultImpl = Class.forName("app.dynamiclinks.IDynamicLinksService$Stub$Proxy2").getDeclaredField("defaultImpl");
        defaultImpl.setAccessible(true);
        defaultImpl.set(null, service);
        got[0] = null;
        IDynamicLinksService.Stub.asInterface(new Binder()).resolveLink(callback, "https://fallback.example/");
        assertEquals("https://fallback.example/", got[0].getDynamicLink());
        defaultImpl.set(null, null);
    }

    /** A proxy over a binder whose local interface is hidden, as across processes. */
    private static class ProxyOf {
        final IDynamicLinksService proxy;

        /**
         * The target's own local interface is never queried, so every call is marshalled into
         * parcels and forwarded to its transact.
         */
        ProxyOf(IBinder target) {
            proxy = IDynamicLinksService.Stub.asInterface(new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                    return target.transact(code, data, reply, flags);
                }
            });
        }
    }
}
