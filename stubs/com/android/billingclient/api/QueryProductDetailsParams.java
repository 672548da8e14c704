// Stand-in for Google Play Billing's QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Product> products = new ArrayList<>();

        public Builder setProductList(List<Product> list) {
            products.clear();
            products.addAll(list);
            return this;
        }

        /**
         * No check here, while the library's build throws IllegalArgumentException for an empty
         * list or for products of mixed types.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(new ArrayList<>(products));
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String id) {
                productId = id;
                return this;
            }

            public Builder setProductType(String type) {
                productType = type;
                return this;
            }

            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
