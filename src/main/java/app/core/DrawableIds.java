package app.core;

/**
 * Reserved Drawable ids, and drawable ids under the names the code uses.
 */
public abstract class DrawableIds {
    /**
     * Keeps this drawable id reachable under a fixed name.
     */
    public static final int DRAWABLE_ID = R.drawable.board_background;

    /** A colour. */
    public static final int bannerBackground = R.color.banner_background;

    public static final int buttonLight = R.drawable.button_light;
    public static final int close = R.drawable.close;
    public static final int button_background = R.drawable.button_background;
    public static final int input_background = R.drawable.input_background;
    public static final int title_background = R.drawable.bg_header_menu1x;
}
