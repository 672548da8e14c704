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
public interface f_2 {
    void a(Context context, String placement, AdType adType, AdLoadListener adLoadListener);

    void b(Context context, boolean debugMode, AdLoadListener adLoadListener);

    void c(Activity activity, String scarAdMetadata, String placement);

    void d(Context context, AdPlacement placement, h_2 adListener);

    void e(Context context, AdPlacement placement, i_2 adListener);

    void f(Context context, RelativeLayout layout, AdPlacement placement, int width, int height, g_2 adListener);
}
