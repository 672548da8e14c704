package com.unity3d.scar.adapter.common;

/**
 * Hears of a banner's load.
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
