/*
 * Loads a Google Mobile Ads interstitial for the placement's ad unit. On success the ad is stored
 * and given a full-screen callback, and then the listeners are told. show reports adNotLoaded
 * until some load has succeeded. onLoaded, onFailedToLoad and contentCallback are package-visible,
 * so the rewarded subclass reuses them.
 */
package app.ads.formats;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.GmaAdError;
import com.unity3d.scar.adapter.common.AdErrorHandler;
import com.unity3d.scar.adapter.common.InterstitialAdListener;

import ads.Ad;
import app.ads.core.AdLoadListener;
import app.ads.core.AdPlacement;
import app.ads.requests.AdRequestFactory;

/**
 * An interstitial of a placement: it loads its ad unit and shows the loaded ad once.
 */
public class InterstitialAd implements Ad {
    final Context context;
    final AdRequestFactory requests;
    final AdPlacement placement;
    final AdErrorHandler errorHandler;
    final InterstitialAdListener listener;
    /**
     * Null until a load succeeds, and replaced by each later successful load.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd ad;

    public InterstitialAd(Context context, AdRequestFactory requests, AdPlacement placement, AdErrorHandler errorHandler, InterstitialAdListener listener) {
        this.context = context;
        this.requests = requests;
        this.placement = placement;
        this.errorHandler = errorHandler;
        this.listener = listener;
    }

    public void loadAd(final AdLoadListener loadListener) {
        // Each load asks the factory for a new request, so every request carries the same request
        // agent.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, placement.getAdUnitId(), requests.createAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loaded) {
                        onLoaded(loaded, loadListener);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        onFailedToLoad(error);
                    }
                });
    }

    void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loaded, AdLoadListener loadListener) {
        ad = loaded;
        // The content callback is set before any listener hears of the load, so a show started
        // from onAdLoaded still reports its events.
        ad.setFullScreenContentCallback(contentCallback());
        listener.onAdLoaded();
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    /**
     * A failure is reported twice: the listener gets the code and message, and the error handler
     * gets a load error tagged with the placement.
     */
    void onFailedToLoad(LoadAdError error) {
        listener.onAdFailedToLoad(error.getCode(), error.getMessage());
        errorHandler.handleError(GmaAdError.internalLoadError(placement, error.getMessage()));
    }

    FullScreenContentCallback contentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.onAdOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // A show failure goes only to the error handler; the listener is not told.
                errorHandler.handleError(GmaAdError.internalShowError(placement, error.getMessage()));
            }
        };
    }

    @Override
    public void show(Activity activity) {
        // Showing before a load succeeds reports the error and returns, instead of failing on the
        // null ad.
        if (ad == null) {
            errorHandler.handleError(GmaAdError.adNotLoaded(placement));
            return;
        }
        ad.show(activity);
    }
}
