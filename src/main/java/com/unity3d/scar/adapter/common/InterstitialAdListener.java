package com.unity3d.scar.adapter.common;

/**
 * Hears of an interstitial's load and show.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdClosed();
}
