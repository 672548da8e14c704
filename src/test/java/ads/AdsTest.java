/*
 * Drives the game activity under Robolectric to check the ad flow: which units the ad manager
 * creates, when banner and interstitial are suppressed, interstitial cooldown and retry timing,
 * the inactivity offer of the rewarded ad, and the consent switch. Each test starts the activity
 * through start, moves the paused main looper's clock with idle, and checks the show and load
 * counters on the ad objects and the recorded analytics events. setUp and tearDown reset the
 * shared static state so one test's settings do not reach the next.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import app.ads2.DataProvider;
import app.server.ServerAddresses;
import app.settings.GameSettings;
import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.triga.box.R;
import com.obbevel.triga.box.TrigaBox;
import gameserver.LocalServers;
import io.appmetrica.analytics.AppMetrica;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The ads as TrigaBox starts and shows them, on the stand-in ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Local servers answer the game's requests; the consent test reads the requests they received
     * and posts new answers.
     */
    @Rule
    public LocalServers servers = new LocalServers();
    private ActivityController<TrigaBox> activity;
    private TrigaBox box;
    /**
     * Settings of the game, where the stored ad click count lives.
     */
    private GameSettings prefs;
    private AdManager controller;

    @Before
    public void setUp() {
        // The analytics event list is static and shared by all tests, so it is emptied before each
        // one.
        AppMetrica.events.clear();
        BillingClient.reset();
        prefs = new GameSettings(RuntimeEnvironment.getApplication(), TrigaBox.GAME_ID);
    }

    @After
    public void tearDown() {
        // The no-fill unit ids and the ads-removed flag are static too, so they are reset after
        // each test.
        MaxAd.noFill.clear();
        BillingClient.reset();
        ObbevelCBAndTrackActivity.adsRemoved = false;
    }

    private void start() throws Exception {
        activity = Robolectric.buildActivity(TrigaBox.class).setup();
        box = activity.get();
        controller = box.getAdManager().getAdController();
        // the SDK stays initialized from test to test: wait for the units this start sets up
        LocalServers.await(() -> controller.rewarded != null);
        // Runs what setup posted to the main looper before any test asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void idle(long seconds) {
        // Advances the looper's clock by whole seconds, running every task due within that span.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * Counts events whose name matches and whose attribute map maps key to value; each event is an
     * array of name then attributes, so count("Ads", "Click", "") counts click events with an
     * empty value.
     */
    private static int count(String name, String key, Object value) {
        int n = 0;
        for (Object[] event : AppMetrica.events) {
            if (event[0].equals(name) && event[1] instanceof Map && value.equals(((Map) event[1]).get(key))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theAdsStartFromTheGamesUnitsAndTheBannerShows() throws Exception {
        start();
        // The manager must use the game's three unit ids, and the rewarded wrapper must hold the
        // SDK instance for that unit and activity.
        assertEquals("triga_banner", ((BannerAd) controller.banner).adUnitId);
        assertEquals("triga_interstitial", controller.interstitial.getAdUnitId());
        assertSame(MaxRewardedAd.getInstance("triga_rewarded", box), ((RewardedAd) controller.rewarded).rewardedAd);
        assertTrue(controller.isInterstitialReady());
        assertTrue(controller.isRewardedReady());
        ViewGroup container = (ViewGroup) box.findViewById(R.id.banner_container);
        // The banner view is the first child of the activity's banner container and is shown.
        assertSame(controller.getBannerView(), container.getChildAt(0));
        assertTrue(controller.getBannerView().isShown());

        // revenue and clicks of the banner and the interstitial reach the analytics
        assertEquals(1, count("AdRevenue", "banner", "AppLovin/triga_banner/USD"));
        // One banner click, then an interstitial shown at a game end and clicked, give the two
        // click events counted below.
        controller.getBannerView().performClick();
        box.showAdIfAllowed();
        ShadowLooper.idleMainLooper();
        ((InterstitialAd) controller.interstitial).onAdClicked(new MaxAd("triga_interstitial", MaxAdFormat.INTERSTITIAL));
        assertEquals(1, count("AdRevenue", "inter", "AppLovin/triga_interstitial/USD"));
        assertEquals(2, count("Ads", "Click", ""));
    }

    /** The SDK start of a fresh ad manager for an empty banner container. */
    private AdManager startOnce(ViewGroup container) throws Exception {
        // A fresh manager with the same activity and settings, so each call sees the current
        // ads-removed flag and click count.
        AdManager manager = new AdManager(box, prefs, container);
        AppLovinSdkSettings before = AppLovinSdk.getInstance(box).getSettings();
        // Both provider lambdas return null.
        new SdkInitTask(manager, ServerAddresses.consentSwitch(), box, prefs, container, "triga_banner", 10000,
                "triga_interstitial", () -> null, () -> null, "triga_rewarded").start();
        // The SDK settings object changes identity when the init task finishes, which is the
        // signal this waits for.
        LocalServers.await(() -> AppLovinSdk.getInstance(box).getSettings() != before);
        ShadowLooper.idleMainLooper();
        return manager;
    }

    @Test
    public void nothingIsCreatedOrShownWhenAdsAreRemovedOrDisabled() throws Exception {
        start();
        android.widget.FrameLayout container = new android.widget.FrameLayout(box);
        View old = new View(box);
        container.addView(old);
        // With ads removed, banner and interstitial stay null, the rewarded ad is still created,
        // and the container keeps its old child.
        ObbevelCBAndTrackActivity.adsRemoved = true;
        AdManager removed = startOnce(container);
        assertNull(removed.banner);
        assertNull(removed.interstitial);
        assertNotNull(removed.rewarded);
        assertSame(old, container.getChildAt(0));

        ObbevelCBAndTrackActivity.adsRemoved = false;
        // A very high stored click count also leaves banner and interstitial null and the
        // container untouched.
        prefs.putInt("obbevel.trigabox.adclicks", 100000);
        AdManager disabled = startOnce(container);
        assertNull(disabled.banner);
        assertNull(disabled.interstitial);
        assertSame(old, container.getChildAt(0));

        // With the count back at zero both units are created and the container ends with no
        // children.
        prefs.putInt("obbevel.trigabox.adclicks", 0);
        AdManager enabled = startOnce(container);
        assertEquals("triga_banner", ((BannerAd) enabled.banner).adUnitId);
        assertEquals("triga_interstitial", enabled.interstitial.getAdUnitId());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anInterstitialAtTheEndOfAGameStartsTheCooldown() throws Exception {
        start();
        MaxInterstitialAd max = ((InterstitialAd) controller.interstitial).interstitialAd;
        // The first game end shows the interstitial, and an immediate second one is refused by the
        // cooldown.
        box.showAdIfAllowed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, max.shows);
        box.showAdIfAllowed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, max.shows);
        // Six seconds later a replacement has loaded, two loads in all, yet showing is still
        // refused; after 180 more seconds the second show happens.
        idle(6);
        assertEquals(2, max.loads);
        assertTrue(controller.isInterstitialReady());
        box.showAdIfAllowed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, max.shows);
        idle(180);
        box.showAdIfAllowed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, max.shows);
    }

    @Test
    public void aRewardAskedForBeforeTheAdLoadedIsNotPaidByALaterInterstitial() throws Exception {
        // The interstitial gets no fill during start; fill then returns and reload loads it.
        MaxAd.noFill.add("triga_interstitial");
        start();
        controller.showRewarded();
        MaxAd.noFill.clear();
        controller.reload();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.isInterstitialReady());
        int coins = DataProvider.getInstance().getCoins();
        // A game end shows the interstitial once, and the coin count must equal the value before,
        // so the earlier rewarded request pays nothing.
        box.showAdIfAllowed();
        idle(6);
        assertEquals(1, ((InterstitialAd) controller.interstitial).interstitialAd.shows);
        assertEquals(coins, DataProvider.getInstance().getCoins());
    }

    @Test
    public void aFailedInterstitialLoadRetriesAfterAGrowingDelay() throws Exception {
        start();
        MaxInterstitialAd max = ((InterstitialAd) controller.interstitial).interstitialAd;
        // Every interstitial load now fails; the loop samples the SDK load counter every 50 ms of
        // looper time for up to 15 seconds and records when each retry load happens.
        MaxAd.noFill.add("triga_interstitial");
        controller.reload();
        ShadowLooper.idleMainLooper();
        java.util.List<Long> loadTimes = new java.util.ArrayList<>();
        int loads = max.loads;
        long start = android.os.SystemClock.uptimeMillis();
        while (loadTimes.size() < 2 && android.os.SystemClock.uptimeMillis() - start < 15000) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (max.loads > loads) {
                loads = max.loads;
                loadTimes.add(android.os.SystemClock.uptimeMillis() - start);
            }
        }
        // 2000 ms after the first failure, 8000 ms after the second (the looper's clock runs a little ahead)
        assertEquals(2250, loadTimes.get(0), 350);
        assertEquals(8600, loadTimes.get(1) - loadTimes.get(0), 800);
    }

    private Dialog rewardedDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only if it is showing and holds the rewarded info view;
        // otherwise null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rewarded_info) != null ? dialog : null;
    }

    @Test
    public void inactivityOffersTheRewardedAd() throws Exception {
        start();
        // Focus starts the inactivity timer; 31 seconds without input bring up the offer and log
        // one RewardedDialog event.
        activity.windowFocusChanged(true);
        idle(31);
        Dialog dialog = rewardedDialog();
        assertNotNull(dialog);
        assertEquals(1, count("Inactive", "ShowAd", "RewardedDialog"));

        // Cancel and back both dismiss the offer, and each time it returns after another 31
        // seconds.
        dialog.findViewById(R.id.rewarded_cancel).performClick();
        assertNull(rewardedDialog());
        idle(31);
        dialog = rewardedDialog();
        assertNotNull(dialog);
        dialog.onBackPressed();
        assertNull(rewardedDialog());
        idle(31);
        dialog = rewardedDialog();
        assertNotNull(dialog);

        int coins = DataProvider.getInstance().getCoins();
        // Accepting closes the dialog and shows the rewarded ad once; the coin arrives only after
        // six more seconds of looper time.
        dialog.findViewById(R.id.rewarded_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, ((RewardedAd) controller.rewarded).rewardedAd.shows);
        assertEquals(coins, DataProvider.getInstance().getCoins());
        idle(6);
        assertEquals(coins + 1, DataProvider.getInstance().getCoins());
        // Revenue is logged once, and across the two dismissals exactly one deny event is
        // recorded.
        assertEquals(1, count("AdRevenue", "rewarded", "AppLovin/triga_rewarded/USD"));
        assertEquals(1, count("Inactive", "ShowAd", "RewardedAgree"));
        assertEquals(1, count("Inactive", "ShowAd", "RewardedDeny"));
    }

    @Test
    public void tapsOnTheFiguresAndTheBoardHoldOffTheOffer() throws Exception {
        start();
        activity.windowFocusChanged(true);
        View figure = ((ViewGroup) box.findViewById(R.id.figures_tray)).getChildAt(0);
        View board = ((ViewGroup) box.findViewById(R.id.board_container)).getChildAt(0);
        // Eight inputs 5 seconds apart, alternating a figure click and a board tap, each hold off
        // the offer; after the last one, 29 seconds are not enough and 31 are.
        for (int tap = 1; tap <= 8; tap++) {
            idle(5);
            if (tap % 2 == 0) {
                long now = android.os.SystemClock.uptimeMillis();
                // A synthetic ACTION_UP at (1, 1) reaches the board through dispatchTouchEvent, as
                // a real tap would.
                board.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            } else {
                figure.performClick();
            }
            assertNull(rewardedDialog());
        }
        idle(29);
        assertNull(rewardedDialog());
        idle(2);
        assertNotNull(rewardedDialog());
    }

    @Test
    public void withoutAnAdTheConfigIsAskedAndEachReasonLoggedOnce() throws Exception {
        // With no fill for both units the offer never shows; after 31 and then 61 seconds, one
        // NotReady reason is logged and no NoInternet.
        MaxAd.noFill.add("triga_interstitial");
        MaxAd.noFill.add("triga_rewarded");
        start();
        activity.windowFocusChanged(true);
        idle(31);
        assertNull(rewardedDialog());
        idle(61);
        assertEquals(1, count("Inactive", "ShowAd", "NotReady"));
        assertEquals(0, count("Inactive", "ShowAd", "NoInternet"));
        // Dropping the active network then logs NoInternet once over two more 61 second waits,
        // while NotReady is not logged again, so each reason is logged once.
        shadowOf((ConnectivityManager) box.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle(61);
        idle(61);
        assertEquals(1, count("Inactive", "ShowAd", "NotReady"));
        assertEquals(1, count("Inactive", "ShowAd", "NoInternet"));
    }

    /**
     * Runs one more SDK init with empty units and no container, waits for the new settings, and
     * reports whether the terms flow ended enabled.
     */
    private boolean termsFlowAfterTheSwitch() throws Exception {
        AppLovinSdkSettings before = AppLovinSdk.getInstance(box).getSettings();
        new SdkInitTask(controller, ServerAddresses.consentSwitch(), box, prefs, null, "", 0, "", () -> null, () -> null, "").start();
        LocalServers.await(() -> AppLovinSdk.getInstance(box).getSettings() != before);
        return AppLovinSdk.getInstance(box).getSettings().getTermsAndPrivacyPolicyFlowSettings().isEnabled();
    }

    @Test
    public void consentSwitchTurnsTheTermsFlowOnAfterTheDateWhenItAnswersOne() throws Exception {
        start();
        // Start requests the consent switch file, and with the server's first answer the terms
        // flow is off.
        assertTrue(servers.server.requests.contains("GET /switchgdpr/16.01.2024.txt"));
        assertFalse(AppLovinSdk.getInstance(box).getSettings().getTermsAndPrivacyPolicyFlowSettings().isEnabled());
        // Once the switch answers 1 the flow turns on; a cutoff far in the future or an answer of
        // 2 leaves it off.
        servers.post("/switchgdpr/16.01.2024.txt", "1");
        assertTrue(termsFlowAfterTheSwitch());
        controller.gdprCutoffDate = "01/01/2999";
        assertFalse(termsFlowAfterTheSwitch());
        // The cutoff is restored so that only the answer of 2 is tested next.
        controller.gdprCutoffDate = "16/01/2024";
        servers.post("/switchgdpr/16.01.2024.txt", "2");
        assertFalse(termsFlowAfterTheSwitch());
    }
}
