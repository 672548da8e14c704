/*
 * A RelativeLayout that records the figure width passed at construction and returns it unchanged.
 */
package figures;

import android.content.Context;
import android.widget.RelativeLayout;

public class FigureView extends RelativeLayout {
    int figureWidth;

    public FigureView(Context context, int figureWidth) {
        super(context);
        this.figureWidth = figureWidth;
    }

    public int getFigureWidth() {
        return this.figureWidth;
    }
}
