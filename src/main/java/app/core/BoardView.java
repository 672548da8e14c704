package app.core;

import android.content.Context;
import android.graphics.Typeface;

import app.update.AdManager;

/**
 * Basic view API of the game host.
 */
public interface BoardView {
    Typeface getTypeface();

    /**
     * Busy state is read and written through this pair. BoardLogic keeps its own animating flag
     * apart from it.
     */
    boolean isBusy();

    void setBusy(boolean busy);

    Context getContext();

    boolean isDisabled();

    void showMessage(String messageInfo, boolean doubleScore, boolean isWin);

    AdManager getAdManager();

    boolean isSoundOn();

    boolean isLocked();

    /** The optional rows of the settings this game has. */
    boolean hasAdsOption();

    boolean hasNotificationsOption();

    boolean hasHintsOption();

    boolean hasStatsOption();
}
