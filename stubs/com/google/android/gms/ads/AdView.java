// Stand-in for Google Mobile Ads' banner view: a plain view that counts loads and keeps its
// paused state; no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public boolean paused;
    public int loads;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
        loads++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
