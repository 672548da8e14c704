/*
 * Builds a new AdRequest on each call and sets only its request agent, which comes from the
 * metadata.
 */
package app.ads.requests;

import com.google.android.gms.ads.AdRequest;

import app.ads.metadata.RequestMetadata;

/**
 * Makes each ad request with the adapter's metadata.
 */
public class AdRequestFactory {
    private final RequestMetadata metadata;

    public AdRequestFactory(RequestMetadata metadata) {
        this.metadata = metadata;
    }

    public AdRequest createAdRequest() {
        return new AdRequest.Builder().setRequestAgent(metadata.getRequestAgent()).build();
    }
}
