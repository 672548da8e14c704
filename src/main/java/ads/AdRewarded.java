package ads;

/**
 * A rewarded unit as AdManager drives it.
 */
public interface AdRewarded {
    void attach(AdManager adManager);

    void markInitialized();

    boolean isInitialized();

    boolean isDestroyed();

    void destroy();

    void loadAd();

    boolean isReady();

    void show();

    long getRetryDelay();
}
