/*
 * Wraps the default shared preferences. The typed getters return the given default when a key is
 * absent. Each setter opens its own editor and commits before it returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, written at once.
 */
public class PrefsStore {
	private final SharedPreferences prefs;

	public PrefsStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public void putInt(String key, int value) {
		// commit writes to storage on the calling thread and its boolean result is dropped, so a
		// call from the UI thread waits for the write.
		prefs.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
