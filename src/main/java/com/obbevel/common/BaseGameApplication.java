package com.obbevel.common;

import android.app.Application;
import android.content.Context;

import app.dynamiclinks.DynamicLinksImpl;
import dynamiclinks.DynamicLinks;
import q1.e_2;

public class BaseGameApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        e_2.initialize(this).register(DynamicLinks.class, new DynamicLinksImpl(this));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
