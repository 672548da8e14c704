// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdk): one SDK per process that
// keeps its settings and initializes on the main looper; no ad network is reached.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private AppLovinSdkSettings settings;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinCmpService cmpService = new AppLovinCmpService();
    private boolean initialized;
    public String mediationProvider;
    public String userIdentifier;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(new AppLovinSdkSettings(context));
        }
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(settings);
        } else {
            instance.settings = settings;
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        // Initialization succeeds on the next main-looper turn with nothing fetched, so the
        // configuration's geography stays UNKNOWN, unlike the AppLovin SDK, which contacts its
        // servers first.
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(sdk.configuration);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
