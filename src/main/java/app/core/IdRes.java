/*
 * Copies generated R.id values into named int constants, grouped under the dialog comments. Other
 * code can refer to these names instead of R.id directly. Each constant holds the same value as
 * the R field it copies.
 */
package app.core;

/**
 * View ids under the names the code uses.
 */
public abstract class IdRes {
    // rewarded dialog
    public static final int rewardedInfo = R.id.rewarded_info;
    /**
     * The ok and cancel ids sit in the rewarded group beside rewardedInfo, so a click handler can
     * tell the two buttons apart by comparing against these constants.
     */
    public static final int rewardedOk = R.id.rewarded_ok;
    public static final int rewardedCancel = R.id.rewarded_cancel;
    // promo dialog
    public static final int promoLayout = R.id.promo_layout;
    // menu dialog
    public static final int menuAds = R.id.menu_ads;
    public static final int menuPanel = R.id.menu_panel;
    public static final int menuTitle = R.id.menu_title;
    public static final int menuNewGame = R.id.menu_new_game;
    public static final int menuSettings = R.id.menu_settings;
    public static final int menuHelp = R.id.menu_help;
    public static final int menuNoAds = R.id.menu_no_ads;
    public static final int menuHighscores = R.id.menu_highscores;
    public static final int menuGlobalScores = R.id.menu_global_scores;
    public static final int menuPrivacy = R.id.menu_privacy;
    public static final int menuTerms = R.id.menu_terms;
    public static final int menuQuit = R.id.menu_quit;
    public static final int menuShare = R.id.menu_share;
    public static final int menuRate = R.id.menu_rate;
    // score dialogs
    public static final int classic_table_layout = R.id.classic_table_layout;
    public static final int result_title = R.id.result_title;
    public static final int result_table = R.id.result_table;
    public static final int result_content = R.id.result_content;
    public static final int result_close_button = R.id.result_close_button;
    public static final int result_save_button = R.id.result_save_button;
    public static final int full_ad_layout = R.id.full_ad_layout;
    public static final int name_title = R.id.name_title;
    public static final int name_prompt = R.id.name_prompt;
    public static final int name_input = R.id.name_input;
    public static final int name_content = R.id.name_content;
    public static final int name_spacer = R.id.name_spacer;
    public static final int name_submit_button = R.id.name_submit_button;
    public static final int name_cancel_button = R.id.name_cancel_button;
    /**
     * The error group has a title, message, content and a single ok button, with no cancel id
     * alongside.
     */
    public static final int error_title = R.id.error_title;
    public static final int error_message = R.id.error_message;
    public static final int error_content = R.id.error_content;
    public static final int error_ok_button = R.id.error_ok_button;
    // message dialog (update, help, about)
    public static final int dialogRoot = R.id.dialog_root;
    public static final int dialogContent = R.id.dialog_content;
    public static final int dialogTitle = R.id.dialog_title;
    public static final int dialogMessage = R.id.dialog_message;
    public static final int dialogButton = R.id.dialog_button;
}
