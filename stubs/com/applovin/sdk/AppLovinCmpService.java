// Stand-in for AppLovin's consent (CMP) service: the consent flow has no form to show here, so it
// counts the request and completes without an error on the main looper.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppLovinCmpService {
    public int shownForExistingUser;

    public void showCmpForExistingUser(Activity activity, OnCompletedListener listener) {
        shownForExistingUser++;
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(null));
    }

    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }
}
