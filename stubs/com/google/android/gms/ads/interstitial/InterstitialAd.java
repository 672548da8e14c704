// Stand-in for Google Mobile Ads' InterstitialAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {

    public abstract void show(Activity activity);
}
