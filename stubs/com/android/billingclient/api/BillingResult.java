// Stand-in for Google Play Billing's BillingResult.
package com.android.billingclient.api;

/**
 * These response codes sit on BillingResult in this stub, while the library keeps them in
 * BillingClient.BillingResponseCode.
 */
public class BillingResult {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int ITEM_NOT_OWNED = 8;

    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
