/*
 * Tests GridSolver's black-cell placement on square grids whose cells are indexed row by row.
 * isAreaClear and isLineClear check a square around a cell for locked cells and count the locked
 * cells already in its row or column. solve locks one cell, records its index in the static
 * cellsToBlacken list and sets mode and depth. clearFrom resets the cells after a given one.
 * Because cellsToBlacken is static, each test empties it first.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GridSolverTest {
    private GridSolver grid;

    /**
     * Builds a size-by-size grid of fresh cells whose cellIndex equals their array slot, so cell
     * (row, col) is index row * size + col; a test that wants another width changes cols
     * afterwards.
     */
    private GridSolver grid(int size) {
        GridSolver grid = new GridSolver();
        grid.rows = size;
        grid.cols = size;
        grid.cells = new PuzzleState[size * size];
        for (int k = 0; k < size * size; k++) {
            grid.cells[k] = new PuzzleState();
            grid.cells[k].cellIndex = k;
        }
        return grid;
    }

    @Before
    public void emptyGrid() {
        // The list is shared by every GridSolver, so entries left by an earlier test would break
        // the size checks below.
        GridSolver.cellsToBlacken.clear();
        grid = grid(9);
    }

    @Test
    public void isAreaClearWantsAWholeSquareWithoutBlackCells() {
        assertTrue(grid.isAreaClear(4, 4, 2));
        // With a half-width of 2, row 1 reaches row -1, so the square leaves the grid and is
        // refused rather than clipped.
        assertFalse(grid.isAreaClear(1, 5, 2)); // past the top edge
        grid.cellAt(3, 5).locked = true;
        assertFalse(grid.isAreaClear(4, 4, 2));
        // Rows 3 to 5 and columns 1 to 3 miss the locked cell at (3, 5), so this smaller square is
        // clear.
        assertTrue(grid.isAreaClear(4, 2, 1));
        grid.cellAt(4, 8).locked = true; // one black cell in row 4 is allowed in a small grid
        assertTrue(grid.isAreaClear(4, 2, 1));
        grid.cellAt(4, 6).locked = true; // a second one is not
        assertFalse(grid.isAreaClear(4, 2, 1));
    }

    @Test
    public void isLineClearClipsTheSquareButKeepsOneBlackCellPerLine() {
        grid = grid(10);
        // Row 9 plus a half-width of 1 runs past the bottom edge; unlike isAreaClear, this check
        // clips the square and still passes.
        assertTrue(grid.isLineClear(9, 5, 1));
        grid.cellAt(0, 5).locked = true;
        assertTrue(grid.isLineClear(9, 5, 1));
        grid.cellAt(3, 5).locked = true; // a second black cell in column 5, even at size 10
        assertFalse(grid.isLineClear(9, 5, 1));
        // A locked cell inside the clipped square itself fails the check.
        grid.cellAt(8, 1).locked = true;
        assertFalse(grid.isLineClear(9, 1, 1));
    }

    @Test
    public void solvePlacesABlackCellAtTheCentre() {
        grid.solve();
        assertTrue(grid.cellAt(4, 4).locked);
        assertEquals(1, GridSolver.cellsToBlacken.size());
        // The recorded value is the cell index: row 4 times 9 columns plus column 4 gives 40.
        assertEquals(40, (int) GridSolver.cellsToBlacken.get(0));
        assertEquals(1, grid.mode);
        assertEquals(3, grid.depth);
        grid = grid(6);
        grid.cols = 3; // a narrow grid starts at its own middle column
        grid.solve();
        assertTrue(grid.cellAt(3, 1).locked);
    }

    @Test
    public void solveFallsBackToTheBottomRowThenGivesUp() {
        grid = grid(6);
        // These four locked cells keep solve from placing its cell in the middle of the 6 x 6
        // grid, so it falls back to the bottom row, landing at (5, 4) with depth 1.
        for (int[] cell : new int[][] {{2, 2}, {3, 3}, {1, 4}, {4, 1}}) {
            grid.cellAt(cell[0], cell[1]).locked = true;
        }
        grid.solve();
        assertTrue(grid.cellAt(5, 4).locked);
        assertEquals(1, grid.depth);
        for (PuzzleState cell : grid.cells) {
            cell.locked = true;
        }
        // With no free cell left, solve places nothing: it sets mode to 0 and active back to true,
        // and the list still holds only the earlier bottom-row entry.
        grid.active = false;
        grid.solve();
        assertEquals(0, grid.mode);
        assertTrue(grid.active);
        assertEquals(1, GridSolver.cellsToBlacken.size());
    }

    @Test
    public void clearFromResetsTheCellsAfterTheGivenOne() {
        grid = grid(3);
        for (PuzzleState cell : grid.cells) {
            cell.position = 5;
            cell.active = true;
        }
        grid.cellAt(2, 2).locked = true;
        grid.clearFrom(0, 1);
        // Cells 0 and 1, column 0 of the later rows (3 and 6) and the locked cell 8 keep position
        // 5 and stay active; cells 2, 4, 5 and 7 are reset to position 0 and made inactive.
        int[] expected = {5, 5, 0, 5, 0, 0, 5, 0, 5};
        for (int k = 0; k < 9; k++) {
            assertEquals("cell " + k, expected[k], grid.cells[k].position);
            assertEquals(expected[k] == 5, grid.cells[k].active);
        }
    }
}
