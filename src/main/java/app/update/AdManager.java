package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.triga.box.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import ads.AdCallback;
import app.server.ServerAddresses;
import app.settings.GameSettings;

/**
 * The activity's side of the ads: it owns the ad controller (ads.AdManager), the banner container
 * and the house ads (menu ad views, dialog ad views and the promo image), which are the studio's
 * other games from the promo server.
 */
public class AdManager {
    private final Activity activity;
    private final GameSettings prefs;
    private final ViewGroup bannerContainer;
    private final ads.AdManager adController;
    private final ArrayList menuAds = new ArrayList();
    private final ArrayList adViews = new ArrayList();
    private LogoView promoImage;
    private int adInterval = 2;
    private int refreshDelay = 180000;

    /**
     * Starts the ad controller with the game's ad units. The banner and interstitial are created
     * once the SDK is up; then the two callables load them.
     */
    public AdManager(Activity activity, GameSettings prefs, ViewGroup bannerContainer) {
        this.activity = activity;
        this.prefs = prefs;
        this.bannerContainer = bannerContainer;
        adController = new ads.AdManager(activity, prefs, bannerContainer,
                activity.getString(R.string.banner_ad_unit), 10000,
                activity.getString(R.string.interstitial_ad_unit),
                activity.getString(R.string.rewarded_ad_unit),
                () -> {
                    getAdController().startBanner();
                    return null;
                },
                () -> {
                    getAdController().setInterstitialDelay(refreshDelay);
                    return null;
                });
        adController.setRewardedEnabled(true);
        if (activity instanceof AdCallback) {
            adController.setCallback((AdCallback) activity);
        }
        loadHouseAds();
    }

    /** Asks the promo server for the other games off the main thread, when ads are on. */
    private void loadHouseAds() {
        if (adsOff()) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(ServerAddresses.promo() + "?game=" + Uri.encode(activity.getPackageName())).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                    JSONArray games = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("games");
                    activity.runOnUiThread(() -> showHouseAds(games));
                }
            } catch (Exception e) {
                // without the server there are no house ads
            }
        }).start();
    }

    /** A menu row and a dialog row for each game, and the promo picture. */
    private void showHouseAds(JSONArray games) {
        if (adsOff() || games.length() == 0) {
            return;
        }
        for (int i = 0; i < games.length(); i++) {
            menuAds.add(houseAdRow(games.optJSONObject(i)));
            adViews.add(houseAdRow(games.optJSONObject(i)));
        }
        promoImage = new LogoView(activity);
        promoImage.setImageResource(R.drawable.promo);
    }

    /** The game's icon and name; a tap opens its store page. */
    private LinearLayout houseAdRow(final JSONObject game) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundResource(R.color.dialog_background);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(R.drawable.house_ad);
        row.addView(icon);
        TextView name = new TextView(activity);
        name.setText(game.optString("name"));
        name.setTextColor(activity.getResources().getColor(R.color.text_link));
        name.setTextSize(20);
        name.setPadding(icon.getDrawable().getIntrinsicWidth() / 3, 0, 0, 0);
        row.addView(name);
        row.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game.optString("package")))));
        return row;
    }

    private boolean adsOff() {
        return ObbevelCBAndTrackActivity.adsRemoved || prefs.isAdsDisabled();
    }

    public ads.AdManager getAdController() {
        return adController;
    }

    public boolean usesAdController() {
        return adController != null;
    }

    /** Nothing can be shown without the ad controller. */
    public boolean needsFallback() {
        return !usesAdController();
    }

    public boolean isInterstitialLoaded() {
        return usesAdController() && adController.isInterstitialReady();
    }

    /** A banner has been loaded into the container. */
    public boolean isAdLoaded() {
        return usesAdController() && adController.getBannerView() != null && adController.getBannerView().getParent() == bannerContainer;
    }

    public boolean isAdShowing() {
        return isAdLoaded() && bannerContainer.getVisibility() == View.VISIBLE;
    }

    public ArrayList getMenuAds() {
        return menuAds;
    }

    public ArrayList getAdViews() {
        return adViews;
    }

    public ImageView getPromoImage() {
        return promoImage;
    }

    /** Interstitial slots between two promo showings. */
    public int getAdInterval() {
        return adInterval;
    }

    /** The interstitial cooldown. */
    public void setRefreshDelay(int refreshDelay) {
        this.refreshDelay = refreshDelay;
        adController.setCooldown(refreshDelay);
    }

    /** Height of the adaptive banner in pixels. */
    public int getBannerHeight(Activity activity, DisplayMetrics displayMetrics) {
        return AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
    }

    public void pause() {
        adController.pauseAds();
    }

    public void resume() {
        adController.resumeAds();
    }

    /** Lets go of the house ads when the activity ends. */
    public void release() {
        promoImage = null;
        menuAds.clear();
        adViews.clear();
    }

    /** After a purchase: hides the banner and drops the house ads when ads are gone, else loads the banner. */
    public void refreshAds() {
        if (adsOff()) {
            release();
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            adController.startBanner();
        }
    }

    /** The store the app was installed from. */
    public static String getMarket(Context context) {
        String installer;
        try {
            installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
                    : context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            installer = null;
        }
        if ("com.amazon.venezia".equals(installer)) return "amazon";
        if ("com.sec.android.app.samsungapps".equals(installer)) return "samsung";
        if ("com.slideme.sam.manager".equals(installer)) return "slideme";
        return "google";
    }
}
