package app.ads.core;

/**
 * A placement of the game and the ad unit that fills it.
 */
public class AdPlacement {
    private final String placementId;
    private final String adUnitId;

    public AdPlacement(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
