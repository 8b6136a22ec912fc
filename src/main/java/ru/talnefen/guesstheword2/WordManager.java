/*
 * Holds one round of the word puzzle: the target word, the player's answer slots, the slots
 * revealed as hints and a pool of letters to pick from, with '\0' marking an empty slot in each.
 * generate starts a round and fills the pool through shuffle. letter takes a pool letter out, add
 * puts it into the first free answer slot, and remove sends it back. open and needed are hints,
 * and filled and guessed test the answer. The getters return the live arrays and the setters
 * replace them without copying.
 */
package ru.talnefen.guesstheword2;

import com.yandex.metrica.YandexMetrica;

import java.util.Arrays;
import java.util.Random;

public class WordManager {

    /**
     * New char arrays start filled with this value, so every slot begins empty.
     */
    private static final char EMPTY_LETTER = '\0';

    /**
     * Size of the letter pool that generate creates.
     */
    private int max;

    private char[] answer;
    private char[] letters;
    private char[] opened;
    private char[] word;
    private char[] alphabet;
    /**
     * Index of the slot that add last filled; generate, remove and clear reset it to 0.
     */
    private int position;

    private Random random;

    public WordManager(int max, Random random, char[] alphabet) {
        this.max = max;
        this.random = random;
        this.alphabet = alphabet;
    }

    /**
     * answer, opened and the pool all begin empty, so shuffle sees every word letter as missing
     * and writes the letters into the first slots.
     */
    public void generate(char[] value) {
        word = value;
        position = 0;

        answer = new char[word.length];
        opened = new char[word.length];
        letters = new char[max];

        shuffle();
    }

    public char[] letters() {
        return letters;
    }

    public void letters(char[] value) {
        letters = value;
    }

    public char[] answer() {
        return answer;
    }

    public void answer(char[] value) {
        answer = value;
    }

    /**
     * An already empty slot yields '\0'.
     */
    public char letter(int i) {
        char result = letters[i];
        letters[i] = EMPTY_LETTER;
        return result;
    }

    public int position() {
        return position;
    }

    /**
     * Needs a free answer slot; on a full answer the scan runs past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    public int add(char letter) {
        position = 0;
        while (answer[position] != EMPTY_LETTER) {
            position++;
        }

        answer[position] = letter;
        return position;
    }

    /**
     * Refuses hint letters and empty slots. Otherwise the letter goes to the first empty pool
     * slot, not necessarily the slot it came from.
     */
    public boolean remove(int position) {
        if (opened[position] != EMPTY_LETTER || answer[position] == EMPTY_LETTER) return false;

        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == EMPTY_LETTER) {
                letters[i] = answer[position];
                break;
            }
        }

        answer[position] = EMPTY_LETTER;
        this.position = 0;

        return true;
    }

    public char[] opened() {
        return opened;
    }

    public void opened(char[] value) {
        opened = value;
    }

    /**
     * True when the answer holds at least one letter that was not put there by open.
     */
    public boolean contains() {
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] != EMPTY_LETTER && answer[i] != opened[i]) return true;
        }
        return false;
    }

    /**
     * Needs at least one empty answer slot, or the random pick never ends. One copy of the
     * revealed letter is taken out of the pool so it is not offered twice.
     */
    public int open() {
        YandexMetrica.reportEvent("word_show");
        int position;
        do {
            position = random.nextInt(answer.length);
        } while (answer[position] != EMPTY_LETTER);

        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == word[position]) {
                letters[i] = EMPTY_LETTER;
                break;
            }
        }

        answer[position] = word[position];
        opened[position] = word[position];
        return position;
    }

    /**
     * remove skips opened slots, so hint letters survive a clear.
     */
    public void clear() {
        for (int i = 0; i < answer.length; i++) {
            remove(i);
        }

        position = 0;
    }

    public boolean filled() {
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] == EMPTY_LETTER) return false;
        }

        return true;
    }

    public boolean guessed() {
        for (int i = 0; i < word.length; i++) {
            if (word[i] != answer[i]) return false;
        }

        return true;
    }

    /**
     * Keeps in the pool only letters still needed where the answer is wrong, counting repeats.
     * With word ABA, an empty answer and pool AAACB, missing is ABA, so two As and the B stay,
     * while the third A and the C are cleared.
     */
    public void needed() {
        YandexMetrica.reportEvent("words_delete");
        char[] missing = new char[letters.length];

        int count = 0;
        for (int i = 0; i < word.length; i++) {
            if (word[i] != answer[i]) missing[count++] = word[i];
        }

        missing = Arrays.copyOf(missing, count);

        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == EMPTY_LETTER) continue;
            if (!contains(missing, letters[i])) letters[i] = EMPTY_LETTER;
        }
    }

    /**
     * Consumes the match by blanking it in the passed array, so each missing letter can keep at
     * most one pool letter.
     */
    private boolean contains(char[] alphabet, char letter) {
        for (int i = 0; i < alphabet.length; i++) {
            if (alphabet[i] == letter) {
                alphabet[i] = EMPTY_LETTER;
                return true;
            }
        }

        return false;
    }

    /**
     * fillers holds count times the alphabet size random alphabet letters, shuffled; an alphabet
     * of 5 letters and 3 missing letters give 15 fillers. Missing letters take the first usable
     * slots and random fillers the rest.
     */
    public void shuffle() {
        char[] missing = new char[this.letters.length];

        int count = 0;
        for (int i = 0; i < word.length; i++) {
            if (word[i] != answer[i]) missing[count++] = word[i];
        }

        char[] fillers = new char[count * this.alphabet.length];
        for (int i = 0; i < fillers.length; i++) {
            fillers[i] = this.alphabet[random.nextInt(this.alphabet.length)];
        }

        for (int i = 0; i < fillers.length; i++) {
            int change = i + random.nextInt(fillers.length - i);
            char temp = fillers[i];
            fillers[i] = fillers[change];
            fillers[change] = temp;
        }

        // Place the still missing letters, then fill the remaining slots with random ones
        int index = 0;
        int slot = 0;
        for (; slot < missing.length && index < count; slot++) {
            if (missing[index] == EMPTY_LETTER) break;
            // While count is below the word length, empty slots are skipped and stay empty. When
            // count equals it, which also happens when every placed letter is wrong and nothing is
            // opened, empty slots are overwritten too.
            if (count != word.length && this.letters[slot] == EMPTY_LETTER) continue;
            this.letters[slot] = missing[index++];
        }

        for (; slot < this.letters.length; slot++) {
            if (count != word.length && this.letters[slot] == EMPTY_LETTER) continue;
            this.letters[slot] = fillers[random.nextInt(fillers.length)];
        }

        // Swaps each non-empty slot with a random non-empty slot at or after it. Slot i itself
        // qualifies, so the retry loop ends, and empty slots keep their places.
        for (int i = 0; i < this.letters.length; i++) {
            if (this.letters[i] == EMPTY_LETTER) continue;

            int change;
            do {
                change = i + random.nextInt(this.letters.length - i);
            } while (this.letters[change] == EMPTY_LETTER);

            char temp = this.letters[i];
            this.letters[i] = this.letters[change];
            this.letters[change] = temp;
        }
    }

}
