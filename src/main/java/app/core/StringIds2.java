package app.core;

/**
 * Reserved string ids.
 */
public abstract class StringIds2 {
    /**
     * Keeps these string ids reachable under fixed names.
     */
    public static final int STRING_ID_1 = R.string.appThemeDark;

    public static final int STRING_ID_2 = R.string.appThemeGreen;

    /** The activities' theme. */
    public static final int b = R.style.Theme_GridDemo_Dark;
}
