// Stand-in for Google Play Billing's BillingClient: a store that answers unpaid. Product details
// are made from the products asked for, a purchase flow ends cancelled with no purchase, and the
// store owns no purchase until a test's own call to putPurchase puts one in. Callbacks arrive on
// the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    static final List<Purchase> owned = new ArrayList<>();
    static final List<BillingClient> connected = new ArrayList<>();
    private static int nextToken;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private BillingClientStateListener stateListener;
    /** For tests only: while set, the service is unavailable and purchase queries fail with no purchases. */
    public static boolean unavailable;
    /** Products whose purchase flow was opened, in order. */
    public static final List<String> launchedFlows = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the store records a completed purchase of the product and tells every
     * connected client, as the store does when a purchase completes outside the app.
     */
    public static Purchase putPurchase(String productId, String productType) {
        final Purchase purchase = new Purchase(productId, productType, "token-" + (++nextToken));
        synchronized (owned) {
            owned.add(purchase);
        }
        for (final BillingClient client : new ArrayList<>(connected)) {
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            client.handler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResult.OK, ""), purchases));
        }
        return purchase;
    }

    /** For tests only: an empty store that has opened no flow. */
    public static void reset() {
        synchronized (owned) {
            owned.clear();
        }
        launchedFlows.clear();
        unavailable = false;
    }

    /** For tests only: the service drops every connection, as when the Play Store app updates. */
    public static void disconnectAll() {
        for (final BillingClient client : new ArrayList<>(connected)) {
            client.ready = false;
            connected.remove(client);
            client.handler.post(() -> client.stateListener.onBillingServiceDisconnected());
        }
    }

    /** The purchases the store holds, acknowledged or not; consumed ones are gone. */
    public static List<Purchase> ownedPurchases() {
        synchronized (owned) {
            return new ArrayList<>(owned);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        this.stateListener = stateListener;
        handler.post(() -> {
            ready = true;
            connected.add(this);
            stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public BillingResult isFeatureSupported(String feature) {
        if ("subscriptions".equals(feature)) {
            return new BillingResult(BillingResult.OK, "");
        }
        return new BillingResult(BillingResult.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResult.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.productType.equals(params.productType) && !unavailable) {
                result.add(purchase);
            }
        }
        final BillingResult answer = unavailable ? new BillingResult(BillingResult.SERVICE_UNAVAILABLE, "Service unavailable")
                : new BillingResult(BillingResult.OK, "");
        handler.post(() -> responseListener.onQueryPurchasesResponse(answer, result));
    }

    /** The flow opens and the user leaves it unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            launchedFlows.add(p.productDetails.getProductId());
        }
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResult.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        final BillingResult result;
        if (purchase == null) {
            result = new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned");
        } else {
            purchase.acknowledged = true;
            result = new BillingResult(BillingResult.OK, "");
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        final BillingResult result;
        if (purchase == null) {
            result = new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned");
        } else {
            synchronized (owned) {
                owned.remove(purchase);
            }
            result = new BillingResult(BillingResult.OK, "");
        }
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
