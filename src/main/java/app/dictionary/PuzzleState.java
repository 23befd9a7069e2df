package app.dictionary;

import android.widget.EditText;
import android.widget.LinearLayout;

// ─────────────────────────────────────────────────────────────────────────────
// PuzzleState — mutable state of one word entry of the puzzle.
// ─────────────────────────────────────────────────────────────────────────────
public class PuzzleState {

  // ── core word data ─────────────────────────────────────────────────────────

  /** Index of the word this state represents; recorded by markUsed(). */
  public int wordIndex;

  public char[] buffer;

  public char[] scratch;

  public int count;

  // ── cursor / layout ────────────────────────────────────────────────────────

  /** Cleared by reset(). */
  public int position;

  public int cursor;

  public char[] letters;

  // ── grid dimensions ─────────────────────────────────────────────────────────

  public int maxLength;

  public int minLength;

  public int layoutType;

  public int tileY;

  public int tileWidth;

  public int tileHeight;

  public char startLetter;

  public char middleLetter;

  public char endLetter;

  public int score;

  public int tileSize;

  public int tileMargin;

  // ── match stats ─────────────────────────────────────────────────────────────

  /** Once set, reset() leaves this state untouched. */
  public boolean locked;

  public int pendingCount;

  public int attempts;

  // ── replay state ────────────────────────────────────────────────────────────

  public boolean active;

  public boolean paused;

  public int wrongCount;

  public TrieNode rootNode;

  public TrieNode currentNode;

  // ── text ────────────────────────────────────────────────────────────────────

  public String titleText = "";

  public String hintText = "";

  public String statusText = "";

  public String labelText = "";

  // ── UI references ───────────────────────────────────────────────────────────

  public EditText inputBox = null;

  public LinearLayout gridLayout;

  // ── neighbouring states ──────────────────────────────────────────────────────

  public PuzzleState east;
  public PuzzleState south;
  public PuzzleState west;
  public PuzzleState north;

  /**
   * Locks this state and records its word index in the undo stack.
   */
  public void markUsed() {
    // Locking comes first, so from here on reset() leaves this state as it is. Each call pushes
    // wordIndex onto the undo stack again, so calling it twice adds the index twice.
    this.locked = true;
    GridSolver.undoStack.add(this.wordIndex);
  }

  /**
   * Clears the transient state unless the state is locked.
   */
  public void reset() {
    // A locked state keeps its position, active, paused and wrongCount values for as long as
    // locked stays true.
    if (this.locked) return;
    this.position = 0;
    this.active   = false;
    this.paused   = false;
    this.wrongCount = 0;
  }

  /**
   * Neighbour links, rootNode, currentNode and gridLayout are not assigned here and start as null.
   */
  public PuzzleState() {
    // The three char arrays have 27 slots each and are separate arrays, so a write to one never
    // shows in another.
    this.buffer    = new char[27];
    this.scratch   = new char[27];
    this.letters   = new char[27];
    this.wrongCount = 0;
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
