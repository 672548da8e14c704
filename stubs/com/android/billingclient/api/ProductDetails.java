// Stand-in for Google Play Billing's ProductDetails: a product as the store lists it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "inapp".equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return "subs".equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails(productId + "-offer")) : null;
    }

    /**
     * Every one-time product costs a fixed 990000 micros, shown as $0.99, here, while the library
     * returns the price the store lists.
     */
    public static class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() {
            return 990000;
        }

        public String getFormattedPrice() {
            return "$0.99";
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
