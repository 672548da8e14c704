// Stand-in for AppLovin MAX's ad formats.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat(0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat(0, 0);

    private final int widthDp;
    private final int heightDp;

    private MaxAdFormat(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The size in dp for the screen's width; banners are 50 dp high, 90 on tablets. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenDp = (int) (context.getResources().getDisplayMetrics().widthPixels / density);
        return new AppLovinSdkUtils.Size(screenDp, screenDp >= 728 ? 90 : heightDp);
    }
}
