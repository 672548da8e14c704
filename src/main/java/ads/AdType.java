/*
 * Names the three ad formats: banner, interstitial and rewarded.
 */
package ads;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
