/*
 * Holds a grid of PuzzleState cells stored row by row, with cellAt mapping (row, col) to index
 * row*cols+col. solve looks for a cell that is not locked and whose square neighbourhood holds no
 * locked cells. It spirals out from the centre, shrinking the radius on each pass, and then falls
 * back to the bottom row and the right column. isAreaClear and isLineClear are the tests it uses.
 * solve records its outcome in mode, depth, best and active, and the next call reads mode and
 * depth back to choose its starting radius. clearFrom resets every cell after a given position.
 */
package app.dictionary;

import java.util.Vector;

public class GridSolver
{
    public static WordSolver dictionary;
    public static Vector<Integer> cellsToBlacken = new Vector<>();
    public static Vector<Integer> cellsToWhiten = new Vector<>();

    public int rows;

    public int cols;
    public int cellCount;
    public PuzzleState[] cells;

    public boolean active = true;

    public boolean solved;

    public int pending;

    public boolean stuck = false;

    public boolean dirty = false;

    /**
     * solve sets this to 1 after a success and 0 after a failure; with 1, the next solve starts
     * from depth instead of 3.
     */
    public int mode = 0;
    public boolean complete = false;
    public int best;

    /**
     * This is the radius of the last successful placement, so later searches in mode 1 never try a
     * larger one.
     */
    public int depth;

    public int pivot;

    public int backtrackRow;

    public int backtrackColumn;

    /**
     * The whole square of side 2*radius+1 must fit inside the grid, or the result is false. For
     * example, row 2 with radius 3 gives top -1.
     */
    public boolean isAreaClear(int row, int col, int radius) {
        int top = row - radius;
        int left = col - radius;
        int bottom = row + radius;
        int right = col + radius;
        if (top < 0 || bottom > this.rows - 1 || left < 0 || right > this.cols - 1) {
            return false;
        }
        int r;
        int c;
        int next;
        // Below 10 rows, the target's row and column are also rejected once they already hold two
        // or more locked cells.
        if (this.rows < 10) {
            // Small grids allow at most one locked cell per row and column
            int lockedCount = 0;
            for (c = 0; c < this.cols; c++) {
                if (cellAt(row, c).locked) {
                    next = lockedCount + 1;
                } else {
                    next = lockedCount;
                }
                lockedCount = next;
            }
            if (lockedCount >= 2) {
                return false;
            }
            lockedCount = 0;
            for (r = 0; r < this.rows; r++) {
                if (cellAt(r, col).locked) {
                    next = lockedCount + 1;
                } else {
                    next = lockedCount;
                }
                lockedCount = next;
            }
            if (lockedCount >= 2) {
                return false;
            }
        }
        int min = Math.min(bottom, this.rows - 1);
        int min2 = Math.min(right, this.cols - 1);
        for (r = Math.max(top, 0); r <= min; r++) {
            for (c = Math.max(left, 0); c <= min2; c++) {
                if (cellAt(r, c).locked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike isAreaClear, this applies the row and column count at every grid size and clips the
     * square at the borders instead of rejecting it. For example, on the last row with radius 1,
     * only that row and the one above are checked.
     */
    public boolean isLineClear(int row, int col, int radius) {
        int lockedCount = 0;
        for (int c = 0; c < this.cols; c++) {
            int next;
            if (cellAt(row, c).locked) {
                next = lockedCount + 1;
            } else {
                next = lockedCount;
            }
            lockedCount = next;
        }
        if (lockedCount >= 2) {
            return false;
        }
        lockedCount = 0;
        for (int r = 0; r < this.rows; r++) {
            int next;
            if (cellAt(r, col).locked) {
                next = lockedCount + 1;
            } else {
                next = lockedCount;
            }
            lockedCount = next;
        }
        if (lockedCount >= 2) {
            return false;
        }
        int max = Math.max(row - radius, 0);
        int max2 = Math.max(col - radius, 0);
        int min = Math.min(row + radius, this.rows - 1);
        int min2 = Math.min(col + radius, this.cols - 1);
        for (int r = max; r <= min; r++) {
            for (int c = max2; c <= min2; c++) {
                if (cellAt(r, c).locked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tries radii from depth (mode 1) or 3 down to 1, spiralling from the centre each time. It
     * then scans the bottom row right to left, then the right column bottom to top. On success it
     * marks the cell used and stores the radius in depth and the centre in best. firstCell is
     * zeroed on every path.
     */
    public void solve() {
        int rowCount = this.rows;
        int center = rowCount / 2;
        int middleCol = this.cols / 2;
        int total = this.cols * rowCount;
        PuzzleState target = null;
        int radius;
        // Mode 1 resumes at the radius of the previous success; otherwise the search starts at
        // radius 3.
        if (this.mode == 1) {
            radius = this.depth;
        } else {
            center = this.rows / 2;
            radius = 3;
        }
        boolean found = false;
        // Each pass searches the full spiral at one radius and then retries one smaller, down to
        // 1.
        while (radius >= 1 && !found) {
            // The spiral starts at the middle row and the middle column.
            target = cellAt(center, middleCol);
            // The centre cell itself is tested before the spiral begins.
            PuzzleState cell = cellAt(center, middleCol);
            if (!cell.locked && isAreaClear(center, middleCol, radius)) {
                target = cell;
                found = true;
            }
            int row = center;
            int col = middleCol;
            // visited counts the cells stepped onto and is capped at the cell total, so the walk
            // always ends.
            int visited = 0;
            int step = 0;
            boolean edgeHit = false;
            // Walk outwards from the centre in a square spiral
            while (!found && visited < total) {
                // Leg lengths grow as right 1, up 1, left 2, down 2, right 3, up 3, and so on;
                // step grows once here and once before the left leg.
                step++;
                for (int k = 0; k < step; k++) {
                    // The first move that would leave the grid sets edgeHit and ends the spiral
                    // for this radius, so cells beyond that point are not visited. The border
                    // check also keeps cellAt from ever returning null here.
                    if (col == this.cols - 1) {
                        edgeHit = true;
                        break;
                    }
                    col++;
                    PuzzleState next = cellAt(row, col);
                    visited++;
                    if (!next.locked && isAreaClear(row, col, radius)) {
                        target = next;
                        found = true;
                    }
                    if (found || visited >= total) {
                        break;
                    }
                }
                if (edgeHit || found || visited >= total) {
                    break;
                }
                for (int k = 0; k < step; k++) {
                    if (row == 0) {
                        edgeHit = true;
                        break;
                    }
                    row--;
                    PuzzleState next = cellAt(row, col);
                    visited++;
                    if (!next.locked && isAreaClear(row, col, radius)) {
                        target = next;
                        found = true;
                    }
                    if (found || visited >= total) {
                        break;
                    }
                }
                if (edgeHit || found || visited >= total) {
                    break;
                }
                step++;
                for (int k = 0; k < step; k++) {
                    if (col == 0) {
                        edgeHit = true;
                        break;
                    }
                    col--;
                    PuzzleState next = cellAt(row, col);
                    visited++;
                    if (!next.locked && isAreaClear(row, col, radius)) {
                        target = next;
                        found = true;
                    }
                    if (found || visited >= total) {
                        break;
                    }
                }
                if (edgeHit || found || visited >= total) {
                    break;
                }
                for (int k = 0; k < step; k++) {
                    if (row == this.rows - 1) {
                        edgeHit = true;
                        break;
                    }
                    row++;
                    PuzzleState next = cellAt(row, col);
                    visited++;
                    if (!next.locked && isAreaClear(row, col, radius)) {
                        target = next;
                        found = true;
                    }
                    if (found || visited >= total) {
                        break;
                    }
                }
                if (edgeHit || found || visited >= total) {
                    break;
                }
            }
            if (found) {
                break;
            }
            radius--;
            center = this.rows / 2;
        }
        if (!found) {
            // If no radius works, the search scans the bottom row from right to left with radius
            // 1, skipping both corner columns.
            int edgeRow = this.rows - 1;
            int c = this.cols - 2;
            while (true) {
                if (c < 1) {
                    break;
                }
                PuzzleState candidate = cellAt(edgeRow, c);
                if (!candidate.locked && isLineClear(edgeRow, c, 1)) {
                    target = candidate;
                    found = true;
                    radius = 1;
                    break;
                } else {
                    c--;
                }
            }
            radius = 1;
        }
        if (!found) {
            int edgeRow = this.rows - 1;
            int c = this.cols - 2;
            while (c >= 1) {
                PuzzleState candidate = cellAt(edgeRow, c);
                if (!candidate.locked && isLineClear(edgeRow, c, 1)) {
                    target = candidate;
                    found = true;
                    radius = 1;
                    break;
                } else {
                    c--;
                }
            }
            radius = 1;
        }
        if (!found) {
            // The last fallback scans the right column from bottom to top, again skipping the
            // corners.
            int r = this.rows - 2;
            int edgeCol = this.cols - 1;
            while (r >= 1) {
                PuzzleState candidate = cellAt(r, edgeCol);
                if (candidate.locked || !isLineClear(r, edgeCol, 1)) {
                    r--;
                } else {
                    target = candidate;
                    found = true;
                    radius = 1;
                    break;
                }
            }
            radius = 1;
        }
        // On failure, active is set and mode returns to 0, so the next call restarts at radius 3.
        if (!found) {
            this.mode = 0;
            this.active = true;
        } else {
            target.markUsed();
            this.mode = 1;
            this.depth = radius;
            // best always receives rows/2, because center is set to that on every path.
            this.best = center;
        }
        // firstCell is zeroed on every cell whether or not a cell was found.
        for (int r = 0; r < this.rows; r++) {
            for (int c = 0; c < this.cols; c++) {
                cellAt(r, c).firstCell = 0;
            }
        }
    }

    /**
     * Coordinates outside the grid give null rather than an exception, so callers passing outside
     * values must check the result.
     */
    public PuzzleState cellAt(int row, int col) {
        if (row < 0 || row >= this.rows || col < 0 || col >= this.cols) {
            return null;
        }
        return this.cells[row * this.cols + col];
    }

    /**
     * This resets the rest of the row after col, then only columns col and beyond in each later
     * row. For example, with 5 columns, clearFrom(1,2) resets (1,3), (1,4) and columns 2 to 4 of
     * every later row.
     */
    public void clearFrom(int row, int col) {
        for (int c = col + 1; c < this.cols; c++) {
            cellAt(row, c).reset();
        }
        int r = row + 1;
        while (r < this.rows) {
            for (int c = col; c < this.cols; c++) {
                cellAt(r, c).reset();
            }
            r++;
        }
    }
}
