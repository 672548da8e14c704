package ads;

import android.app.Activity;

/**
 * A loaded full-screen ad.
 */
public interface Ad {
    void show(Activity activity);
}
