// Stand-in for AppLovin's SDK configuration: the user's consent geography.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    /** Where the user is for consent purposes; a stand-in has no server to ask, so UNKNOWN until set. */
    public ConsentFlowUserGeography geography = ConsentFlowUserGeography.UNKNOWN;

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return geography;
    }
}
