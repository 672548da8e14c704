// Stand-in for AppLovin MAX's interstitial: loads from the stand-in network (MaxAd), and a shown ad
// is displayed, pays its revenue and closes MaxAd.showMillis later; callbacks on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    final String adUnitId;
    final MaxAdFormat format;
    final Handler handler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    MaxAd ad;
    boolean showing;
    boolean destroyed;
    public int loads;
    public int shows;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    MaxInterstitialAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        loads++;
        handler.post(() -> {
            MaxError error = MaxAd.loadError(adUnitId);
            if (error != null) {
                ad = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
            } else {
                ad = new MaxAd(adUnitId, format);
                if (listener != null) listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null && !showing && !destroyed;
    }

    public void showAd() {
        if (!isReady()) {
            MaxAd failed = new MaxAd(adUnitId, format);
            handler.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(failed, new MaxError(-23, "Ad not ready"));
            });
            return;
        }
        final MaxAd shown = ad;
        showing = true;
        shows++;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(shown);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
        });
        // The ad closes by itself after MaxAd.showMillis and is cleared, so isReady stays false
        // until the next load, while in the SDK it closes when the user dismisses it.
        handler.postDelayed(() -> {
            showing = false;
            ad = null;
            onClosing(shown);
            if (listener != null) listener.onAdHidden(shown);
        }, MaxAd.showMillis);
    }

    /** Runs as a shown ad closes, before onAdHidden. */
    void onClosing(MaxAd shown) {
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }
}
