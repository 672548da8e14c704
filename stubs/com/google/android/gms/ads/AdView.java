// Stand-in for Google Mobile Ads' banner view: loads its unit from the stand-in network
// (MobileAds) and tells its listener on the main looper; it keeps its paused state.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public boolean paused;
    public int loads;
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loads++;
        final LoadAdError error = MobileAds.loadError(adUnitId);
        MobileAds.post(() -> {
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdFailedToLoad(error);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
