// Stand-in for androidx.webkit's SafeBrowsingResponseCompat.
package w0;

public abstract class b_2 {
    /** Shows the safe browsing interstitial. */
    public abstract void a(boolean allowReporting);
}
