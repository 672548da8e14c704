package loading;

import android.content.Context;

import ads.AdType;
import app.ads.core.AdLoadListener;

/**
 * Prepares what ads of a placement need, and its own start.
 */
public interface AdLoader {
    void load(Context context, String placement, AdType adType, AdLoadListener listener);

    void initialize(Context context, boolean debugMode, AdLoadListener listener);
}
