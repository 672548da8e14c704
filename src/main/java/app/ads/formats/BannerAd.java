/*
 * Builds an AdView bound to the placement's ad unit at the given size. loadAd then sets the
 * listeners, makes the view the layout's only child and requests an ad. A load result reaches the
 * banner listener, and a failure also reaches the error handler, tagged with the placement.
 */
package app.ads.formats;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.GmaAdError;
import com.unity3d.scar.adapter.common.AdErrorHandler;
import com.unity3d.scar.adapter.common.BannerAdListener;

import app.ads.core.AdLoadListener;
import app.ads.core.AdPlacement;
import app.ads.requests.AdRequestFactory;

/**
 * A banner of a placement, loaded into the given layout at the given size.
 */
public class BannerAd {
    private final RelativeLayout layout;
    private final AdRequestFactory requests;
    private final AdPlacement placement;
    private final AdErrorHandler errorHandler;
    private final BannerAdListener listener;
    private final AdView adView;

    public BannerAd(Context context, RelativeLayout layout, AdRequestFactory requests, AdPlacement placement, int width, int height,
            AdErrorHandler errorHandler, BannerAdListener listener) {
        this.layout = layout;
        this.requests = requests;
        this.placement = placement;
        this.errorHandler = errorHandler;
        this.listener = listener;
        adView = new AdView(context);
        adView.setAdSize(new AdSize(width, height));
        adView.setAdUnitId(placement.getAdUnitId());
    }

    public void loadAd(final AdLoadListener loadListener) {
        // Each loadAd sets a new listener in place of the previous one, so only the latest
        // loadListener hears of the next load.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                // The banner listener is told first; the optional loadListener follows only when
                // one was given.
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                errorHandler.handleError(GmaAdError.internalLoadError(placement, error.getMessage()));
            }
        });
        // Clearing the layout first detaches the AdView, so calling loadAd again re-adds it.
        // Android would otherwise refuse a child that already has a parent.
        layout.removeAllViews();
        layout.addView(adView, new RelativeLayout.LayoutParams(adView.getAdSize().getWidth(), adView.getAdSize().getHeight()));
        adView.loadAd(requests.createAdRequest());
    }
}
