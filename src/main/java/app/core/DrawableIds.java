package app.core;

/**
 * Reserved Drawable ids.
 */
public abstract class DrawableIds {
    /**
     * Keeps this drawable id reachable under a fixed name.
     */
    public static final int DRAWABLE_ID = R.drawable.board_background;

    /** A colour. */
    public static final int bannerBackground = R.color.banner_background;
}
