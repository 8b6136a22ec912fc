/*
 * Loads two sounds into a single-stream SoundPool and plays them, normally only while the sound
 * setting is on. basic(true) ignores that setting, and basic(false) plays nothing.
 */
package ru.talnefen.guesstheword2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

    private Context context;

    private SoundPool soundPool;

    private int win, basic;

    public SoundManager(Context context) {
        this.context = context;

        // One stream at a time, on the ring stream. Loading is asynchronous, so a play call made
        // before loading finishes may be silent.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);

        basic = soundPool.load(context, R.raw.basic, 1);
        win = soundPool.load(context, R.raw.win, 1);
    }

    public void basic() {
        if (ConfigManager.sound(context)) {
            soundPool.play(basic, 1, 1, 1, 0, 1.0f);
        }
    }

    public void basic(boolean force) {
        if (force) {
            soundPool.play(basic, 1, 1, 1, 0, 1.0f);
        }
    }

    public void win() {
        if (ConfigManager.sound(context)) {
            soundPool.play(win, 1, 1, 1, 0, 1.0f);
        }
    }

}
