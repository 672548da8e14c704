/*
 * Holds two button style ids, the dark theme and two tracker XML configurations as constants;
 * STYLE_ID_3 and activityTheme name the same theme resource.
 */
package app.core;

/**
 * Reserved style ids.
 */
public abstract class StyleIds {
    public static final int STYLE_ID_1 = R.style.ButtonDefault;

    public static final int STYLE_ID_2 = R.style.ButtonSupport;

    public static final int STYLE_ID_3 = R.style.Theme_GridDemo_Dark;

    public static final int appTrackerConfig = R.xml.app_tracker;

    public static final int globalTrackerConfig = R.xml.global_tracker;

    /** The activities' theme. */
    public static final int activityTheme = R.style.Theme_GridDemo_Dark;

}
