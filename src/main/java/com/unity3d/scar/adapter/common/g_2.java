package com.unity3d.scar.adapter.common;

/**
 * Hears of a banner's load.
 */
public interface g_2 {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
