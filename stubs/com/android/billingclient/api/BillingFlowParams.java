// Stand-in for Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Neither builder checks anything here, while the library's builders throw for an empty product
 * list or missing product details.
 */
public class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) {
        productDetailsParamsList = list;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<ProductDetailsParams> list = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> params) {
            list.clear();
            list.addAll(params);
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(new ArrayList<>(list));
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails details) {
                productDetails = details;
                return this;
            }

            public Builder setOfferToken(String token) {
                offerToken = token;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
