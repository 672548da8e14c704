/*
 * Declares the adapter's entry points: initialising, preparing an ad by placement and type,
 * loading an interstitial, rewarded or banner ad, and showing a kept ad by placement. Every method
 * returns void, so outcomes reach the caller only through the listeners passed in.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import ads.AdType;
import app.ads.core.AdLoadListener;
import app.ads.core.AdPlacement;

/**
 * The adapter: signals, loading of the three formats, and showing a kept ad.
 */
public interface AdAdapter {
    void prepareAd(Context context, String placement, AdType adType, AdLoadListener adLoadListener);

    void initialize(Context context, boolean debugMode, AdLoadListener adLoadListener);

    void showAd(Activity activity, String scarAdMetadata, String placement);

    void loadInterstitialAd(Context context, AdPlacement placement, InterstitialAdListener adListener);

    void loadRewardedAd(Context context, AdPlacement placement, RewardedAdListener adListener);

    void loadBannerAd(Context context, RelativeLayout layout, AdPlacement placement, int width, int height, BannerAdListener adListener);
}
