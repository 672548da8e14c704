package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public abstract class MainThread {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable work) {
        main.post(work);
    }
}
