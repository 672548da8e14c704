package ads;

/**
 * An interstitial unit as AdManager drives it.
 */
public interface AdInterstitial {
    void attach(AdManager adManager);

    void markInitialized();

    boolean isInitialized();

    boolean isDestroyed();

    void destroy();

    String getAdUnitId();

    void loadAd();

    boolean isReady();

    void show();

    long getRetryDelay();
}
