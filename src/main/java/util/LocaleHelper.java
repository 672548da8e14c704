/*
 * Makes a context whose resources use the given language, and also sets that language as the
 * process default locale.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public abstract class LocaleHelper {

    /**
     * A context whose resources use the given language.
     */
    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the default for the whole process, not only for the returned context.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
