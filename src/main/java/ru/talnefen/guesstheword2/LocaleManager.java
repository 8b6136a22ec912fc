/*
 * Reads the saved interface language and builds a Context whose resources use it. Callers take the
 * language from getLanguage and pass it to setLocale, then work with the returned Context.
 */
package ru.talnefen.guesstheword2;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleManager {

    private static final String PREFERENCES_LANGUAGE = "language";

    public static String getLanguage(Context context) {
        // When no "language" preference is stored, the default Locale's language code is returned,
        // so a stored value always wins.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // This changes the JVM-wide default, so later getLanguage calls fall back to this language
        // rather than the device's.
        Locale.setDefault(locale);

        // The configuration is copied, so the passed context keeps its own configuration and only
        // the returned context uses the new locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

}
