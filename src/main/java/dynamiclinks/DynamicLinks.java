package dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import com.google.firebase.FirebaseApp;

public abstract class DynamicLinks {
    public synchronized static DynamicLinks getInstance() {
        return getInstanceFrom(FirebaseApp.getInstance());
    }

    /**
     * Synchronized on the class. The cast expects app.get to return a DynamicLinks or null, and null
     * is passed through.
     */
    public synchronized static DynamicLinks getInstanceFrom(FirebaseApp app) {
        return (DynamicLinks) app.get(DynamicLinks.class);
    }

    public abstract Task getDynamicLink(Intent intent);
}
