/*
 * Abstract LinearLayout base whose constructor hands the superclass a null Context.
 */
package com.obbevel.triga.box;

import android.widget.LinearLayout;

public abstract class VideoButton extends LinearLayout {

    protected VideoButton() {
        super(null);
    }

}
