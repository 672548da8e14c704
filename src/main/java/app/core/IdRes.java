package app.core;

/**
 * View ids under the names the code uses.
 */
public abstract class IdRes {
    // rewarded dialog
    public static final int h0 = app.core.R.id.rewarded_info;
    public static final int g0 = app.core.R.id.rewarded_ok;
    public static final int l = app.core.R.id.rewarded_cancel;
    // promo dialog
    public static final int W = app.core.R.id.promo_layout;
    // menu dialog
    public static final int R = app.core.R.id.menu_ads;
    public static final int x = app.core.R.id.menu_panel;
    public static final int e0 = app.core.R.id.menu_title;
    public static final int C = app.core.R.id.menu_new_game;
    public static final int G = app.core.R.id.menu_settings;
    public static final int B = app.core.R.id.menu_help;
    public static final int y = app.core.R.id.menu_no_ads;
    public static final int F = app.core.R.id.menu_highscores;
    public static final int A = app.core.R.id.menu_global_scores;
    public static final int D = app.core.R.id.menu_privacy;
    public static final int I = app.core.R.id.menu_terms;
    public static final int z = app.core.R.id.menu_quit;
    public static final int H = app.core.R.id.menu_share;
    public static final int E = app.core.R.id.menu_rate;
    // score dialogs
    public static final int classic_table_layout = app.core.R.id.classic_table_layout;
    public static final int result_title = app.core.R.id.result_title;
    public static final int result_table = app.core.R.id.result_table;
    public static final int result_content = app.core.R.id.result_content;
    public static final int result_close_button = app.core.R.id.result_close_button;
    public static final int result_save_button = app.core.R.id.result_save_button;
    public static final int full_ad_layout = app.core.R.id.full_ad_layout;
    public static final int name_title = app.core.R.id.name_title;
    public static final int name_prompt = app.core.R.id.name_prompt;
    public static final int name_input = app.core.R.id.name_input;
    public static final int name_content = app.core.R.id.name_content;
    public static final int name_spacer = app.core.R.id.name_spacer;
    public static final int name_submit_button = app.core.R.id.name_submit_button;
    public static final int name_cancel_button = app.core.R.id.name_cancel_button;
    public static final int error_title = app.core.R.id.error_title;
    public static final int error_message = app.core.R.id.error_message;
    public static final int error_content = app.core.R.id.error_content;
    public static final int error_ok_button = app.core.R.id.error_ok_button;
    // message dialog (update, help, about)
    public static final int dialogRoot = app.core.R.id.dialog_root;
    public static final int dialogContent = app.core.R.id.dialog_content;
    public static final int dialogTitle = app.core.R.id.dialog_title;
    public static final int dialogMessage = app.core.R.id.dialog_message;
    public static final int dialogButton = app.core.R.id.dialog_button;
}
