package com.obbevel.common.tracking;

import app.core.GameScreen;
import app.settings.GameSettings;
import app.update.AdManager;
import com.obbevel.common.billing.ObbevelBillingActivity;
import provider.AdProvider;

/**
 * Process-wide ad and purchase flags, and the game's settings and ads as the activities below see
 * them. adsRemoved is set by billing and read by the ads code.
 */
public abstract class ObbevelCBAndTrackActivity extends ObbevelBillingActivity implements GameScreen {
    public static boolean forceNoAds = false;
    public static boolean adsDisabled = false;
    public static boolean adsRemoved = false;
    public static boolean premium = false;
    public static boolean appBought = false;
    public static boolean debugMode = false;

    /** The same GameSettings as settings. */
    protected GameSettings prefs;
    protected AdManager adManager;

    public abstract boolean isTestMode();

    public abstract boolean isPremium();

    public abstract void startGame(boolean delayed);

    public abstract boolean shouldShowBanner();

    public abstract boolean isDebugBuild();

    public abstract AdProvider getAdProvider();

    public abstract AdManager getAdManager();

    public abstract void showLeaderboard(String tab, boolean total, boolean global);
}
