package app.ui;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Button sizes of the dialogs, as fractions of the screen width. A dialog's panel is
 * width * 11 / 14 * 1.15 wide.
 */
public abstract class ButtonLayouts {
    private static int pairWidth;
    private static int pairHeight;

    private static int panelWidth(DisplayMetrics dm) {
        return (int) (dm.widthPixels * 11 / 14 * 1.15f);
    }

    private static LinearLayout.LayoutParams params(int width, int height, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /** A menu row. */
    public static LinearLayout.LayoutParams bigButton(DisplayMetrics dm) {
        return params((int) (panelWidth(dm) * 0.8), (int) (dm.widthPixels / 11.5), dm.widthPixels / 200);
    }

    public static LinearLayout.LayoutParams wideButton(DisplayMetrics dm) {
        return bigButton(dm);
    }

    /** The first menu row, a little apart from the title. */
    public static LinearLayout.LayoutParams topButton(DisplayMetrics dm) {
        LinearLayout.LayoutParams params = bigButton(dm);
        params.topMargin = dm.widthPixels / 50;
        return params;
    }

    /** Half of the last menu row. */
    public static LinearLayout.LayoutParams shareButton(DisplayMetrics dm) {
        return params((int) (panelWidth(dm) * 0.38), (int) (dm.widthPixels / 11.5), dm.widthPixels / 100);
    }

    public static LinearLayout.LayoutParams rateButton(DisplayMetrics dm) {
        return shareButton(dm);
    }

    /** The button of a message dialog. */
    public static LinearLayout.LayoutParams buttonLayoutParams(DisplayMetrics dm) {
        return params((int) (panelWidth(dm) * 0.6), dm.widthPixels / 8, dm.widthPixels / 40);
    }

    /** Close and more-games share the last row of the settings. */
    public static LinearLayout.LayoutParams closeLayout(DisplayMetrics dm) {
        return params((int) (panelWidth(dm) * 0.42), dm.widthPixels / 8, dm.widthPixels / 60);
    }

    public static LinearLayout.LayoutParams moreLayout(DisplayMetrics dm) {
        return closeLayout(dm);
    }

    public static LinearLayout.LayoutParams fullWidthLayout(DisplayMetrics dm) {
        return params((int) (panelWidth(dm) * 0.88), dm.widthPixels / 8, dm.widthPixels / 60);
    }

    public static LinearLayout.LayoutParams singleButtonParams(DisplayMetrics dm) {
        return params((int) (panelWidth(dm) * 0.6), dm.widthPixels / 7, dm.widthPixels / 40);
    }

    /** Sizes the pair of buttons of a dialog; a showing banner leaves them lower. */
    public static void computeButtonSizes(DisplayMetrics dm, boolean adShowing) {
        pairWidth = (int) (panelWidth(dm) * 0.42);
        pairHeight = adShowing ? dm.widthPixels / 9 : dm.widthPixels / 7;
    }

    public static LinearLayout.LayoutParams primaryButtonParams(DisplayMetrics dm) {
        return params(pairWidth, pairHeight, dm.widthPixels / 60);
    }

    public static LinearLayout.LayoutParams secondaryButtonParams(DisplayMetrics dm) {
        return primaryButtonParams(dm);
    }
}
