package app.dictionary;

import android.widget.EditText;
import android.widget.LinearLayout;

// ─────────────────────────────────────────────────────────────────────────────
// PuzzleState — mutable state of one cell of the grid.
// ─────────────────────────────────────────────────────────────────────────────
public class PuzzleState {

  // ── index, column and candidate letters ────────────────────────────────────

  /** Index of this cell in GridSolver.cells; recorded by markUsed(). */
  public int cellIndex;

  public char[] buffer;

  public char[] scratch;

  public int column;

  // ── cursor / layout ────────────────────────────────────────────────────────

  /** Cleared by reset(). */
  public int position;

  public int cursor;

  public char[] letters;

  // ── word lengths ────────────────────────────────────────────────────────────

  public int maxLength;

  public int minLength;

  public int layoutType;

  public int acrossLength;

  public int acrossPosition;

  public int downLength;

  public char startLetter;

  public char middleLetter;

  public char endLetter;

  public int score;

  public int firstCell;

  public int downPosition;

  // ── black cell, row and attempts ───────────────────────────────────────────

  /** Once set, reset() leaves this state untouched. */
  public boolean locked;

  public int row;

  public int attempts;

  // ── search state and trie nodes ────────────────────────────────────────────

  public boolean active;

  public boolean paused;

  public int clueCount;

  public TrieNode downNode;

  public TrieNode acrossNode;

  // ── text ────────────────────────────────────────────────────────────────────

  public String titleText = "";

  public String hintText = "";

  public String statusText = "";

  public String labelText = "";

  // ── UI references ───────────────────────────────────────────────────────────

  public EditText inputBox = null;

  public LinearLayout gridLayout;

  // ── neighbouring states ──────────────────────────────────────────────────────

  public PuzzleState below;
  public PuzzleState right;
  public PuzzleState above;
  public PuzzleState left;

  /**
   * Locks this state and queues its cell index in GridSolver.cellsToBlacken.
   */
  public void markUsed() {
    // Locking comes first, so from here on reset() leaves this state as it is. Each call pushes
    // cellIndex onto the queue again, so calling it twice adds the index twice.
    this.locked = true;
    GridSolver.cellsToBlacken.add(this.cellIndex);
  }

  /**
   * Clears the transient state unless the state is locked.
   */
  public void reset() {
    // A locked state keeps its position, active, paused and clueCount values for as long as
    // locked stays true.
    if (this.locked) return;
    this.position = 0;
    this.active   = false;
    this.paused   = false;
    this.clueCount = 0;
  }

  /**
   * Neighbour links, downNode, acrossNode and gridLayout are not assigned here and start as null.
   */
  public PuzzleState() {
    // The three char arrays have 27 slots each and are separate arrays, so a write to one never
    // shows in another.
    this.buffer    = new char[27];
    this.scratch   = new char[27];
    this.letters   = new char[27];
    this.clueCount = 0;
    this.active    = false;
    this.paused    = false;
    this.attempts  = 0;
    this.titleText  = "";
    this.hintText   = "";
    this.statusText = "";
    this.labelText  = "";
    this.inputBox   = null;
  }
}
