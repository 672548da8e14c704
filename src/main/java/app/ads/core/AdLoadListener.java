/*
 * Hears of a successful load; callers may pass null.
 */
package app.ads.core;

public interface AdLoadListener {
    void onAdLoaded();
}
