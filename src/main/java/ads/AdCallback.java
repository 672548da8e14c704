package ads;

/**
 * What the game hears of its rewarded ads.
 */
public interface AdCallback {
    void onRewardedLoaded();

    void onRewardedAvailable();

    void onRewardedUnavailable();

    void onRewardedFailed();

    void onRewardedShown();

    void onRewardEarned();
}
