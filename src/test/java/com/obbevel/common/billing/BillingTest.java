/*
 * Drives TrigaBox's billing through the controls of the BillingClient on the test classpath. reset
 * clears the store and putPurchase makes it hold a purchase. ownedPurchases and launchedFlows show
 * its state, disconnectAll drops connections, and unavailable makes queries fail. Each test starts
 * the activity and idles the main looper so the store callbacks run. It then checks the prefs, the
 * static ObbevelCBAndTrackActivity.adsRemoved flag and AppMetrica.events.
 */
package com.obbevel.common.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.settings.GameSettings;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.triga.box.R;
import com.obbevel.triga.box.TrigaBox;
import io.appmetrica.analytics.AppMetrica;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

/** Buying and restoring through the stand-in store, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private GameSettings prefs;

    @Before
    public void setUp() {
        BillingClient.reset();
        AppMetrica.events.clear();
        prefs = new GameSettings(RuntimeEnvironment.getApplication(), TrigaBox.GAME_ID);
    }

    @After
    public void tearDown() {
        BillingClient.reset();
        // adsRemoved is static, so without this reset it would carry into the next test.
        ObbevelCBAndTrackActivity.adsRemoved = false;
    }

    private static TrigaBox start() {
        TrigaBox box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        // Idling lets the connection, product and purchase callbacks finish before the activity is
        // used.
        ShadowLooper.idleMainLooper();
        return box;
    }

    private static Purchase owned(String product) {
        for (Purchase purchase : BillingClient.ownedPurchases()) {
            // Only the first product id of each purchase is compared.
            if (purchase.getProducts().get(0).equals(product)) {
                return purchase;
            }
        }
        return null;
    }

    private static boolean tracked(String category, String action) {
        for (Object[] event : AppMetrica.events) {
            // Each recorded event is an array of a category and a map keyed by action.
            if (event[0].equals(category) && ((Map) event[1]).containsKey(action)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startListsTheProductsAndBuyingUnpaidGrantsNothing() {
        TrigaBox box = start();
        assertEquals(new HashSet<>(Arrays.asList("no_ads", "20hints_noads", "10hints", "25hints", "skip5", "skip10", "unlim",
                "limited_offer", "subscription", "subscription_month")), box.skuDetailsMap.keySet());
        assertEquals("subs", ((ProductDetails) box.skuDetailsMap.get("subscription")).getProductType());
        assertEquals("inapp", ((ProductDetails) box.skuDetailsMap.get("no_ads")).getProductType());

        box.buyNoAds();
        box.buyHints10();
        box.buyHints20NoAds();
        box.buyHints25();
        ShadowLooper.idleMainLooper();
        // The flows are recorded in the order the buy calls ran. No purchase comes back from them,
        // so hints stay at 0 and ads stay on.
        assertEquals(Arrays.asList("no_ads", "10hints", "20hints_noads", "25hints"), BillingClient.launchedFlows);
        assertEquals(0, prefs.getHints());
        assertFalse(prefs.isAdsRemoved());
        assertFalse(ObbevelCBAndTrackActivity.adsRemoved);
    }

    @Test
    public void aPurchaseIsGrantedOnce() {
        TrigaBox box = start();
        BillingClient.putPurchase("no_ads", "inapp");
        ShadowLooper.idleMainLooper();
        assertTrue(ObbevelCBAndTrackActivity.adsRemoved);
        assertTrue(prefs.isAdsRemoved());
        ViewGroup banner = (ViewGroup) box.findViewById(R.id.banner_container);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // no_ads stays owned and is acknowledged.
        assertTrue(owned("no_ads").isAcknowledged());
        assertTrue(tracked("NoAds_en", "Buy"));

        BillingClient.putPurchase("10hints", "inapp");
        BillingClient.putPurchase("25hints", "inapp");
        BillingClient.putPurchase("20hints_noads", "inapp");
        BillingClient.putPurchase("skip5", "inapp");
        BillingClient.putPurchase("skip10", "inapp");
        ShadowLooper.idleMainLooper();
        // The hint packs add 10 + 25 + 20 = 55 and the skip packs 5 + 10 = 15. 10hints and skip5
        // are no longer owned, while 20hints_noads stays owned and acknowledged.
        assertEquals(55, prefs.getHints());
        assertEquals(15, prefs.getSkips());
        assertEquals(null, owned("10hints"));
        assertEquals(null, owned("skip5"));
        assertTrue(owned("20hints_noads").isAcknowledged());
        assertTrue(tracked("Hint_en", "BuyPack1") && tracked("Hint_en", "BuyPack2") && tracked("Hint_en", "BuyPack3"));
        assertTrue(tracked("Skip_en", "BuyPack1"));

        BillingClient.putPurchase("subscription", "subs");
        ShadowLooper.idleMainLooper();
        // A subscription purchase sets subscription_issued.
        assertTrue(prefs.getBoolean("subscription_issued", false));
        assertTrue(tracked("SubscriptionB", "BuyPackB"));

        // a new start restores what the store holds without granting it again
        start();
        // The counts are unchanged, so purchases still held by the store are not granted twice.
        assertEquals(55, prefs.getHints());
        assertEquals(15, prefs.getSkips());
        assertTrue(prefs.isAdsRemoved());
        assertTrue(prefs.getBoolean("subscription_issued", false));
    }

    @Test
    public void restoringClearsARemoveAdsFlagThatNoPurchaseBacks() {
        prefs.setRemoveAds(true);
        prefs.putBoolean("subscription_issued", true);
        ObbevelCBAndTrackActivity.adsRemoved = true;
        start();
        // With no purchase behind them, the restore clears both the stored flag and the static
        // one.
        assertFalse(prefs.isAdsRemoved());
        assertFalse(ObbevelCBAndTrackActivity.adsRemoved);

        BillingClient.putPurchase("no_ads", "inapp");
        prefs.setRemoveAds(true);
        start();
        assertTrue(prefs.isAdsRemoved());
        assertTrue(ObbevelCBAndTrackActivity.adsRemoved);
        // With only no_ads owned, the restore clears subscription_issued.
        assertFalse(prefs.getBoolean("subscription_issued", true));
    }

    @Test
    public void restoringTakesNoAdsAwayOnlyWhenEveryQueryAnsweredWithoutIt() {
        start();
        BillingClient.putPurchase("subscription", "subs");
        ShadowLooper.idleMainLooper();
        // The subscription alone removes ads.
        assertTrue(prefs.isAdsRemoved());
        // the in-app answer of a subscriber is empty: no step of the restore takes no-ads away
        Robolectric.buildActivity(TrigaBox.class).create();
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Runs queued tasks one at a time, up to 50, checking after each one that no intermediate
        // step took no-ads away.
        for (int i = 0; i < 50 && !main.isIdle(); i++) {
            main.runOneTask();
            assertTrue(prefs.isAdsRemoved());
        }
        // a query that fails is no answer
        BillingClient.unavailable = true;
        start();
        assertTrue(prefs.isAdsRemoved());
        assertTrue(ObbevelCBAndTrackActivity.adsRemoved);
    }

    @Test
    public void aDroppedServiceIsConnectedAgain() {
        start();
        // All connections are dropped. The purchase made afterwards is still granted, which needs
        // a connection to the store.
        BillingClient.disconnectAll();
        ShadowLooper.idleMainLooper();
        BillingClient.putPurchase("no_ads", "inapp");
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isAdsRemoved());
    }
}
