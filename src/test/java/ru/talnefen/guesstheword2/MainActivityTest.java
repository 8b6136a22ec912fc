/*
 * Drives MainActivity through its views under Robolectric and checks level, coins, tiles, saved
 * progress and sounds. Helpers turn a view group into a string with one char per button ("_" for
 * empty), so string positions match child indexes. The assertions rely on the first level word
 * being "КОТ", a start of 200 coins and Russian strings. JUnit creates a new instance for each
 * test, so every test starts from a freshly built activity.
 */
package ru.talnefen.guesstheword2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so start() has already drawn
     * the views.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    private MainActivity activity = controller.get();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String views(int id) {
        StringBuilder builder = new StringBuilder();
        ViewGroup group = activity.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView view = (TextView) group.getChildAt(i);
            // Every button adds exactly one char, which lets tap use indexOf as a child index.
            builder.append(view.length() > 0 ? view.getText() : "_");
        }
        return builder.toString();
    }

    private String sorted(char[] letters) {
        // Blanks and '\0' are dropped and the rest sorted, so "_ТК_О" becomes "КОТ" regardless of
        // tile order.
        char[] value = String.valueOf(letters).replaceAll("[_\0]", "").toCharArray();
        Arrays.sort(value);
        return String.valueOf(value);
    }

    private String left() {
        return sorted(views(R.id.letters).toCharArray());
    }

    private void tap(String word) {
        // Each letter is clicked on the first visible tile showing it; the tile string is re-read
        // after each tap because the tapped tile turns blank.
        for (char letter : word.toCharArray()) {
            ((ViewGroup) activity.findViewById(R.id.letters)).getChildAt(views(R.id.letters).indexOf(letter)).performClick();
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String openAndPlace() {
        click(R.id.open);
        String opened = views(R.id.answer);
        // Taps the first word letter that the hint did not reveal: with "_О_" opened, "КОТ" minus
        // "О" is "КТ", so 'К' is tapped.
        tap(String.valueOf("КОТ".replace(opened.replace("_", ""), "").charAt(0)));
        return opened;
    }

    private boolean played(int id) {
        // Reaches the activity's private soundManager and its soundPool by reflection, then asks
        // Robolectric's shadow whether the resource was played.
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "soundManager"), "soundPool");
        return shadowOf(pool).wasResourcePlayed(id);
    }

    @Test
    public void startAppliesLanguageAndOpensCurrentLevel() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language", "ru").commit();
        App app = new App();
        // App's locale is checked by calling attachBaseContext directly on a new App.
        app.attachBaseContext(activity.getApplication());
        assertEquals("ru", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        assertTrue(activity.getApplication() instanceof App);
        assertEquals("Уровень 1", text(R.id.level));
        assertEquals("Монеты: 200", text(R.id.coins));
        assertEquals("___", views(R.id.answer));
        assertEquals(14, left().length());
    }

    @Test
    public void guessingWordWinsLevel() {
        tap("КО");
        assertTrue(played(R.raw.basic));
        ((ViewGroup) activity.findViewById(R.id.answer)).getChildAt(1).performClick();
        assertEquals("К__", views(R.id.answer));
        assertEquals(13, left().length());

        tap("ОТ");
        assertTrue(played(R.raw.win));
        assertEquals("Уровень 2", text(R.id.level));
        // 200 plus the prize of 10.
        assertEquals("Монеты: 210", text(R.id.coins));
        assertEquals(0, ConfigManager.answer(activity).length);
    }

    @Test
    public void fullWrongAnswerStaysAndLastLevelLeadsToFirst() {
        tap("ТОК");
        String letters = views(R.id.letters);
        // With "ТОК" filling every cell, this extra tap and the open click change nothing and cost
        // nothing.
        tap(letters.replace("_", "").substring(0, 1));
        click(R.id.open);
        assertEquals("ТОК", views(R.id.answer));
        assertEquals(letters, views(R.id.letters));
        assertEquals("Монеты: 200", text(R.id.coins));

        // This test relies on level 200 being the last, so winning it must wrap to level 1.
        ConfigManager.level(activity, 200);
        // A new activity is built so start() reads the changed level.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap("ПОБЕДА");
        assertEquals("Уровень 1", text(R.id.level));
    }

    @Test
    public void openHintCostsCoinsAndStays() {
        click(R.id.open);
        String answer = views(R.id.answer);
        // indexOf of the revealed letter gives its cell; clicking an opened cell leaves it in
        // place.
        int opened = answer.indexOf(answer.replace("_", ""));
        ((ViewGroup) activity.findViewById(R.id.answer)).getChildAt(opened).performClick();
        assertEquals(answer, views(R.id.answer));
        assertEquals("КОТ".charAt(opened), answer.charAt(opened));
        assertEquals(13, left().length());
        // 200 minus the open price of 50.
        assertEquals(150, ConfigManager.coins(activity));
    }

    @Test
    public void hintsRefusedWhenCoinsShort() {
        // 40 is below both hint prices, so both clicks are refused and the last toast is no_coins.
        ConfigManager.coins(activity, 40);
        String letters = views(R.id.letters);
        click(R.id.open);
        click(R.id.needed);
        assertEquals(activity.getString(R.string.no_coins), ShadowToast.getTextOfLatestToast());
        assertEquals(40, ConfigManager.coins(activity));
        assertEquals(letters, views(R.id.letters));
    }

    @Test
    public void neededLeavesWordLetters() {
        click(R.id.needed);
        // After paying 100, only the word's own letters remain as tiles.
        assertEquals("КОТ", left());
        assertEquals(100, ConfigManager.coins(activity));
    }

    @Test
    public void neededAndShuffleKeepLettersStillMissing() {
        // With an alphabet of just "А", every filler tile is 'А', so needed must leave only 'О'
        // and 'Т'.
        WordManager wordManager = new WordManager(14, new Random(), "А".toCharArray());
        wordManager.generate("КОТ".toCharArray());
        wordManager.add(wordManager.letter(String.valueOf(wordManager.letters()).indexOf('К')));
        wordManager.add(wordManager.letter(String.valueOf(wordManager.letters()).indexOf('А')));
        wordManager.needed();
        assertEquals("ОТ", sorted(wordManager.letters()));
        wordManager.shuffle();
        assertEquals("ОТ", sorted(wordManager.letters()));
    }

    @Test
    public void shuffleKeepsLettersLeft() {
        tap("К");
        click(R.id.shuffle);
        assertEquals(13, left().length());
        // Letters are sorted, so 'О' comes before 'Т'.
        assertTrue(left().matches(".*О.*Т.*"));
    }

    @Test
    public void clearKeepsOpenedCells() {
        String opened = openAndPlace();
        assertTrue(activity.findViewById(R.id.clear).isEnabled());
        click(R.id.clear);
        assertEquals(opened, views(R.id.answer));
        // Only the hint-opened letter remains, so clear has nothing left to remove and is
        // disabled.
        assertFalse(activity.findViewById(R.id.clear).isEnabled());
    }

    @Test
    public void progressKeptAcrossRestart() {
        String opened = openAndPlace();
        String answer = views(R.id.answer), letters = views(R.id.letters);
        // Recreating runs onPause, which saves the round, then onCreate, which restores it.
        activity = controller.recreate().get();
        assertEquals(answer, views(R.id.answer));
        assertEquals(letters, views(R.id.letters));
        assertEquals("Монеты: 150", text(R.id.coins));
        click(R.id.clear);
        assertEquals(opened, views(R.id.answer));
    }

    @Test
    public void soundOffSilencesLetters() {
        click(R.id.sound);
        tap("К");
        assertFalse(ConfigManager.sound(activity));
        assertFalse(played(R.raw.basic));
        click(R.id.sound);
        // Switching sound back on plays the basic sound.
        assertTrue(played(R.raw.basic));
    }

}
