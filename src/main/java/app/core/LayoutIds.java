/*
 * Gives R.layout values fixed names. updateDialog points at message_dialog, the layout whose ids
 * IdRes lists under the message dialog group.
 */
package app.core;

/**
 * Layout ids under the names the code uses.
 */
public abstract class LayoutIds {
    public static final int menu = R.layout.menu;
    public static final int promo = R.layout.promo;
    public static final int rewarded = R.layout.rewarded;
    public static final int score_result_dialog = R.layout.score_result_dialog;
    public static final int name_entry_dialog = R.layout.name_entry_dialog;
    public static final int server_error_dialog = R.layout.server_error_dialog;
    public static final int updateDialog = R.layout.message_dialog;
}
