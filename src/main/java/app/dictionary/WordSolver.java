package app.dictionary;

import java.io.IOException;
import java.util.Vector;

// ─────────────────────────────────────────────────────────────────────────────
// WordSolver  — picks a random related word from the trie resources.
// ─────────────────────────────────────────────────────────────────────────────
public class WordSolver {

  // ── instance fields ───────────────────────────────────────────────────────
  public String resourceDir = null;

  public TrieLoader trieSa;
  public TrieLoader trieAa;
  public TrieLoader trieAll;

  // ── static search-result fields (written by TrieNode methods) ─────────────
  /** counters */
  public static int nodesRead  = 0;
  public static int bytesRead  = 0;
  public static int wordsSeen  = 0;
  /** outcome of TrieNode.walk() */
  public static boolean found     = false;
  public static TrieNode foundNode = null;

  public static Vector<String> wordList      = new Vector<String>();

  public static int totalWeight = 0;
  public static Vector<TrieNode> matchNodes = new Vector<TrieNode>();

  /** Spelling of the leaf the last suggestion came from. */
  public static String lastMatch  = "";
  /** Word chosen by the last suggestion. */
  public static String lastWord    = "";

  public static int[] listSizes;
  public static int[][] lists;

  /**
   * allocate() only builds empty node tables. No resource bytes are read until loadNode() asks for
   * a slice.
   */
  public WordSolver() {
    resourceDir = "res/raw/";
    trieSa = new TrieLoader();
    trieSa.resourcePath = resourceDir + "capc_sa.jpg";
    trieSa.rows = 26;
    trieSa.allocate();

    trieAa = new TrieLoader();
    trieAa.resourcePath = resourceDir + "capc_aa.jpg";
    trieAa.rows = 41;
    trieAa.allocate();

    trieAll = new TrieLoader();
    trieAll.resourcePath = resourceDir + "capc_all.jpg";
    trieAll.rows = 26;
    trieAll.allocate();
  }

  /**
   * Picks a weighted random entry among the trie leaves matching the given word.
   *
   * <p>The spelling of the matching leaf is stored in lastMatch and the chosen
   * word in lastWord. Words containing accented letters are ignored.</p>
   *
   * @param word the word to look up (lowercase)
   * @throws IOException if loading of binary Trie data fails
   */
  public void suggestLetter(String word) throws IOException {
    // An accented word returns before anything is reset, so lastMatch, lastWord and the match
    // collections keep their previous values.
    if (word.matches(".*[éèêâàçîïôûùüäëö].*")) return;
    boolean searching = true;

    // reset match collection for new search
    matchNodes.removeAllElements();
    wordList.removeAllElements();
    totalWeight = 0;

    // load the trie slice for the first letter and word length, then collect matches
    int x = word.charAt(0) - 'a';
    int y = word.length();
    trieSa.loadNode(x, y);
    trieSa.nodes[x][y].collectMatch(word);

    // If no leaf matched, the method returns and lastMatch and lastWord keep their old values.
    if (totalWeight == 0) return;

    // random falls in 0..totalWeight-1. Nodes are consumed in matchNodes order, weight first and
    // then extra. With leaves (2,1) and (3,0), totalWeight is 6: random 2 gives words[0] of the
    // first leaf, and random 4 gives entry 1 of the second.
    int random = (int) (Math.random() * totalWeight);
    int h = 0;
    do {
      TrieNode node = matchNodes.elementAt(h);
      int weight = node.weight;
      if (random+1 <= weight) {
        lastMatch = node.spell();
        char letter = node.letters[random];
        int entryLength = node.counts[random];
        int score = node.scores[random];
        // a–z and A–Z map to 0–25 and the listed codes map to 26–40, the same row order allocate()
        // uses for letters. Any other char is used as its own numeric value.
        int j = letter >= 'a' && letter <= 'z' ? letter - 'a' : letter >= 'A' && letter <= 'Z' ? letter - 'A' : (letter == 0xe0 ? 26 : (letter == 0xe2 ? 27 : (letter == 0xe4 ? 28 : (letter == 0xe7 ? 29 : (letter == 0xe8 ? 30 : (letter == 0xe9 ? 31 : (letter == 0xea ? 32 : (letter == 0xeb ? 33 : (letter == 0xee ? 34 : (letter == 0xef ? 35 : (letter == 0xf4 ? 36 : (letter == 0xf6 ? 37 : (letter == 0xf9 ? 38 : (letter == 0xfb ? 39 : (letter == 0xfc ? 40 : letter)))))))))))))));
        // wordsSeen starts at 1, so walk(score) selects the score-th leaf counting from one. found
        // and foundNode are cleared so a result from an earlier walk is not reused.
        wordsSeen = 1;
        foundNode = null;
        found    = false;
        // positive scores index the capc_sa trie, negative ones the capc_aa trie
        if (score > 0) {
          trieSa.loadNode(j, entryLength);
          trieSa.nodes[j][entryLength].walk(score);
        } else {
          // trieAa has 41 rows, so j up to 40 fits here. trieSa has 26 rows, so a positive score
          // needs j below 26.
          trieAa.loadNode(j, entryLength);
          trieAa.nodes[j][entryLength].walk(-score);
        }
        // If no leaf sits at that position (for example a zero score), foundNode stays null and
        // spell() throws.
        lastWord = foundNode.spell();
        searching = false;
      } else {
        random -= weight;
        if (random+1 <= node.extra) {
          lastMatch = node.spell();
          lastWord  = node.words[random];
          searching = false;
        }
      }
      // This runs in both branches. Moving random past this node's extras makes the next node's
      // indices start at 0.
      random -= node.extra;
      ++h;
    } while (searching);
  }
}
