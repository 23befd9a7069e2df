/*
 * Drives a 6 x 6 puzzle under Robolectric to test the check and erase buttons. Check compares each
 * typed letter with the cell's startLetter. It counts an accented form of that letter as right and
 * colours right letters green and wrong ones red. Erase empties every white cell and sets its text
 * colour back to black.
 */
package com.quatevik.arrow_words;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckEraseTest {
    /**
     * The colours check is expected to give right and wrong letters.
     */
    private static final int GREEN = Color.parseColor("#16B84E");
    private static final int RED = Color.parseColor("#FF0921");

    /** The first white cell from the given one that is in a word and holds one of the letters. */
    private static int wordCell(Mc_Main main, String letters, int from) {
        // Scans forward from the given index to the first white cell whose letter is among letters
        // and which lies in an across or down word of at least two cells; the grid must hold such
        // a cell at or after that index.
        int k = from;
        while (main.grid.cells[k].locked || letters.indexOf(main.grid.cells[k].startLetter) < 0
                || main.grid.cells[k].acrossLength < 2 && main.grid.cells[k].downLength < 2) {
            k++;
        }
        return k;
    }

    @Test
    public void checkColoursRightLettersGreenAndWrongOnesRed() throws Exception {
        Mc_Main main = Player.puzzle(6);
        int accented = wordCell(main, "aceiou", 0);
        // Each search starts after the cell already chosen, so the three cells differ and their
        // typed letters do not overwrite each other.
        int right = wordCell(main, "abcdefghijklmnopqrstuvwxyz", accented + 1);
        int wrong = wordCell(main, "abcdefghijklmnopqrstuvwxyz", right + 1);
        // Takes the accented letter at the same place as the cell's vowel or c in aceiou, so e
        // becomes é and c becomes ç, and check must count the accented form as right.
        main.grid.cells[accented].inputBox.setText("àçéîôù".substring("aceiou".indexOf(main.grid.cells[accented].startLetter)).substring(0, 1));
        main.grid.cells[right].inputBox.setText(String.valueOf(main.grid.cells[right].startLetter));
        // Types z, or a when the answer is z, so the letter is always wrong.
        main.grid.cells[wrong].inputBox.setText(main.grid.cells[wrong].startLetter == 'z' ? "a" : "z");
        Player.click(main, R.id.Bouton_correction);
        assertEquals(GREEN, main.grid.cells[accented].inputBox.getCurrentTextColor());
        assertEquals(GREEN, main.grid.cells[right].inputBox.getCurrentTextColor());
        assertEquals(RED, main.grid.cells[wrong].inputBox.getCurrentTextColor());
    }

    @Test
    public void eraseEmptiesEveryCell() throws Exception {
        Mc_Main main = Player.puzzle(6);
        // Revealing the solution, then typing and checking, leaves cells both filled and coloured,
        // so erase has to reset text and colour alike.
        Player.click(main, R.id.Bouton_solution);
        main.grid.cells[wordCell(main, "abcdefghijklmnopqrstuvwxyz", 0)].inputBox.setText("q");
        Player.click(main, R.id.Bouton_correction);
        Player.click(main, R.id.Bouton_effacer);
        for (int k = 0; k < 36; k++) {
            EditText box = main.grid.cells[k].inputBox;
            if (!main.grid.cells[k].locked) {
                assertEquals("", box.getText().toString());
                assertEquals(Color.BLACK, box.getCurrentTextColor());
            }
        }
    }
}
