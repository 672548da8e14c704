/*
 * Abstract base activity that connects to Google Play Billing in onCreate and, after each
 * successful setup, loads product details and restores what the user owns. New purchases from the
 * update listener and restored ones both pass through processPurchases, with fromRestore false or
 * true. Durable items are acknowledged, and their grant runs once Play accepts the
 * acknowledgement; hint and skip packs are credited at once and then consumed. Restore first
 * reconciles the stored no-ads and subscription flags against the owned set, using settings, the
 * static adsRemoved flag and noAdsActive as shared state. Subclasses react through onHintsChanged,
 * onSkipsChanged and adsView.
 */
package com.obbevel.common.billing;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obbevel.common.ObbevelBaseActivity;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

import app.update.AdManager;
import app.analytics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ObbevelBillingActivity extends ObbevelBaseActivity {
    public final String TAG = ObbevelBillingActivity.class.getName();
    /**
     * Static lists shared by every instance, filled once by the static block and sent by
     * queryProductDetails; inAppProducts holds the "inapp" products and subscriptionProducts the
     * "subs" ones.
     */
    public static ArrayList inAppProducts = new ArrayList();
    public static ArrayList subscriptionProducts = new ArrayList();
    /**
     * Product id to ProductDetails, filled by skuDetailsListener; launchPurchaseFlow does nothing
     * for an id that is not here yet, so a buy call made before the details answer arrives just
     * returns.
     */
    public Map skuDetailsMap = new HashMap();
    private BillingClient billingClient;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; ad refreshes and PostPurchaseRunnable run there even when billing
     * callbacks trigger them.
     */
    private Handler handler = new Handler();
    /**
     * When 1, each hint pack adds 10 extra hints on top of its normal amount.
     */
    private int bonusLevel = 0;

    protected AdManager adsView;

    /**
     * Set only through setNoAdsState; restore reads it so a removal granted earlier in this
     * instance's life is not undone.
     */
    public boolean noAdsActive = false;

    // The purchases of every type queried, restored together once each query has answered.
    private final List<Purchase> restoredPurchases = new ArrayList<>();
    /**
     * Purchase queries of the current restore round still unanswered: 2 when subscriptions are
     * supported, else 1, and -1 after any failure so the countdown cannot reach 0 in that round.
     */
    private int pendingPurchaseQueries;

    private BillingClientStateListener billingSetupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int response = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            logDebug(TAG, "onBillingSetupFinished: " + response + " " + debugMessage);
            // 0 is the OK response code; after a failed setup no details are loaded and nothing is
            // restored.
            if (response == 0) {
                queryProductDetails();
                queryPurchases();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            logDebug(TAG, "onBillingServiceDisconnected");
            // The same client connects again; setup then queries products and purchases anew.
            billingClient.startConnection(billingSetupListener);
        }
    };

    private ProductDetailsResponseListener skuDetailsListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult result,
                                             List<ProductDetails> skuDetailsList) {
            // A null result returns at once, so neither the log nor the map is touched.
            if (result == null) {
                logDebug(TAG, "onSkuDetailsResponse: null BillingResult");
                return;
            }
            if (result.getResponseCode() != 0) {
                logDebug(TAG, "Unsuccessful query for type: "
                        + result.getDebugMessage()
                        + ". Error code: " + result.getResponseCode());
            } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (ProductDetails details :
                        skuDetailsList) {
                    logDebug(TAG, "Sku: Id:" + details.getProductId() + ", Type:" + details.getProductType());
                    // Only in-app products have one-time offer details, so the price is logged
                    // just for them.
                    if (details.getProductType().equals("inapp")) {
                        logDebug(TAG, "InApp Price: PriceMicros: " + details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() + ", Price String: " + details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    }
                    // Keyed by product id; a later answer for the same id replaces the earlier
                    // details.
                    skuDetailsMap.put(details.getProductId(), details);
                }
            }
        }
    };

    /**
     * The runnable runs only when Play reports the acknowledgement as OK, so a durable item's
     * grant depends on that answer; on any other code the result is only logged and nothing is
     * granted.
     */
    private void acknowledgePurchase(Purchase purchase, Runnable runnable) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, (billingResult) -> {
            onAcknowledgeResponse(runnable, billingResult);
        });
    }

    static {
        // These ids must match the cases in processPurchases and the checks in
        // onPurchasesRestored, which act only on the first product id of a purchase.
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("no_ads").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("20hints_noads").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("10hints").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("25hints").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("skip5").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("skip10").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("unlim").setProductType("inapp").build());
        inAppProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("limited_offer").setProductType("inapp").build());
        subscriptionProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("subscription").setProductType("subs").build());
        subscriptionProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId("subscription_month").setProductType("subs").build());
    }


    /**
     * Without a client this answers false, so queryPurchases then waits for one query only.
     */
    private boolean isSubscriptionSupported() {
        if (billingClient == null) {
            return false;
        }
        BillingResult billingResult =
                billingClient.isFeatureSupported("subscriptions");
        boolean suppoerted = (billingResult.getResponseCode() == 0);
        return suppoerted;
    }

    static List skuListFor(String type) {
        // Any type other than "inapp" gets the subscription list.
        return type.equals("inapp") ? inAppProducts : subscriptionProducts;
    }

    /**
     * Consuming a pack lets it be bought again; the answer is only logged and nothing is rolled
     * back if it fails.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeResponseListener onConsumeResponseListener = (responseCode, purchaseToken) -> {
            onConsumeResponse(responseCode, purchaseToken);
        };
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(params, onConsumeResponseListener);
    }

    //AcknowledgeResponse
    private void onAcknowledgeResponse(Runnable runnable, BillingResult responseCode) {
        // On success the runnable may be null, in which case only the log line runs.
        if (responseCode.getResponseCode() == 0) {
            logDebug(TAG, "onAcknowledgePurchaseResponse OK: " + responseCode.getResponseCode());
            if (runnable != null) {
                runnable.run();
            }
        } else {
            logDebug(TAG, "onAcknowledgePurchaseResponse: " + responseCode.getDebugMessage());
        }
    }

    //ConsumeResponse
    private void onConsumeResponse(BillingResult responseCode, String purchaseToken) {
        if (responseCode.getResponseCode() == 0) {
            logDebug(TAG, "onConsumeResponse, Purchase Token: " + purchaseToken);
        } else {
            logDebug(TAG, "onConsumeResponse: " + responseCode.getDebugMessage());
        }
    }

    private void grantNoAds(boolean fromRestore) {
        setNoAdsState(true);
        // A restore only reinstates the no-ads state; the purchase event is tracked just for a new
        // buy.
        if (!fromRestore) {
            EventTracker.getInstance().broadcastValueEvent("NoAds_" + Locale.getDefault().getLanguage(), "Buy", "" + settings.getTrackingLabel(), 1L);
        }
    }

    private void grantHints20NoAds(boolean fromRestore) {
        setNoAdsState(true);
        if (!fromRestore) {
            // Hints are credited only on a new buy, e.g. 5 hints with bonusLevel 1 become 5 + 20 +
            // 10 = 35; the hints hook runs later on the handler rather than here.
            if (bonusLevel == 1) {
                settings.setHints(settings.getHints() + 20 + 10);
            } else {
                settings.setHints(settings.getHints() + 20);
            }
            handler.post(new PostPurchaseRunnable(this));
            EventTracker.getInstance().broadcastValueEvent("Hint_" + Locale.getDefault().getLanguage(), "BuyPack2", "" + settings.getTrackingLabel(), 1L);

        }
    }

    private void grantUnlimited(boolean fromRestore) {
        // Records the same issued-subscription flag that grantSubscription sets, so restore treats
        // this one-time item like a subscription.
        settings.putBoolean("subscription_issued", true);
        setNoAdsState(true);
        if (!fromRestore) {
            EventTracker.getInstance().broadcastValueEvent("UnlimMode", "Buy", "" + settings.getTrackingLabel(), 1L);
        }
    }

    private void grantSpecialOffer(boolean fromRestore) {
        setNoAdsState(true);
        if (!fromRestore) {
            // Adds 15 hints only on a new buy; a restore just sets the no-ads state.
            settings.setHints(settings.getHints() + 15);
            onHintsChanged();
            EventTracker.getInstance().broadcastValueEvent("Hint_" + Locale.getDefault().getLanguage(), "SpecialOffer", "" + settings.getTrackingLabel(), 1L);
        }
    }

    private void grantSubscription(boolean fromRestore) {
        settings.putBoolean("subscription_issued", true);
        setNoAdsState(true);
        if (!fromRestore) {
            // A stored SubscriptionType of 1 is tracked as A; any other value, including the
            // default 0, is tracked as B.
            if (settings.getInt("SubscriptionType", 0) == 1) {
                EventTracker.getInstance().broadcastValueEvent("SubscriptionA", "BuyPackA", "" + settings.getTrackingLabel(), 1L);
            } else {
                EventTracker.getInstance().broadcastValueEvent("SubscriptionB", "BuyPackB", "" + settings.getTrackingLabel(), 1L);
            }
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public void initBillingClient() {
        logDebug(TAG, "Creating Billing client.");
        // Acts only on an OK result with a non-null list; cancellations and errors are dropped
        // without a callback to the subclass.
        PurchasesUpdatedListener purchaseUpdateListener =
                (billingResult, purchases) -> {
                    logDebug(TAG, "On Purchase updated");
                    if (billingResult != null) {
                        int responseCode = billingResult.getResponseCode();

                        if (responseCode == 0) {
                            if (purchases != null) {
                                logDebug(TAG, "On Purchase updated OK");
                                processPurchases(purchases, false);
                            }
                        }
                    }

                };
        // Pending purchases are enabled, but processPurchases skips any purchase whose state is
        // not PURCHASED, so a pending one is granted only when a later update or restore reports
        // it as purchased.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases().build();
        boolean ready = billingClient.isReady();
        // A freshly built client is not ready, so the connection normally starts here and setup
        // continues in billingSetupListener.
        if (!ready) {
            logDebug(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(billingSetupListener);
        }
    }

    private void processPurchases(List<Purchase> purchases,
                                  boolean fromRestore) {
        logDebug(TAG, "Process purchases " + purchases.size());
        Purchase purchase;
        for (int i = 0; i < purchases.size(); i++) {
            purchase = purchases.get(i);
            // Only the first product id of each purchase is read, both here and in the switch
            // below.
            logDebug(TAG, "Process purchase: " + purchase.getProducts().get(0));
            // Any state other than PURCHASED, such as pending, is skipped without granting or
            // acknowledging.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                logDebug(TAG, "Purchase not completed, state: " + purchase.getPurchaseState());
                continue;
            }
            // Unknown ids fall to the default case and are ignored.
            switch ((String) purchase.getProducts().get(0)) {
                case "no_ads":
                    acknowledgePurchase(purchase, () -> {
                        grantNoAds(fromRestore);
                    });
                    break;
                case "20hints_noads":
                    acknowledgePurchase(purchase, () -> {
                        grantHints20NoAds(fromRestore);
                    });
                    break;
                case "10hints":
                    // The hint and skip cases ignore fromRestore, so an unconsumed pack found by a
                    // restore is credited and consumed here as well; e.g. 3 hints with bonusLevel
                    // 1 become 3 + 10 + 10 = 23.
                    if (bonusLevel == 1) {
                        settings.setHints(settings.getHints() + 10 + 10);
                    } else {
                        settings.setHints(settings.getHints() + 10);
                    }
                    onHintsChanged();
                    // Hints are credited before the consume answer arrives.
                    consumePurchase(purchase);
                    EventTracker.getInstance().broadcastValueEvent("Hint_" + Locale.getDefault().getLanguage(), "BuyPack1", "" + settings.getTrackingLabel(), 1L);
                    break;
                case "25hints":
                    if (bonusLevel == 1) {
                        settings.setHints(settings.getHints() + 25 + 10);
                    } else {
                        settings.setHints(settings.getHints() + 25);
                    }
                    onHintsChanged();
                    consumePurchase(purchase);
                    EventTracker.getInstance().broadcastValueEvent("Hint_" + Locale.getDefault().getLanguage(), "BuyPack3", "" + settings.getTrackingLabel(), 1L);
                    break;
                case "skip10":
                    // Skip packs get no bonus: 5 or 10 skips are added as they stand.
                    settings.setSkips(settings.getSkips() + 10);
                    onSkipsChanged();
                    EventTracker.getInstance().broadcastValueEvent("Skip_" + Locale.getDefault().getLanguage(), "BuyPack1", "" + settings.getTrackingLabel(), 1L);
                    consumePurchase(purchase);
                    break;
                case "skip5":
                    settings.setSkips(settings.getSkips() + 5);
                    onSkipsChanged();
                    consumePurchase(purchase);
                    EventTracker.getInstance().broadcastValueEvent("Skip_" + Locale.getDefault().getLanguage(), "BuyPack1", "" + settings.getTrackingLabel(), 1L);
                    break;
                case "unlim":
                    acknowledgePurchase(purchase, () -> {
                        grantUnlimited(fromRestore);
                    });
                    break;
                case "subscription_month":
                case "subscription":
                    acknowledgePurchase(purchase, () -> {
                        grantSubscription(fromRestore);
                    });
                    break;
                case "limited_offer":
                    acknowledgePurchase(purchase, () -> {
                        grantSpecialOffer(fromRestore);
                    });
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Needs a connected client and loaded details for the id; either missing makes the call return
     * without a flow.
     */
    private void launchPurchaseFlow(String skuID) {
        logDebug(TAG, " Purchase id. BillingClient:" + billingClient);
        if (billingClient == null) {
            return;
        }
        if (!skuDetailsMap.containsKey(skuID) || skuDetailsMap.get(skuID) == null) {
            return;
        }

        List productDetailsParamsList = new ArrayList();
        ProductDetails details = (ProductDetails) skuDetailsMap.get(skuID);
        if (details.getProductType().equals("subs")) {
            // A subscription flow uses the first offer token of the product's subscription offers.
            String offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(details)
                            .setOfferToken(offerToken)
                            .build());
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(details)
                            .build());
        }
        BillingFlowParams flowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

        // The outcome arrives in the purchase-updated listener set in initBillingClient.
        billingClient.launchBillingFlow(this, flowParams);
    }

    private void queryPurchases() {
        if (billingClient == null) {
            return;
        }
        // Clearing the list and setting the count before either query is sent lets this round's
        // answers gather from a fresh start.
        restoredPurchases.clear();
        pendingPurchaseQueries = isSubscriptionSupported() ? 2 : 1;
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                purchasesQueryListener);
        if (isSubscriptionSupported()) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    purchasesQueryListener);
        }
    }

    private PurchasesResponseListener purchasesQueryListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            // One type's answer is not the whole purchase set, and a failed query tells nothing:
            // after a failure this round restores nothing.
            if (billingResult.getResponseCode() != 0) {
                // Setting -1 rather than 0 keeps a later success from completing the round: -1
                // counts down to -2 and never to 0.
                pendingPurchaseQueries = -1;
                return;
            }
            restoredPurchases.addAll(list);
            // With two queries the first success takes 2 to 1 and the second takes 1 to 0, and
            // only then is the combined list restored.
            if (--pendingPurchaseQueries == 0) {
                onPurchasesRestored(restoredPurchases);
            }
        }
    };

    private void onPurchasesRestored(List<Purchase> purchases) {
        boolean subscribed = false;
        Log.v(TAG, "Restore purchases " + purchases.size());
        // An empty list arrives only when every query succeeded, so the user owns nothing; ads
        // come back unless removal was granted in this instance.
        if (purchases.size() == 0) {
            if (ObbevelCBAndTrackActivity.adsRemoved || settings.isAdsRemoved()) {
                if (!noAdsActive) {
                    setNoAdsState(false);
                }
            }
            logDebug(TAG, "purchase list size: " + purchases.size());
            return;
        }
        // Set by any owned no-ads entitlement, which covers the no-ads products, the 20-hint pack
        // and the subscription-like products.
        boolean foundNoAds = false;
        for (Purchase purchase :
                purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            if (purchase.getProducts().get(0).equals("subscription")
                    || purchase.getProducts().get(0).equals("subscription_month")
                    || purchase.getProducts().get(0).equals("unlim")) {
                foundNoAds = true;
                subscribed = true;
            }
            if (purchase.getProducts().get(0).equals("no_ads") || purchase.getProducts().get(0).equals("20hints_noads")) {
                foundNoAds = true;
            }
        }
        // No active subscription found: clear the stored subscription flag
        if (!subscribed) {
            // The stored flags are cleared only when ads are currently marked removed and no grant
            // ran in this instance; the no-ads state stays when a no-ads product is still owned.
            if (ObbevelCBAndTrackActivity.adsRemoved || settings.isAdsRemoved()) {
                if (!noAdsActive) {
                    settings.putBoolean("subscription_issued", false);
                    if (!foundNoAds) {
                        setNoAdsState(false);
                    }
                }
            }
        }
        // Owned durable items are acknowledged and granted again with fromRestore true, which
        // re-enables no-ads without tracking events or adding hints.
        processPurchases(purchases, true);
    }

    /**
     * In-app and subscription details are queried separately and both answers land in
     * skuDetailsListener.
     */
    public void queryProductDetails() {
        if (billingClient == null) {
            return;
        }
        querySkuDetails(
                QueryProductDetailsParams.newBuilder().setProductList(skuListFor("inapp"))
                        .build());
        querySkuDetails(
                QueryProductDetailsParams.newBuilder().setProductList(skuListFor("subs"))
                        .build());
    }

    /**
     * Each buy method passes one product id to launchPurchaseFlow; the result comes back through
     * the purchase-updated listener.
     */
    public void buyHints10() {
        launchPurchaseFlow("10hints");
    }

    public void buyHints20NoAds() {
        launchPurchaseFlow("20hints_noads");
    }

    public void buyHints25() {
        launchPurchaseFlow("25hints");
    }

    public void buyNoAds() {
        launchPurchaseFlow("no_ads");
    }

    public void querySkuDetails(QueryProductDetailsParams params) {
        if (billingClient == null) {
            return;
        }
        billingClient.queryProductDetailsAsync(params, skuDetailsListener);
    }

    /**
     * Empty hook for subclasses, called straight after a pack is credited or later through
     * PostPurchaseRunnable.
     */
    public void onHintsChanged() {
    }

    /**
     * The state is written to three places, the static flag, the persisted setting and this
     * instance's field, so they stay in step; the ad refresh is posted to the handler and skipped
     * while adsView is null.
     */
    public void setNoAdsState(boolean state) {
        ObbevelCBAndTrackActivity.adsRemoved = state;
        settings.setRemoveAds(state);
        noAdsActive = state;
        Log.v(TAG, "Update no ads " + state);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adsView != null) {
                    adsView.refreshAds();
                }
            }
        });
    }


    /**
     * Empty hook for subclasses, called after skips are credited.
     */
    public void onSkipsChanged() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class's onCreate; every new activity instance builds and connects
        // its own client.
        initBillingClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logDebug(TAG, "ON_DESTROY");
        if (billingClient != null) {
            // An ended client is not reused; a new activity instance builds a fresh one in
            // onCreate.
            logDebug(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }


}
