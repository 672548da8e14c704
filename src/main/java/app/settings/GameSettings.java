/*
 * Reads and writes one game's settings, counters and scores in a PrefsStore, building each key
 * from the "obbevel." prefix and gameId. Toggles and profile values shared across games sit beside
 * them. The constructor may first fold the hashed scores kept by VerifiedGameSettings into the
 * plain score keys. It then checks isAdsDisabled and raises the static adsDisabled flag on the
 * tracking activity. Each getter supplies its own default, so a key that was never set reads as
 * that default.
 */
package app.settings;

import android.content.Context;

import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

import java.util.UUID;

import app.util.PrefsStore;

/**
 * Settings kept in PrefsStore. Keys under "obbevel.<gameId>." belong to one game. The
 * "obbevel.game.*", "obbevel.score.*", "obbevel.bonus.removead" and "obbevel.device.id" keys are shared by
 * every game that uses the same store.
 */
public class GameSettings {
    Context context;
    /**
     * Each instance opens its own PrefsStore on the given context; subclasses use it directly to
     * write raw keys.
     */
    protected PrefsStore store;

    protected String gameId;

    public GameSettings(Context context, String gameId) {
        this(context, gameId, true);
    }

    public GameSettings(Context context, String gameId, boolean legacyScores) {
        this.context = context;
        this.store = new PrefsStore(context);
        this.gameId = gameId;

        if (legacyScores) {
            // VerifiedGameSettings always passes false here, so only a plain GameSettings built
            // with true runs this migration.
            migrateLegacyScores(context, gameId);
        }

        // This class only ever sets the static flag to true and never clears it.
        if (isAdsDisabled()) {
            ObbevelCBAndTrackActivity.adsDisabled = true;
        }
    }

    private void migrateLegacyScores(Context context, String gameId) {
        // The helper is built with legacyScores false, and its own constructor always passes false
        // here, so building it cannot start another migration. Its getters read the hashed keys
        // and return 0 for a missing, non-positive or mismatched score.
        GameSettings verifiedGameSettings = new VerifiedGameSettings(context, gameId, false);

        int global = verifiedGameSettings.getSavedScore();
        int total = verifiedGameSettings.getTotalSavedScore();

        int oldScore = this.store.getInt("obbevel." +
                gameId + ".savedScore",  -1);

        // Example: a plain savedScore of 10 and a verified score of 40 store 50, while a missing
        // plain key reads -1 and counts as 0. setSavedScore is virtual, so a subclass override
        // decides where the sum is written.
        if (global >= 0) {
            if (oldScore < 0) oldScore = 0;
            setSavedScore(oldScore + global);

            // Once the hashed key is removed, the helper reads 0 next time, so a repeated
            // migration stores the same plain value again instead of adding the hashed score
            // twice.
            this.store.remove("obbevel." +
                    gameId + ".saveds");
        }

        int oldTotal = this.store.getInt("obbevel." +
                gameId + ".total.savedScore", -1);

        // The total is merged the same way: a plain total of 7 plus a hashed total of 3 stores 10,
        // and then the hashed total key is removed.
        if (total >= 0) {
            if (oldTotal < 0) oldTotal = 0;
            setTotalSavedScore(oldTotal + total);

            this.store.remove("obbevel." +
                    gameId + ".total.savedts");
        }
    }

    /**
     * The key gets the "obbevel.<gameId>." prefix. getInt, putInt, getBoolean and putBoolean use the
     * key exactly as given.
     */
    public String readString(String key, String defaultValue) {
        return this.store.getString("obbevel." + gameId + "." + key, defaultValue);
    }

    public void incrementGameStarts() {
        // On a fresh store the first call reads the default 0 and stores 1; the read and the write
        // are separate store calls.
        int gameStarts = store.getInt("obbevel." + gameId + ".gamestarts", 0) + 1;
        store.putInt("obbevel." + gameId + ".gamestarts", gameStarts);
    }

    public void incrementGamesNum() {
        int gamesNum = store.getInt("obbevel." + gameId + ".gamesnum", 0) + 1;
        store.putInt("obbevel." + gameId + ".gamesnum", gamesNum);
    }

    public void incrementStartAdShow() {
        int startAdShow = store.getInt("obbevel." + gameId + ".startadshow", 0) + 1;
        store.putInt("obbevel." + gameId + ".startadshow", startAdShow);
    }

    public boolean isAdsRemoved() {
        return store.getBoolean("obbevel.bonus.removead", false);
    }

    // Ads are off when forced, bought, or after 100000 ad clicks
    public boolean isAdsDisabled() {
        return ObbevelCBAndTrackActivity.forceNoAds || isAdsRemoved() || getAdClicks() >= 100000;
    }

    public boolean isBonusOpen3() {
        return store.getBoolean("obbevel." + gameId + ".bonusOpen3", false);
    }

    public boolean isBonusOpen4() {
        return store.getBoolean("obbevel." + gameId + ".bonusOpen4", false);
    }

    public void setRemoveAds(boolean value) {
        store.putBoolean("obbevel.bonus.removead", value);
    }

    public void setBonusOpen3(boolean value) {
        store.putBoolean("obbevel." + gameId + ".bonusOpen3", value);
    }

    public void setBonusOpen4(boolean value) {
        store.putBoolean("obbevel." + gameId + ".bonusOpen4", value);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public void setGlobalSavedScore(int globalSavedScore) {
        // Kept under its own key, apart from savedScore and from the hashed score keys.
        store.putInt("obbevel." + gameId + ".globalSavedScore", globalSavedScore);
    }

    public void setTotalGlobalSavedScore(int globalSavedScore) {
        store.putInt("obbevel." + gameId + ".total.globalSavedScore", globalSavedScore);
    }

    public void putInt(String key, int value) {
        store.putInt(key, value);
    }

    public void setMusicOn(boolean canPlayMusic) {
        store.putBoolean("obbevel.game.canPlayMusic", canPlayMusic);
    }

    public void setHints(int hints) {
        store.putInt("obbevel." + gameId + ".hints", hints);
    }

    public void setSkips(int skips) {
        store.putInt("obbevel." + gameId + ".skips", skips);
    }

    public void setNotificationsOn(boolean pushNotif) {
        store.putBoolean("obbevel.game.pushNotif", pushNotif);
    }

    public void setScoreName(String scoreName) {
        store.putString("obbevel.score.name", scoreName);
    }

    public void setSavedPosition(int savedPosition) {

        store.putInt("obbevel." +
                gameId + ".savedPosition", savedPosition);
    }

    public void setSavedScore(int savedScore) {

        store.putInt("obbevel." +
                gameId + ".savedScore", savedScore);
    }

    public void setTotalSavedGames(int totalSavedGames) {

        store.putInt("obbevel." +
                gameId + ".total.savedGames", totalSavedGames);
    }

    public void setTotalSavedScore(int savedScore) {

        store.putInt("obbevel." +
                gameId + ".total.savedScore", savedScore);
    }

    public void setScoreTab(String tab) {
        store.putString("obbevel.score.tab", tab);
    }

    public void setHintsOn(boolean showHint) {
        store.putBoolean("obbevel.game.showHint", showHint);
    }

    public boolean isNotificationsOn() {
        return store.getBoolean("obbevel.game.pushNotif", true);
    }

    public void setShowStats(boolean canShowPopup) {
        store.putBoolean("obbevel.game.canShowPopup", canShowPopup);
    }

    /**
     * Defaults to false, while every other obbevel.game toggle getter in this class defaults to
     * true.
     */
    public boolean isHintsOn() {
        return store.getBoolean("obbevel.game.showHint", false);
    }

    public void setSoundOn(boolean canSound) {
        store.putBoolean("obbevel.game.canSound", canSound);
    }

    public boolean isShowStats() {
        return store.getBoolean("obbevel.game.canShowPopup", true);
    }

    /**
     * Unlike putInt and putBoolean, this adds the "obbevel.<gameId>." prefix, so readString can read
     * the value back.
     */
    public void putString(String key, String value) {
        store.putString("obbevel." + gameId + "." + key, value);
    }

    public boolean isVibroOn() {
        return store.getBoolean("obbevel.game.canVibrate", true);
    }

    public void setVibroOn(boolean canVibrate) {
        store.putBoolean("obbevel.game.canVibrate", canVibrate);
    }

    public boolean isAdsOn() {
        // Reads the videoOffer toggle, which isAdsDisabled does not consult.
        return store.getBoolean("obbevel.game.videoOffer", true);
    }

    public void setAdsOn(boolean videoOffer) {
        store.putBoolean("obbevel.game.videoOffer", videoOffer);
    }

    public int getAdClicks() {
        // isAdsDisabled compares this count against 100000. This class has no dedicated setter, so
        // here the count can only be written through putInt with the full key.
        return store.getInt("obbevel." + gameId + ".adclicks", 0);
    }

    public boolean getBoolean(String key, boolean def) {
        return store.getBoolean(key, def);
    }

    public String getDeviceId() {
        // Generated once: the first call stores a random UUID under a key shared by all games, and
        // later calls return that stored string.
        String res = store.getString("obbevel.device.id", null);
        if (res == null) {
            res = UUID.randomUUID().toString();
            store.putString("obbevel.device.id", res);
        }
        return res;
    }

    public int getGameStarts() {
        return store.getInt("obbevel." + gameId + ".gamestarts", 0);
    }

    public int getGamesNum() {
        return store.getInt("obbevel." + gameId + ".gamesnum", 0);
    }

    public int getGlobalSavedScore() {
        return store.getInt("obbevel." + gameId + ".globalSavedScore", 0);
    }

    public int getTotalGlobalSavedScore() {
        return store.getInt("obbevel." + gameId + ".total.globalSavedScore", 0);
    }

    public int getInt(String key, int def) {
        return store.getInt(key, def);
    }

    public boolean isMusicOn() {
        return store.getBoolean("obbevel.game.canPlayMusic", true);
    }

    public int getHints() {
        // A negative stored count reads as 0, so -2 gives 0 and 3 gives 3; the key is read twice.
        if (store.getInt("obbevel." + gameId + ".hints", 0) < 0) return 0;
        return store.getInt("obbevel." + gameId + ".hints", 0);
    }

    public int getSkips() {
        // Skips are clamped the same way as hints.
        if (store.getInt("obbevel." + gameId + ".skips", 0) < 0) return 0;
        return store.getInt("obbevel." + gameId + ".skips", 0);
    }

    public String getSavedAddon() {
        // There is no dedicated setter, but putString("savedAddon", value) writes this same
        // prefixed key; an unset key returns null.
        return store.getString("obbevel." + gameId + ".savedAddon", null);
    }

    public String getScoreName() {
        // Returns an empty string rather than null when no name was ever set.
        return store.getString("obbevel.score.name", "");
    }

    public int getSavedPosition() {
        int res = store.getInt("obbevel." +
                gameId + ".savedPosition", 0);
        return res;
    }

    public int getSavedScore() {
        int res = store.getInt("obbevel." +
                gameId + ".savedScore", 0);
        return res;
    }

    public int getTotalSavedGames() {
        int res = store.getInt("obbevel." +
                gameId + ".total.savedGames", 0);
        return res;
    }

    public int getTotalSavedScore() {
        int res = store.getInt("obbevel." +
                gameId + ".total.savedScore", 0);
        return res;
    }

    public String getScoreTab() {
        // Defaults to the "classic" tab until setScoreTab stores another one.
        String res = store.getString("obbevel.score.tab", "classic");
        return res;
    }

    public boolean isSoundOn() {
        return store.getBoolean("obbevel.game.canSound", true);
    }

    public int getStartAdShow() {
        return store.getInt("obbevel." + gameId + ".startadshow", 0);
    }

    /** The buyer of the unlimited game or a subscription owns the whole app. */
    public boolean isAppBought() {
        // Read without the "obbevel." prefix, so this key is distinct from every other key in this
        // class.
        return store.getBoolean("subscription_issued", false);
    }

    /** How many interstitial slots go to one promo showing. */
    public int getAdFrequency() {
        // Defaults to 1 when the game has no stored frequency.
        return store.getInt("obbevel." + gameId + ".adFrequency", 1);
    }

    /** What the player shares: the levels solved. */
    public int getShareValue() {
        return getTotalSavedGames();
    }

    /** The label purchases are tracked under: the levels solved. */
    public int getTrackingLabel() {
        return getTotalSavedGames();
    }
}
