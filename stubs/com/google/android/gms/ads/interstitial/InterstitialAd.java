// Stand-in for Google Mobile Ads' InterstitialAd: a loaded ad shows once, on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public abstract class InterstitialAd {
    protected FullScreenContentCallback callback;
    private boolean shown;
    public int shows;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        MobileAds.load(adUnitId, loadCallback, () -> new InterstitialAd() {
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final boolean again = shown;
        shown = true;
        shows++;
        // Shows and dismisses at once in one main-looper task, while in the library dismissal
        // waits for the user.
        MobileAds.post(() -> {
            if (callback == null) {
                return;
            }
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            callback.onAdShowedFullScreenContent();
            onShown();
            callback.onAdDismissedFullScreenContent();
        });
    }

    /** Runs while the ad is up, before it is dismissed. */
    protected void onShown() {
    }
}
