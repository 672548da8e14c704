/*
 * Loads interstitial, rewarded and banner ads for the SCAR adapter base. Each load builds the ad
 * object on the caller's thread with the shared request factory and error handler, then posts its
 * loadAd call to the main thread. Interstitial and rewarded ads are recorded in loadedAds under
 * their placement id once loaded. Banners are loaded with no load listener, so they are never
 * recorded there. The constructor sets the factory and the inherited loader before any load can
 * use them.
 */
package app.ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.ScarQueryInfoAdapter;
import app.ads.core.AdLoadListener;
import app.ads.core.AdPlacement;
import app.ads.formats.BannerAd;
import app.ads.formats.InterstitialAd;
import app.ads.formats.RewardedAd;
import app.ads.metadata.RequestMetadata;
import app.ads.requests.AdRequestFactory;

import com.unity3d.scar.adapter.common.AdErrorHandler;
import com.unity3d.scar.adapter.common.BannerAdListener;
import com.unity3d.scar.adapter.common.InterstitialAdListener;
import com.unity3d.scar.adapter.common.RewardedAdListener;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.MainThread;

public class ScarAdapter extends ScarAdapterBase {

  private AdRequestFactory adConfig;

  public ScarAdapter(AdErrorHandler adErrorHandler, String envName) {
    super(adErrorHandler);
    // One factory, built from the environment name, is shared by the query loader and by every ad
    // this adapter creates.
    adConfig = new AdRequestFactory(new RequestMetadata(envName));
    loader = new ScarQueryInfoAdapter(adConfig);
  }

  @Override
  public void loadInterstitialAd(Context context, final AdPlacement placement, final InterstitialAdListener adListener) {
    final InterstitialAd ad =
        new InterstitialAd(
            context, adConfig, placement, errorHandler, adListener);

    MainThread.post(
        new Runnable() {
          @Override
          public void run() {
            ad.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    // Runs when loading reports success, so until then this load adds no entry for
                    // the placement id.
                    ScarAdapter.this.loadedAds.put(placement.getPlacementId(), ad);
                  }
                });
          }
        });
  }

  @Override
  public void loadRewardedAd(Context context, final AdPlacement placement, final RewardedAdListener adListener) {
    final RewardedAd ad =
        new RewardedAd(
            context, adConfig, placement, errorHandler, adListener);

    MainThread.post(
        new Runnable() {
          @Override
          public void run() {
            ad.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    ScarAdapter.this.loadedAds.put(placement.getPlacementId(), ad);
                  }
                });
          }
        });
  }

  @Override
  public void loadBannerAd(Context context, RelativeLayout layout,
                AdPlacement placement, int width, int height,
                BannerAdListener adListener) {
    final BannerAd ad =
        new BannerAd(
            context,
            layout,
            adConfig,
            placement,
            width,
            height,
            errorHandler,
            adListener
        );

    MainThread.post(
        new Runnable() {
          @Override
          public void run() {
            // With a null load listener, a loaded banner is never put into loadedAds.
            ad.loadAd(null);
          }
        });
  }
}
