// Stand-in for androidx.webkit's SafeBrowsingResponseCompat.
package androidx.webkit;

public abstract class SafeBrowsingResponseCompat {
    public abstract void showInterstitial(boolean allowReporting);
}
