/*
 * Sets the contract a banner unit meets: attach, initialization and destroy flags, loading, its
 * view, and its retry and reload timing.
 */
package ads;

import android.view.View;

/**
 * A banner unit as AdManager drives it.
 */
public interface AdBanner {
    void attach(AdManager adManager);

    void markInitialized();

    boolean isInitialized();

    boolean isDestroyed();

    void destroy();

    View getView();

    void loadAd();

    long getRetryDelay();

    long getReloadDelay();

    boolean isRefreshEnabled();
}
