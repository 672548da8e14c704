package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import ads.Ad;
import ads.AdType;
import app.ads.core.AdLoadListener;
import loading.AdLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up loaded ads by placement in loadedAds, delegates loading and initialising to loader, and
 * reports errors to errorHandler.
 */
public abstract class ScarAdapterBase implements AdAdapter {

  protected Map<String, Ad> loadedAds = new ConcurrentHashMap<>();
  protected AdErrorHandler errorHandler;
  /**
   * It is never assigned in this class, so it must be set before prepareAd or initialize is called.
   */
  protected AdLoader loader;
  protected Ad lastShownAd;

  public ScarAdapterBase(AdErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  @Override
  public void prepareAd(Context context, String placement, AdType adType, AdLoadListener adLoadListener) {
    loader.load(context, placement, adType, adLoadListener);
  }

  @Override
  public void initialize(Context context, boolean debugMode, AdLoadListener adLoadListener) {
    loader.initialize(context, debugMode, adLoadListener);
  }

  @Override
  public void showAd(final Activity activity, String scarAdMetadata, String placement) {
    final Ad ad = loadedAds.get(placement);

    // A missing placement is reported through errorHandler rather than thrown. scarAdMetadata fills
    // the adUnitId slot of GmaAdError.noAdError.
    if (ad == null) {
      String message = "Could not find ad for placement '" + placement + "'.";
      errorHandler.handleError(GmaAdError.noAdError(placement, scarAdMetadata, message));
    } else {
      // The runnable shows the ad looked up for this call; lastShownAd keeps the last one asked for.
      lastShownAd = ad;
      MainThread.post(new Runnable() {
        @Override
        public void run() {
          ad.show(activity);
        }
      });
    }
  }

}
