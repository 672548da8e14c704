// Stand-in for Google Mobile Ads' network: every ad unit fills except those put in noFill, and
// callbacks arrive on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MobileAds {
    public static final Set<String> noFill = new HashSet<>();
    static final Handler main = new Handler(Looper.getMainLooper());

    /** The error a load of the unit ends with, or null when it fills. */
    static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty() || noFill.contains(adUnitId)) {
            return new LoadAdError(3, "No fill.");
        }
        return null;
    }

    /** Runs the work on the main looper. */
    public static void post(Runnable work) {
        main.post(work);
    }

    /** Loads a unit: the callback hears of the ad or of the error, on the main looper. */
    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, java.util.function.Supplier<T> ad) {
        final LoadAdError error = loadError(adUnitId);
        main.post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad.get());
            }
        });
    }
}
