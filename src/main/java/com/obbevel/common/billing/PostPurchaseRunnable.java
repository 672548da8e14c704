/*
 * Runnable posted after a 20-hint purchase that calls the activity's onHintsChanged hook when run.
 */
package com.obbevel.common.billing;

class PostPurchaseRunnable implements Runnable {
    final ObbevelBillingActivity activity;

    PostPurchaseRunnable(ObbevelBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onHintsChanged();
    }
}
