/*
 * Runs a word-guessing screen: the player builds the hidden word from fourteen letter tiles and
 * can spend coins on hints. WordManager holds the round's answer, opened cells and tiles, while
 * ConfigManager persists level, coins, sound and an unfinished round. start picks the word and
 * restores any saved round, each tap changes WordManager and then calls check or update, and
 * update rebuilds every button from WordManager's arrays. onPause saves the round so the next
 * start resumes it.
 */
package ru.talnefen.guesstheword2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends Activity {

    /**
     * Counts are tiles per round and coin amounts; PRICE_OPEN and PRICE_NEEDED go through pay,
     * PRIZE is added on each win.
     */
    private static final int LETTERS = 14, PRICE_OPEN = 50, PRICE_NEEDED = 100, PRIZE = 10;

    private WordManager wordManager;
    private SoundManager soundManager;

    private TextView level, coins;
    private ViewGroup answer, letters;
    private Button clear;
    private CheckBox sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        level = findViewById(R.id.level);
        coins = findViewById(R.id.coins);
        answer = findViewById(R.id.answer);
        letters = findViewById(R.id.letters);
        clear = findViewById(R.id.clear);
        sound = findViewById(R.id.sound);

        wordManager = new WordManager(LETTERS, new Random(), getString(R.string.alphabet).toCharArray());
        soundManager = new SoundManager(this);

        start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConfigManager.answer(this, wordManager.answer());
        ConfigManager.opened(this, wordManager.opened());
        ConfigManager.letters(this, wordManager.letters());
    }

    private void start() {
        String[] words = getString(R.string.words).split(" ");
        // levels() maps a level to a 1-based word number: if level is 1 and levels()[0] is 3,
        // words[2] is used.
        wordManager.generate(words[ConfigManager.levels(this)[ConfigManager.level(this) - 1] - 1].toCharArray());

        // generate always runs first; a non-empty saved answer then overwrites its fresh layout
        // with the saved round.
        if (ConfigManager.answer(this).length > 0) {
            wordManager.answer(ConfigManager.answer(this));
            wordManager.opened(ConfigManager.opened(this));
            wordManager.letters(ConfigManager.letters(this));
        }

        sound.setChecked(ConfigManager.sound(this));
        update();
    }

    private void update() {
        level.setText(getString(R.string.level, ConfigManager.level(this)));
        coins.setText(getString(R.string.coins, ConfigManager.coins(this)));
        clear.setEnabled(wordManager.contains());

        answer.removeAllViews();
        for (int i = 0; i < wordManager.answer().length; i++) {
            // The loop index is copied because a lambda can only capture an effectively final
            // variable.
            int position = i;
            button(answer, wordManager.answer()[i]).setOnClickListener(view -> remove(position));
        }

        letters.removeAllViews();
        for (int i = 0; i < wordManager.letters().length; i++) {
            int position = i;
            Button button = button(letters, wordManager.letters()[i]);
            button.setOnClickListener(view -> letter(position));
            // INVISIBLE keeps the used tile's space, so child index stays equal to the letters()
            // index each listener was given.
            if (button.length() == 0) button.setVisibility(View.INVISIBLE);
        }
    }

    private Button button(ViewGroup parent, char letter) {
        Button button = new Button(this);
        // trim turns a blank char such as a space or '\0' into empty text, which marks a used tile
        // or empty cell.
        button.setText(String.valueOf(letter).trim());
        parent.addView(button);
        return button;
    }

    private void letter(int position) {
        // Once every cell is filled, further tile taps are ignored until a cell is removed.
        if (wordManager.filled()) return;
        wordManager.add(wordManager.letter(position));
        soundManager.basic();
        check();
    }

    private void remove(int position) {
        // The sound plays only when remove reports a change, but the views are redrawn either way.
        if (wordManager.remove(position)) soundManager.basic();
        update();
    }

    private void check() {
        // A full but wrong answer is kept on screen; only a correct full answer wins.
        if (!wordManager.filled() || !wordManager.guessed()) {
            update();
            return;
        }

        soundManager.win();
        ConfigManager.coins(this, ConfigManager.coins(this) + PRIZE);
        // The saved round is dropped so start generates the next word instead of restoring this
        // one.
        ConfigManager.removeAnswer(this);
        ConfigManager.removeOpened(this);
        ConfigManager.removeLetters(this);

        int next = ConfigManager.level(this) + 1;
        // After the last level the stored order is removed and play returns to level 1.
        if (next > ConfigManager.levels(this).length) {
            ConfigManager.removeLevels(this);
            next = 1;
        }
        ConfigManager.level(this, next);
        start();
    }

    private boolean pay(int price) {
        // Equal coins are enough: with 50 coins an open hint is bought and leaves 0.
        if (ConfigManager.coins(this) < price) {
            Toast.makeText(this, R.string.no_coins, Toast.LENGTH_SHORT).show();
            return false;
        }
        ConfigManager.coins(this, ConfigManager.coins(this) - price);
        return true;
    }

    public void open(View view) {
        // filled is checked before pay, so no coins are taken when the answer is already full.
        if (wordManager.filled() || !pay(PRICE_OPEN)) return;
        wordManager.open();
        check();
    }

    public void needed(View view) {
        if (!pay(PRICE_NEEDED)) return;
        wordManager.needed();
        update();
    }

    public void shuffle(View view) {
        wordManager.shuffle();
        update();
    }

    public void clear(View view) {
        wordManager.clear();
        update();
    }

    public void sound(View view) {
        // The preference is saved before SoundManager is told the new state.
        ConfigManager.sound(this, sound.isChecked());
        soundManager.basic(sound.isChecked());
    }

}
