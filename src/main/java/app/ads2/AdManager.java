/*
 * Decides when to show timed interstitial ads and logs play-time milestones as analytics events.
 * initInstance must run before getInstance, and a second call replaces the instance. Each onTick
 * first runs checkTimedEvents. It then shows an interstitial once more than pollDelay ms have
 * passed since lastAdTime. A shown ad resets that clock and lengthens the next wait, while flags
 * kept in GameSettings stop the one-time milestones from firing again.
 */
package app.ads2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.triga.box.TrigaBox;

import app.analytics.EventTracker;
import app.settings.GameSettings;

public class AdManager {

    static AdManager instance;
    GameSettings settings;
    TrigaBox box;
    long delay30Min = 30 * 60 * 1000;
    long delay45Min = 45 * 60 * 1000;
    long delay60Min = 60 * 60 * 1000;
    long delay90Min = 90 * 60 * 1000;
    long sessionStart;
    long lastRepeat30;
    long lastRepeat60;
    long lastAdTime;

    int missedCount = 0;
    /**
     * Wait in ms between shown interstitials; it grows by pollStep after each shown ad and is
     * capped at pollMax, so 60000, 90000, 120000, then 130000.
     */
    int pollDelay = 1 * 60 * 1000;
    int pollStep = 30000;
    int pollMax = 130000;
    int pollInitial = 1 * 60 * 1000;
    long idleSince = 0;


    /**
     * Every clock starts at construction time, so the first ad wait and all milestones are
     * measured from here.
     */
    private AdManager(TrigaBox box, GameSettings settings) {
        this.box = box;
        this.settings = settings;
        this.lastAdTime = System.currentTimeMillis();
        this.sessionStart = System.currentTimeMillis();
        this.lastRepeat30 = System.currentTimeMillis();
        this.lastRepeat60 = System.currentTimeMillis();
        if (ObbevelCBAndTrackActivity.adsRemoved || settings.isAdsDisabled()) {
            EventTracker.getInstance().broadcastValueEvent("InactiveStat2", "NoAds", "", 1L);
        }
        // Calling markInactive right after markActive always leaves idleSince at 0.
        markActive();
        markInactive();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AdManager is not instanciated. Call initInstance from your main activity.");
        }
        return instance;
    }

    public static void initInstance(TrigaBox box, GameSettings settings) {
        instance = new AdManager(box, settings);
    }

    /**
     * Sends the same event name, such as Play30min, to Firebase Analytics, which uses box as its
     * Context, and to EventTracker.
     */
    private void trackPlay(String name) {
        FirebaseAnalytics.getInstance(box).logEvent("Play" + name, null);
        EventTracker.getInstance().broadcastValueEvent("Performance", "Play" + name, "", 1L);
    }

    private boolean showInterstitial() {
        try {
            // Only showTimedInterstitial decides whether the ad counts as shown; any exception is
            // swallowed and reported as not shown.
            if (box.showTimedInterstitial()) {
                AdStatusTracker.getInstance().setInterstitialShown(true);
                lastAdTime = System.currentTimeMillis();
                missedCount = 0;
                pollDelay += pollStep;
                if (pollDelay > pollMax) {
                    pollDelay = pollMax;
                }
                box.onTimedInterstitialShown();
                return true;
            } else {
                AdStatusTracker.getInstance().setInterstitialShown(false);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Once the 90min flag is set, everything here stops, including the repeating 30 and 60 minute
     * events.
     */
    public void checkTimedEvents(long now) {
        if (settings.getBoolean("90min", false)) {
            return;
        }
        // Repeat timers restart from the system clock rather than from now, and each fires at most
        // once per call.
        if (now - lastRepeat30 > delay30Min) {
            lastRepeat30 = System.currentTimeMillis();
            trackPlay("30minRepeat");
        }
        if (now - lastRepeat60 > delay60Min) {
            lastRepeat60 = System.currentTimeMillis();
            trackPlay("60minRepeat");
        }
        // Milestones are nested by threshold, and each sets its flag before logging, so each is
        // logged once; for example, 50 minutes after sessionStart logs 30min and 45min if their
        // flags are unset.
        if (now - sessionStart > delay30Min) {
            if (!settings.getBoolean("30min", false)) {
                settings.putBoolean("30min", true);
                trackPlay("30min");
            }
            if (now - sessionStart > delay45Min) {
                if (!settings.getBoolean("45min", false)) {
                    settings.putBoolean("45min", true);
                    trackPlay("45min");
                }
                if (now - sessionStart > delay60Min) {
                    if (!settings.getBoolean("60min", false)) {
                        settings.putBoolean("60min", true);
                        trackPlay("60min");
                    }
                    // There is no flag check here because setting 90min makes the next call return
                    // at the top.
                    if (now - sessionStart > delay90Min) {
                        settings.putBoolean("90min", true);
                        trackPlay("90min");
                    }
                }
            }
        }
    }


    public void onTick() {
        long now = System.currentTimeMillis();
        checkTimedEvents(now);
        // A failed or thrown showInterstitial leaves lastAdTime unchanged, so the next tick tries
        // again.
        if (now - lastAdTime > pollDelay) {
            showInterstitial();
        } else {
            missedCount++;
        }
    }

    public void markActive() {
        if (ObbevelCBAndTrackActivity.adsRemoved || settings.isAdsDisabled()) {
            return;
        }
        idleSince = System.currentTimeMillis();
    }

    public void markInactive() {
        idleSince = 0;
    }
}
