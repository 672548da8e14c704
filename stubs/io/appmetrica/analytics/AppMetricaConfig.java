// Stand-in for AppMetrica's AppMetricaConfig: the activation settings.
package io.appmetrica.analytics;

public class AppMetricaConfig {
    public final String apiKey;
    public final boolean crashReporting;
    public final boolean nativeCrashReporting;
    public final String userProfileID;

    private AppMetricaConfig(Builder b) {
        apiKey = b.apiKey;
        crashReporting = b.crashReporting;
        nativeCrashReporting = b.nativeCrashReporting;
        userProfileID = b.userProfileID;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {
        private final String apiKey;
        /**
         * An unset flag stays false in this stub, unlike AppMetrica, whose config keeps it null so
         * the SDK's default applies.
         */
        private boolean crashReporting;
        private boolean nativeCrashReporting;
        private String userProfileID;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withCrashReporting(boolean enabled) {
            crashReporting = enabled;
            return this;
        }

        public Builder withNativeCrashReporting(boolean enabled) {
            nativeCrashReporting = enabled;
            return this;
        }

        public Builder withUserProfileID(String id) {
            userProfileID = id;
            return this;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(this);
        }
    }
}
