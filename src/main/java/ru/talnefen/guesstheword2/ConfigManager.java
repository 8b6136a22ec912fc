/*
 * Reads and writes the game's saved progress and settings in the default shared preferences:
 * current level, coin balance, level order, sound switch, and the answer, opened and letter arrays
 * of an unfinished word. Every setter uses commit, which writes to disk before returning. Every
 * getter falls back to a default when its key is absent, and the remove methods return a key to
 * that state.
 */
package ru.talnefen.guesstheword2;

import android.content.Context;
import android.preference.PreferenceManager;

public class ConfigManager {

    private static final String PREFERENCES_LEVEL = "level", PREFERENCES_COINS = "coins",
            PREFERENCES_LEVELS = "levels", PREFERENCES_ANSWER = "answer", PREFERENCES_OPENED = "opened",
            PREFERENCES_LETTERS = "letters", PREFERENCES_SOUND = "sound";

    /**
     * A fresh install starts at level 1 with 200 coins.
     */
    private static final int PREFERENCES_DEFAULT_LEVEL = 1, PREFERENCES_DEFAULT_COINS = 200;

    private static final boolean PREFERENCES_DEFAULT_SOUND = true;

    private static final String PREFERENCES_DEFAULT_LEVELS = "", PREFERENCES_DEFAULT_ANSWER = "",
            PREFERENCES_DEFAULT_OPENED = "", PREFERENCES_DEFAULT_LETTERS = "";

    public static int level(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREFERENCES_LEVEL, PREFERENCES_DEFAULT_LEVEL);
    }

    public static void level(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREFERENCES_LEVEL, value).commit();
    }

    public static int coins(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREFERENCES_COINS, PREFERENCES_DEFAULT_COINS);
    }

    public static void coins(Context context, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREFERENCES_COINS, value).commit();
    }

    /**
     * Char arrays are stored as strings. String.valueOf keeps '\0' characters, so empty slots
     * survive the round trip, and an absent key gives an empty array.
     */
    public static char[] answer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_ANSWER, PREFERENCES_DEFAULT_ANSWER).toCharArray();
    }

    public static void answer(Context context, char[] value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCES_ANSWER, String.valueOf(value)).commit();
    }

    public static char[] opened(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_OPENED, PREFERENCES_DEFAULT_OPENED).toCharArray();
    }

    public static void opened(Context context, char[] value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCES_OPENED, String.valueOf(value)).commit();
    }

    public static char[] letters(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_LETTERS, PREFERENCES_DEFAULT_LETTERS).toCharArray();
    }

    public static void letters(Context context, char[] value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCES_LETTERS, String.valueOf(value)).commit();
    }

    public static void removeLevels(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREFERENCES_LEVELS).commit();
    }

    public static void removeAnswer(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREFERENCES_ANSWER).commit();
    }

    public static void removeOpened(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREFERENCES_OPENED).commit();
    }

    public static void removeLetters(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREFERENCES_LETTERS).commit();
    }

    /**
     * Levels are stored as a comma-separated list such as "3,1,2". With nothing stored, the
     * default string "1,2,...,200" is built and parsed, so the result is ascending order from 1 to
     * 200.
     */
    public static int[] levels(Context context) {
        // Default order: levels 1..200
        int[] value = new int[200];
        for (int i = 0; i < value.length; i++) {
            value[i] = i + 1;
        }

        StringBuilder builder = new StringBuilder();
        for (int level : value) {
            builder.append(level);
            builder.append(',');
        }
        builder.deleteCharAt(builder.length() - 1);

        // Any entry that is not an integer makes parseInt throw NumberFormatException.
        String[] levels = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCES_LEVELS, builder.toString()).split(",");

        value = new int[levels.length];
        for (int i = 0; i < value.length; i++) {
            value[i] = Integer.parseInt(levels[i]);
        }

        return value;
    }

    /**
     * value must hold at least one level, because an empty array leaves the builder empty and
     * deleteCharAt(-1) throws.
     */
    public static void levels(Context context, int[] value) {
        StringBuilder builder = new StringBuilder();
        for (int level : value) {
            builder.append(level);
            builder.append(',');
        }
        builder.deleteCharAt(builder.length() - 1);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREFERENCES_LEVELS, builder.toString()).commit();
    }

    /**
     * Sound is on unless it has been turned off.
     */
    public static boolean sound(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREFERENCES_SOUND, PREFERENCES_DEFAULT_SOUND);
    }

    public static void sound(Context context, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREFERENCES_SOUND, value).commit();
    }

}
