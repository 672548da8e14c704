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
 * Looks up loaded ads by placement in b, delegates loading and initialising to a, and reports
 * errors to d.
 */
public abstract class k_2 implements f_2 {

  protected Map<String, Ad> b = new ConcurrentHashMap<>();
  protected d_2 d;
  /**
   * It is never assigned in this class, so it must be set before a(...) or b(...) is called.
   */
  protected AdLoader a;
  protected Ad c;

  public k_2(d_2 errorHandler) {
    this.d = errorHandler;
  }

  @Override
  public void a(Context context, String placement, AdType adType, AdLoadListener adLoadListener) {
    a.load(context, placement, adType, adLoadListener);
  }

  @Override
  public void b(Context context, boolean debugMode, AdLoadListener adLoadListener) {
    a.initialize(context, debugMode, adLoadListener);
  }

  @Override
  public void c(final Activity activity, String scarAdMetadata, String placement) {
    final Ad ad = b.get(placement);

    // A missing placement is reported through d rather than thrown. scarAdMetadata fills the
    // adUnitId slot of b_2.f.
    if (ad == null) {
      String message = "Could not find ad for placement '" + placement + "'.";
      d.handleError(b_2.f(placement, scarAdMetadata, message));
    } else {
      // The runnable shows the ad looked up for this call; c keeps the last one asked for.
      c = ad;
      l_2.a(new Runnable() {
        @Override
        public void run() {
          ad.show(activity);
        }
      });
    }
  }

}
