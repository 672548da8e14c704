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

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

public class ScarAdapter extends k_2 {

  /**
   * One factory, built from envName, is shared by every ad format this adapter creates.
   */
  private AdRequestFactory adConfig;

  public ScarAdapter(d_2 adErrorHandler, String envName) {
    super(adErrorHandler);
    // adConfig has to exist before the query adapter is constructed, because it is passed into it.
    adConfig = new AdRequestFactory(new RequestMetadata(envName));
    a = new ScarQueryInfoAdapter(adConfig);
  }

  @Override
  public void d(Context context, final AdPlacement placement, final h_2 adListener) {
    final InterstitialAd ad =
        new InterstitialAd(
            context, adConfig, placement, d, adListener);

    l_2.a(
        new Runnable() {
          @Override
          public void run() {
            ad.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    // An ad is stored under its placement id only from onAdLoaded. An ad whose
                    // load never completes is never stored.
                    ScarAdapter.this.b.put(placement.getPlacementId(), ad);
                  }
                });
          }
        });
  }

  @Override
  public void e(Context context, final AdPlacement placement, final i_2 adListener) {
    final RewardedAd ad =
        new RewardedAd(
            context, adConfig, placement, d, adListener);

    l_2.a(
        new Runnable() {
          @Override
          public void run() {
            ad.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    ScarAdapter.this.b.put(placement.getPlacementId(), ad);
                  }
                });
          }
        });
  }

  @Override
  public void f(Context context, RelativeLayout layout,
                AdPlacement placement, int width, int height,
                g_2 adListener) {
    final BannerAd ad =
        new BannerAd(
            context,
            layout,
            adConfig,
            placement,
            width,
            height,
            d,
            adListener
        );

    l_2.a(
        new Runnable() {
          @Override
          public void run() {
            // Banners load with no listener. Unlike interstitial and rewarded ads, they are never
            // stored under their placement id.
            ad.loadAd(null);
          }
        });
  }
}
