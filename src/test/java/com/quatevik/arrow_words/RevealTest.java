/*
 * Starts a 6 x 6 puzzle, focuses a white cell inside both an across and a down word, and presses a
 * reveal button. Exactly the cells that button covers must then show their letters, and every
 * other white cell must stay empty.
 */
package com.quatevik.arrow_words;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RevealTest {
    private Mc_Main main;

    /** Starts a 6 x 6 puzzle and focuses a cell inside both an across and a down word. */
    private int focusInnerCell() throws Exception {
        main = Player.puzzle(6);
        int k = 0;
        // Both positions must be at least 2, so the focused cell is inside each word rather than
        // at its start, which keeps a word reveal different from a single-cell one.
        while (main.grid.cells[k].locked || main.grid.cells[k].acrossPosition < 2 || main.grid.cells[k].downPosition < 2) {
            k++;
        }
        main.grid.cells[k].inputBox.requestFocus();
        return k;
    }

    /** Only the given cells show their letters; the other white cells stay empty. */
    private void assertShown(Set<Integer> revealed) {
        for (int k = 0; k < 36; k++) {
            if (!main.grid.cells[k].locked) {
                // Player.letter upper-cases startLetter, so revealed cells must show capitals.
                assertEquals("cell " + k, revealed.contains(k) ? Player.letter(main, k) : "", Player.shown(main, k));
            }
        }
    }

    /**
     * Gives first, first + step, and so on for count cells; step 1 walks a row and step 6 a column
     * of this 6-wide grid.
     */
    private Set<Integer> cells(int first, int count, int step) {
        Set<Integer> cells = new HashSet<>();
        for (int i = 0; i < count; i++) {
            cells.add(first + i * step);
        }
        return cells;
    }

    @Test
    public void revealsTheFocusedCell() throws Exception {
        int k = focusInnerCell();
        Player.click(main, R.id.Bouton_solution_case);
        assertShown(cells(k, 1, 1));
    }

    @Test
    public void revealsTheAcrossWord() throws Exception {
        int k = focusInnerCell();
        Player.click(main, R.id.Bouton_solution_mot_horiz);
        // acrossPosition counts from 1, so the word starts acrossPosition - 1 cells to the left,
        // e.g. position 3 at index 14 starts at 12.
        assertShown(cells(k - main.grid.cells[k].acrossPosition + 1, main.grid.cells[k].acrossLength, 1));
    }

    @Test
    public void revealsTheDownWord() throws Exception {
        int k = focusInnerCell();
        Player.click(main, R.id.Bouton_solution_mot_vert);
        // Each down step is one row of 6 cells, so position 2 at index 14 starts the word at 8.
        assertShown(cells(k - (main.grid.cells[k].downPosition - 1) * 6, main.grid.cells[k].downLength, 6));
    }

    @Test
    public void revealsTheRow() throws Exception {
        int k = focusInnerCell();
        Player.click(main, R.id.Bouton_solution_ligne);
        // k - k % 6 is the first index of k's row, e.g. 14 gives 12.
        assertShown(cells(k - k % 6, 6, 1));
    }

    @Test
    public void revealsTheColumn() throws Exception {
        int k = focusInnerCell();
        Player.click(main, R.id.Bouton_solution_colonne);
        // k % 6 is the top cell of k's column, and each further cell is 6 indexes down.
        assertShown(cells(k % 6, 6, 6));
    }

    @Test
    public void revealsTheWholeGrid() throws Exception {
        focusInnerCell();
        Player.click(main, R.id.Bouton_solution);
        // assertShown skips locked cells, so covering all 36 indexes means every white cell.
        assertShown(cells(0, 36, 1));
    }
}
