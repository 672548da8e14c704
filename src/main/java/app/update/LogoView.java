/*
 * An ImageView subclass that adds only the plain context constructor.
 */
package app.update;

import android.content.Context;
import android.widget.ImageView;

public class LogoView extends ImageView {

    public LogoView(Context context) {
        super(context);
    }
}
