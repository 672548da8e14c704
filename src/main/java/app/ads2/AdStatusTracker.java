package app.ads2;

/**
 * Whether the last timed interstitial try showed an ad.
 */
public class AdStatusTracker {
    private static final AdStatusTracker instance = new AdStatusTracker();
    private boolean interstitialShown;

    public static AdStatusTracker getInstance() {
        return instance;
    }

    public void setInterstitialShown(boolean shown) {
        interstitialShown = shown;
    }

    public boolean isInterstitialShown() {
        return interstitialShown;
    }
}
