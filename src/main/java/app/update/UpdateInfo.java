/*
 * Holds the update server's reply as three fixed values. Instances come only from parse, which
 * turns JSON text into an object or into null. The getters then read the fields with no further
 * checks.
 */
package app.update;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update server's answer: {"update": true, "market": "google", "productId": "..."}.
 */
public class UpdateInfo {
    private final boolean update;
    private final String market;
    private final String productId;

    UpdateInfo(boolean update, String market, String productId) {
        this.update = update;
        this.market = market;
        this.productId = productId;
    }

    /** Null when the text is not such an answer. */
    public static UpdateInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Missing keys fall back to defaults: update to false, market to "google" and
            // productId to empty. So only text that is not a JSON object gives null; for example
            // "{}" parses to update=false, market=google.
            return new UpdateInfo(json.optBoolean("update"), json.optString("market", "google"), json.optString("productId", ""));
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean hasUpdate() {
        return update;
    }

    public String getMarket() {
        return market;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "UpdateInfo[update=" + update + ", market=" + market + ", productId=" + productId + "]";
    }
}
