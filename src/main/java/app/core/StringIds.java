/*
 * Copies R.string values into int constants. The two numbered constants point at theme strings,
 * and the rest keep their resource names, some changed to camel case. Each holds only a resource
 * id, so the text still has to be looked up through the app's resources.
 */
package app.core;

/**
 * Reserved string ids, and string ids under the names the code uses.
 */
public abstract class StringIds {
    /**
     * Keeps these string ids reachable under fixed names.
     */
    public static final int STRING_ID_1 = R.string.appThemeDark;

    /**
     * Like STRING_ID_1, this holds only the id; reading the theme text needs a resources lookup.
     */
    public static final int STRING_ID_2 = R.string.appThemeGreen;

    /**
     * This holds the id of the string resource, not the key text; the key is read from resources
     * at run time.
     */
    public static final int appMetricaApiKey = R.string.appmetrica_api_key;
    public static final int appName = R.string.app_name;
    public static final int duelRules = R.string.duel_rules;
    public static final int helpTitle = R.string.help_title;
    public static final int helpText = R.string.help_text;
    public static final int ok = R.string.ok;
    public static final int about = R.string.about;
    public static final int removeAds = R.string.remove_ads;
    public static final int globalScores = R.string.global_scores;
    public static final int shareSubject = R.string.share_subject;
    public static final int shareText = R.string.share_text;
    public static final int shareVia = R.string.share_via;
    public static final int score_label = R.string.score_label;
    public static final int total_score_label = R.string.total_score_label;
    public static final int games_played_label = R.string.games_played_label;
    public static final int bonus_label = R.string.bonus_label;
    public static final int bonus_suffix = R.string.bonus_suffix;
    public static final int bonus_none = R.string.bonus_none;
    public static final int saving_message = R.string.saving_message;
    public static final int updateTitle = R.string.update_title;
    public static final int updateMessage = R.string.update_message;
    public static final int updateButton = R.string.update_button;
}
