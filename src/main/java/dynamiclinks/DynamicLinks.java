package dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import q1.e_2;

public abstract class DynamicLinks {
    public synchronized static DynamicLinks getInstance() {
        return getInstanceFrom(e_2.k());
    }

    /**
     * Synchronized on the class. The cast expects app.i to return a DynamicLinks or null, and null
     * is passed through.
     */
    public synchronized static DynamicLinks getInstanceFrom(e_2 app) {
        DynamicLinks dynamicLinks;
        dynamicLinks = (DynamicLinks) app.i(DynamicLinks.class);
        return dynamicLinks;
    }

    public abstract Task getDynamicLink(Intent intent);
}
