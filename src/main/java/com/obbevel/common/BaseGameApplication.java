/*
 * At process start, keeps the application context in a static field for code outside activities.
 * It then initialises Firebase and registers the dynamic links implementation with it.
 */
package com.obbevel.common;

import android.app.Application;
import android.content.Context;

import app.dynamiclinks.DynamicLinksImpl;
import dynamiclinks.DynamicLinks;
import com.google.firebase.FirebaseApp;

public class BaseGameApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Firebase starts; getAppContext returns null until this line has run.
        appContext = getApplicationContext();
        FirebaseApp.initializeApp(this).register(DynamicLinks.class, new DynamicLinksImpl(this));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
