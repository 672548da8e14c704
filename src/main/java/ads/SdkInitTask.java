/*
 * Decides whether to turn on MAX's terms and privacy consent flow, then initializes the AppLovin
 * SDK. BaseTask is given the consent-switch address, and onResult receives its Long result. The
 * flow is enabled only when the current time has reached AdManager.gdprCutoffDate and the result
 * equals 1. Initialization finishes in SdkInitListener, which builds the ad units.
 */
package ads;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import app.settings.GameSettings;
import tasks.BaseTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

class SdkInitTask extends BaseTask {

    final AdManager adManager;
    final Activity activity;
    final GameSettings gameSettings;
    final ViewGroup bannerContainer;
    final String bannerId;
    final long bannerRefreshMs;
    final String interstitialId;
    final String rewardedId;
    final java.util.concurrent.Callable firstCallback;
    final java.util.concurrent.Callable secondCallback;


    /**
     * Holds everything SdkInitListener needs to create the ad units later.
     */
    SdkInitTask(AdManager adManager, String url, Activity activity, GameSettings gameSettings, ViewGroup bannerContainer, String bannerId, long bannerRefreshMs,

                String interstitialId, Callable firstCallback, Callable secondCallback, String rewardedId) {

        super(url);
        this.adManager = adManager;
        this.activity = activity;
        this.gameSettings = gameSettings;
        this.bannerContainer = bannerContainer;

        this.bannerId = bannerId;
        this.bannerRefreshMs = bannerRefreshMs;

        this.interstitialId = interstitialId;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.rewardedId = rewardedId;
    }


    @Override
    public void onResult(Long result) {
        boolean isSwitchOff = false;
        try {
            isSwitchOff = false;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // SimpleDateFormat parses the date in the device's default time zone, so the cutoff is
            // local midnight.
            Date switchDate = sdf.parse(adManager.gdprCutoffDate);
            // A null result throws on unboxing only when the time check passes, and the catch then
            // leaves isSwitchOff false.
            if ((System.currentTimeMillis() >= switchDate.getTime()) && (result == 1l)) {
                isSwitchOff = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);


        if (isSwitchOff) {
            // The consent flow with privacy and terms links is enabled only here; otherwise the
            // settings stay as created.
            settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
            settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse("https://games.example/?page_id=583"));
            settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(Uri.parse("https://games.example/?page_id=991"));
        }
        // Users are always declared not age-restricted before the SDK instance is obtained.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, activity);
        AppLovinSdk applovinSdk = AppLovinSdk.getInstance(settings, activity);
        applovinSdk.setMediationProvider("max");
        // The device id from settings becomes the SDK's user identifier.
        applovinSdk.setUserIdentifier(gameSettings.getDeviceId());
        settings.setCreativeDebuggerEnabled(false);
        // Initialization is asynchronous, and SdkInitListener continues once it completes.
        AppLovinSdk.initializeSdk(activity, new SdkInitListener(this));
    }

}
