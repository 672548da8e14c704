package app.core;

/**
 * Drawable ids under the names the code uses.
 */
public abstract class DrawableIds2 {
    public static final int c = R.drawable.button_light;
    public static final int f = R.drawable.close;
    public static final int button_background = R.drawable.button_background;
    public static final int input_background = R.drawable.input_background;
    public static final int title_background = R.drawable.bg_header_menu1x;
}
