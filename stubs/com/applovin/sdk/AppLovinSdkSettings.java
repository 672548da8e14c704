// Stand-in for AppLovin's SDK settings, with the terms and privacy policy flow settings.
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public class AppLovinSdkSettings {
    private final TermsAndPrivacyPolicyFlowSettings flowSettings = new TermsAndPrivacyPolicyFlowSettings();
    public boolean creativeDebuggerEnabled = true;

    public AppLovinSdkSettings(Context context) {
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return flowSettings;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        creativeDebuggerEnabled = enabled;
    }

    public static class TermsAndPrivacyPolicyFlowSettings {
        private boolean enabled;
        public Uri privacyPolicyUri;
        public Uri termsOfServiceUri;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            privacyPolicyUri = uri;
        }

        public void setTermsOfServiceUri(Uri uri) {
            termsOfServiceUri = uri;
        }
    }
}
