/*
 * Runs once the MAX SDK reports that it has initialized, and creates the ad units on the AdManager
 * held by the SdkInitTask. The banner and interstitial are set up only when ads are neither
 * disabled in settings nor removed globally, while the rewarded unit is set up either way.
 */
package ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    final SdkInitTask task;
    SdkInitListener(SdkInitTask task){
        this.task = task;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {

        // Clearing the container drops whatever it showed before a banner view is placed.
        if (task.bannerContainer != null && !task.gameSettings.isAdsDisabled() && !ObbevelCBAndTrackActivity.adsRemoved )  task.bannerContainer.removeAllViews();

            if (!task.gameSettings.isAdsDisabled() && !ObbevelCBAndTrackActivity.adsRemoved ) {
                if(task.bannerId!=null && !task.bannerId.equals("") && task.bannerRefreshMs>0){
                    // The task's refresh value becomes the banner's retry delay, and
                    // AdManager.bannerRefreshMs becomes its reload delay.
                    task.adManager.createBanner(task.bannerId, task.bannerRefreshMs, task.adManager.bannerRefreshMs);
                }
                if(task.interstitialId!=null && !task.interstitialId.equals(""))
                task.adManager.createInterstitial(task.interstitialId);

                //только после инита
                try {
                    // If firstCallback throws, secondCallback is skipped; the exception is printed
                    // and rewarded setup still runs.
                    task.firstCallback.call();
                    task.secondCallback.call();
                }

                catch (Exception e){
                    e.printStackTrace();
                }
            }

        if(task.rewardedId!=null && task.rewardedId.equals("")==false)
            task.adManager.initRewarded(task.rewardedId, task.adManager.bannerRefreshMs);
    }
}
