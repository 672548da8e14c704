// Stand-in for AppLovin MAX's banner view: loads from the stand-in network (MaxAd) with callbacks
// on the main looper, shows a plain placeholder, reports its impression revenue and clicks, and
// reloads every 30 s while auto-refresh is on.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    /**
     * Starts off here, so nothing reloads until startAutoRefresh is called, while SDK banners
     * refresh automatically by default.
     */
    private boolean autoRefresh;
    private boolean destroyed;
    public final Map<String, String> extraParameters = new HashMap<>();
    public int loads;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        TextView label = new TextView(activity);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (ad != null && listener != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        loads++;
        handler.post(() -> {
            MaxError error = MaxAd.loadError(adUnitId);
            if (error != null) {
                ad = null;
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
            if (listener != null) listener.onAdLoaded(ad);
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    /**
     * Schedules a single reload 30 s later, and loadAd posts no further one, so each call gives
     * one refresh, while the SDK keeps refreshing for as long as refresh is on.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, 30000);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }

    public void destroy() {
        destroyed = true;
        stopAutoRefresh();
    }
}
