/*
 * Drives ScarAdapter and ScarQueryInfoAdapter under Robolectric, where loads, shows and query
 * results arrive through the main looper, so each step idles the looper before checking its
 * effects. Errors that the adapter reports go into the errors list through the callback given to
 * its constructor. Ad callbacks are recorded as short words in heard by the Heard listener, so the
 * order of events can be compared as a list. MobileAds.noFill is a static set of ad unit ids that
 * fail to fill; tearDown empties it so one test's entries cannot leak into the next. The tests
 * cover loading and keeping ads by placement, showing them, banners, signal collection and the
 * error factories of GmaAdError.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.query.QueryInfo;

import ads.AdType;
import app.ads.ScarQueryInfoAdapter;
import app.ads.core.AdPlacement;
import app.ads.metadata.RequestMetadata;
import app.ads.requests.AdRequestFactory;
import app.ads.scar.ScarAdapter;
import app.signals.QueryInfoResultHandler;
import app.signals.SignalCollectorBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScarAdapterTest {
    /**
     * Receives every AdapterError the adapter reports, in order; the tests read the first and the
     * last entries.
     */
    private final List<AdapterError> errors = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    /**
     * JUnit creates a new test instance for each test, so every test starts with a fresh adapter,
     * an empty errors list and an empty heard list.
     */
    private final ScarAdapter adapter = new ScarAdapter(errors::add, "Triga");

    @After
    public void tearDown() {
        // The set is static and outlives the test instance, so it has to be cleared here.
        MobileAds.noFill.clear();
    }

    /**
     * One listener serves both rewarded and banner ads; a failure records its message, which gives
     * entries such as "failed No fill.".
     */
    private class Heard implements RewardedAdListener, BannerAdListener {
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdFailedToLoad(int code, String message) { heard.add("failed " + message); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onUserEarnedReward() { heard.add("reward"); }
    }

    @Test
    public void loadedAdsAreKeptByPlacementAndShownOnTheMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.loadInterstitialAd(activity, new AdPlacement("video", "unit_video"), new Heard());
        adapter.loadRewardedAd(activity, new AdPlacement("rewardedVideo", "unit_rewarded"), new Heard());
        MobileAds.noFill.add("unit_empty");
        adapter.loadInterstitialAd(activity, new AdPlacement("empty", "unit_empty"), new Heard());
        // Loading is asynchronous: nothing is kept in loadedAds until the looper runs the load
        // results.
        assertTrue(adapter.loadedAds.isEmpty());
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.loadedAds.containsKey("video") && adapter.loadedAds.containsKey("rewardedVideo"));
        // A unit listed in noFill is not kept; its listener hears the failure, and the error comes
        // first in errors with INTERNAL_LOAD_ERROR.
        assertFalse(adapter.loadedAds.containsKey("empty"));
        assertTrue(heard.contains("failed No fill."));
        assertEquals(ScarErrorCode.INTERNAL_LOAD_ERROR, errors.get(0).getCode());

        heard.clear();
        adapter.showAd(activity, "meta", "video");
        // Showing is posted to the main thread, so no callback has fired before the looper is
        // idled.
        assertTrue(heard.isEmpty());
        ShadowLooper.idleMainLooper();
        // The interstitial gives only opened and closed; the rewarded ad below adds reward between
        // the two.
        assertEquals(List.of("opened", "closed"), heard);
        heard.clear();
        adapter.showAd(activity, "meta", "rewardedVideo");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("opened", "reward", "closed"), heard);

        adapter.showAd(activity, "meta", "nowhere");
        // The missing-placement error is read without idling the looper, so it is reported
        // synchronously, before anything is posted.
        AdapterError error = errors.get(errors.size() - 1);
        assertEquals(ScarErrorCode.NO_AD_ERROR, error.getCode());
        assertEquals("Could not find ad for placement 'nowhere'.", error.getDescription());
        // The arguments are the placement, then the value passed to showAd before it, then the
        // description.
        assertArrayEquals(new Object[]{"nowhere", "meta", "Could not find ad for placement 'nowhere'."}, error.getErrorArguments());
        assertEquals("GMA", error.getDomain());
    }

    @Test
    public void aBannerLoadsIntoTheLayoutAndIsNotKept() {
        RelativeLayout layout = new RelativeLayout(RuntimeEnvironment.getApplication());
        // A banner of 320 by 50 is loaded into a layout with no children, so the AdView it adds is
        // child 0.
        adapter.loadBannerAd(layout.getContext(), layout, new AdPlacement("banner", "unit_banner"), 320, 50, new Heard());
        ShadowLooper.idleMainLooper();
        AdView view = (AdView) layout.getChildAt(0);
        assertEquals(320, view.getAdSize().getWidth());
        assertEquals(50, view.getAdSize().getHeight());
        assertEquals(320, view.getLayoutParams().width);
        assertTrue(view.isLoaded());
        assertEquals(List.of("loaded"), heard);
        // A banner goes into its layout and is not stored in loadedAds, unlike interstitial and
        // rewarded ads.
        assertTrue(adapter.loadedAds.isEmpty());
    }

    @Test
    public void signalsComeFromAFreshQueryForTheTypesFormat() {
        List<String> signals = new ArrayList<>();
        List<Object[]> infos = new ArrayList<>();
        SignalsCollectionListener bidding = new SignalsCollectionListener() {
            public void onSignalsCollected(String s) { signals.add(s); }
            public void onSignalsCollectionFailed(String e) { signals.add("failed"); }
        };
        QueryInfoResultHandler handler = new QueryInfoResultHandler() {
            public void onQueryInfo(String id, QueryInfo info) { infos.add(new Object[]{id, info}); }
            public void onQueryInfoFailed(String id, String e) { }
        };
        ScarQueryInfoAdapter collector = new ScarQueryInfoAdapter(new AdRequestFactory(new RequestMetadata("Triga")));
        // Two collections for the same type must each make a new query: the two results carry
        // different ids, so no cached query is reused.
        collector.collectSignals(RuntimeEnvironment.getApplication(), AdType.REWARDED, bidding, handler);
        collector.collectSignals(RuntimeEnvironment.getApplication(), AdType.REWARDED, bidding, handler);
        ShadowLooper.idleMainLooper();
        assertEquals(2, infos.size());
        assertNotEquals(infos.get(0)[0], infos.get(1)[0]);
        QueryInfo info = (QueryInfo) infos.get(0)[1];
        assertEquals(AdFormat.REWARDED, info.getFormat());
        // The signal handed to the bidding listener is the query string of the first query info.
        assertEquals(info.getQuery(), signals.get(0));
        assertEquals(AdFormat.BANNER, collector.toAdFormat(AdType.BANNER));
        assertEquals(AdFormat.INTERSTITIAL, collector.toAdFormat(AdType.INTERSTITIAL));

        // the adapter's prepareAd and initialize reach its signal collector
        List<String> done = new ArrayList<>();
        adapter.prepareAd(RuntimeEnvironment.getApplication(), "banner", AdType.BANNER, () -> done.add("loaded"));
        adapter.initialize(RuntimeEnvironment.getApplication(), true, () -> done.add("initialized"));
        ShadowLooper.idleMainLooper();
        // initialize's callback is expected before prepareAd's even though prepareAd is called
        // first, once the looper has run both.
        assertEquals(List.of("initialized", "loaded"), done);
        // The adapter's loader is a SignalCollectorBase that keeps the query info under the
        // placement name, here "banner", with the format of the ad type.
        assertEquals(AdFormat.BANNER, ((SignalCollectorBase) adapter.loader).getQueryInfo("banner").getFormat());
    }

    @Test
    public void errorFactoriesGiveTheirCodesMessagesAndArguments() {
        AdPlacement placement = new AdPlacement("video", "unit_video");
        GmaAdError notLoaded = GmaAdError.adNotLoaded(placement);
        assertEquals(ScarErrorCode.AD_NOT_LOADED_ERROR, notLoaded.getCode());
        assertEquals("Cannot show ad that is not loaded for placement video", notLoaded.getDescription());
        // Placement-based errors carry the placement name, the ad unit id and the description, in
        // that order.
        assertArrayEquals(new Object[]{"video", "unit_video", notLoaded.getDescription()}, notLoaded.getErrorArguments());
        GmaAdError unsupported = GmaAdError.scarUnsupported("old sdk");
        assertEquals(ScarErrorCode.SCAR_UNSUPPORTED, unsupported.getCode());
        // scarUnsupported keeps the message out of its arguments: the array is empty.
        assertEquals(0, unsupported.getErrorArguments().length);
        assertEquals(ScarErrorCode.INTERNAL_LOAD_ERROR, GmaAdError.internalLoadError(placement, "m").getCode());
        assertArrayEquals(new Object[]{"video", "unit_video", "m"}, GmaAdError.internalShowError(placement, "m").getErrorArguments());
        assertEquals(ScarErrorCode.INTERNAL_SHOW_ERROR, GmaAdError.internalShowError(placement, "m").getCode());
        assertArrayEquals(new Object[]{"m"}, GmaAdError.internalSignalsError("m").getErrorArguments());
        assertEquals(ScarErrorCode.INTERNAL_SIGNALS_ERROR, GmaAdError.internalSignalsError("m").getCode());
        GmaAdError noQuery = GmaAdError.queryNotFound(placement);
        assertEquals(ScarErrorCode.QUERY_NOT_FOUND_ERROR, noQuery.getCode());
        assertEquals("Missing queryInfoMetadata for ad video", noQuery.getDescription());
        assertEquals("GMA", noQuery.getDomain());
        // An error made from a code alone has a null description.
        assertEquals(null, new GmaAdError(ScarErrorCode.NO_AD_ERROR).getDescription());
    }
}
