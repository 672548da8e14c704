/*
 * Process-wide holder of GameSettings and a Context that reads and changes the player's stored
 * coin total. initInstance must run before getInstance, and a second call replaces the instance.
 */
package app.ads2;

import android.content.Context;

import app.settings.GameSettings;
import app.levelgen.Level;

public class DataProvider {

    static DataProvider instance;
    GameSettings settings;
    Context context;

    private DataProvider(GameSettings settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    public static DataProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Data provider not instanciated. Call initInstance from your main activity.");
        }
        return instance;
    }

    public static void initInstance(GameSettings settings, Context context) {
        instance = new DataProvider(settings, context);
    }

    public int getCoins() {
        return settings.getTotalSavedScore();
    }

    /**
     * Gems and tokens both read the saved games total from settings.
     */
    public int getGems() {
        return settings.getTotalSavedGames();
    }

    public int getTokens() {
        return settings.getTotalSavedGames();
    }

    public GameSettings getSettings() {
        return settings;
    }

    /**
     * The amount is added to the current total and written back, so a negative argument lowers the
     * coin count.
     */
    public void addCoins(int coins) {
        settings.setTotalSavedScore(getCoins() + coins);
    }

    /**
     * Adds the level's coin reward and always returns false.
     */
    public boolean grantReward(Level level) {
        addCoins(level.getCoinReward());
        return false;
    }
}
