package com.obbevel.common.tracking;

import android.app.Activity;

public abstract class ObbevelCBAndTrackActivity extends Activity {
    public static boolean forceNoAds = false;
    public static boolean adsDisabled = false;
}
