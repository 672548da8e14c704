// Stand-in for AppLovin MAX's MaxAd, and the stand-in network that fills it: every unit fills
// except the ids put in noFill; each impression earns revenuePerImpression.
package com.applovin.mediation;

import java.util.HashSet;
import java.util.Set;

public class MaxAd {
    public static final Set<String> noFill = new HashSet<>();
    public static double revenuePerImpression = 0.0005;
    /** How long a full-screen ad stays up before it is closed. */
    public static long showMillis = 5000;

    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** The error a load of the unit ends with, or null when it fills. */
    public static MaxError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty() || noFill.contains(adUnitId)) {
            return new MaxError(204, "No Fill");
        }
        return null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return revenuePerImpression;
    }

    public String getNetworkName() {
        return "AppLovin";
    }
}
