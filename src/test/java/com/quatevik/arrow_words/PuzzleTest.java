/*
 * Builds real puzzles through Player and checks the laid-out grid: the row and column labels, the
 * across and down clue lists, the views shown after OK and the focus on the first white cell. It
 * checks every word of a 9 x 9 fill against the capc_all dictionary, together with its clue, its
 * arrow and the rule that clues on alternate lines are masked. Finally it checks that tapping a
 * clue box shows its text in a toast.
 */
package com.quatevik.arrow_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.dictionary.PuzzleState;
import app.dictionary.TrieLoader;
import app.dictionary.TrieNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    /**
     * Matches text holding at least one lowercase letter, accented ones included; a clue with none
     * counts as masked.
     */
    private static final String LETTER = ".*[a-zéèêâàçîïôûùüäëö].*";

    @Test
    public void okLaysOutAFilledGridWithItsClues() throws Exception {
        Mc_Main main = Player.puzzle(7);
        // The row-label table has one more child than the grid has rows.
        assertEquals(8, ((TableLayout) main.findViewById(R.id.num_lignes)).getChildCount());
        TableRow columns = main.findViewById(R.id.num_colonnes);
        assertEquals(7, columns.getChildCount());
        // Columns are labelled by letter, so the seventh is G.
        assertEquals("G", ((TextView) columns.getChildAt(6)).getText().toString());
        assertEquals(7, ((TableLayout) main.findViewById(R.id.table_grille)).getChildCount());
        String across = ((TextView) main.findViewById(R.id.horiz_definitions)).getText().toString();
        String down = ((TextView) main.findViewById(R.id.vert_definitions)).getText().toString();
        // Across clues are numbered from 1 and down clues lettered from A.
        assertTrue(across.startsWith("Horizontalement\n1.") && across.contains("7."));
        assertTrue(down.startsWith("Verticalement\nA.") && down.contains("G."));
        for (int id : new int[] {R.id.Panneau_Grille, R.id.table_commandes, R.id.table_zoom, R.id.table_activation, R.id.table_definitions}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.table_initial).getVisibility());
        // After layout, the first white cell in row order must hold the focus.
        int first = 0;
        while (main.grid.cells[first].locked) {
            first++;
        }
        assertTrue(main.grid.cells[first].inputBox.hasFocus());
    }

    @Test
    public void everyWordIsInTheDictionaryWithItsClueMaskedOnEverySecondLine() throws Exception {
        Mc_Main main = Player.puzzle(9);
        // Loads the dictionary from res/raw/capc_all.jpg into a fresh TrieLoader so each grid word
        // can be looked up.
        TrieLoader words = new TrieLoader();
        words.resourcePath = "res/raw/capc_all.jpg";
        words.load();
        String across = ((TextView) main.findViewById(R.id.horiz_definitions)).getText().toString();
        String down = ((TextView) main.findViewById(R.id.vert_definitions)).getText().toString();
        int wordCount = 0;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                PuzzleState cell = main.grid.cellAt(row, col);
                // A word starts where acrossPosition is 1; a run of one cell is no word and has no
                // clue.
                if (!cell.locked && cell.acrossPosition == 1 && cell.acrossLength > 1) {
                    // For column 0 the across clue is the hintText of the cell above, otherwise
                    // the titleText of the cell to the left; across words on odd rows must be
                    // masked.
                    String clue = col == 0 ? cell.above.hintText : cell.left.titleText;
                    checkWord(main, words, cell, cell.acrossLength, 1, clue, across, row % 2 == 1);
                    wordCount++;
                }
                if (!cell.locked && cell.downPosition == 1 && cell.downLength > 1) {
                    // For row 0 the down clue is the statusText of the cell to the left, otherwise
                    // the labelText of the cell above; down words move 9 cells per letter and must
                    // be masked in even columns.
                    String clue = row == 0 ? cell.left.statusText : cell.above.labelText;
                    checkWord(main, words, cell, cell.downLength, 9, clue, down, col % 2 == 0);
                    wordCount++;
                }
            }
        }
        assertTrue(wordCount > 10);
    }

    private static void checkWord(Mc_Main main, TrieLoader words, PuzzleState start, int length, int step, String clue, String list, boolean masked) {
        StringBuilder word = new StringBuilder();
        for (int k = 0; k < length; k++) {
            // Reads the word by stepping through cell indexes, 1 per letter across or the grid
            // width per letter down.
            word.append(main.grid.cells[start.cellIndex + k * step].startLetter);
        }
        // nodes is indexed by first letter and length, so a five-letter word starting with c
        // starts at nodes[2][5], and each later letter must be a child of the node before.
        TrieNode node = words.nodes[word.charAt(0) - 'a'][length];
        for (int k = 1; k < length; k++) {
            node = node.findChild(word.charAt(k));
            assertNotNull(word + " is a dictionary word", node);
        }
        assertFalse(word + " has a clue", clue.isEmpty());
        assertEquals(word + ": " + clue, !masked, clue.matches(LETTER));
        // The clue must appear in the list with a space before it and a period and space after it.
        assertTrue(list.contains(" " + clue + ". "));
        boolean arrow = false;
        // The start cell must carry at least one compound drawable, the arrow into its word.
        for (android.graphics.drawable.Drawable drawable : start.inputBox.getCompoundDrawables()) {
            arrow |= drawable != null;
        }
        assertTrue(word + " has an arrow", arrow);
    }

    @Test
    public void tappingAClueBoxShowsItsClue() throws Exception {
        Mc_Main main = Player.puzzle(6);
        // The last child of this black cell is the box expected to hold the hintText of cell (1,
        // 0)'s above.
        LinearLayout blackCell = main.grid.cellAt(1, 0).above.gridLayout;
        EditText box = (EditText) blackCell.getChildAt(blackCell.getChildCount() - 1);
        assertEquals(main.grid.cellAt(1, 0).above.hintText, box.getText().toString());
        box.performClick();
        assertEquals(box.getText().toString(), ShadowToast.getTextOfLatestToast());
    }
}
