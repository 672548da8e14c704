package app.core;

/**
 * String ids under the names the code uses.
 */
public abstract class StringIds {
    public static final int appMetricaApiKey = R.string.appmetrica_api_key;
}
