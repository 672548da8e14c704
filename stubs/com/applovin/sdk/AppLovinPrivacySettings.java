// Stand-in for AppLovin's privacy settings.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static boolean ageRestrictedUser;

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        ageRestrictedUser = restricted;
    }
}
