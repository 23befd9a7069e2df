package app.dictionary;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Trie node read from the binary dictionary resources.
 *
 * <h3>Node structure</h3>
 * <pre>
 *   letter (1 byte)
 *   childCount (1 byte)
 *   (childCount == 0, non-root) →
 *     weight      (1 byte)  number of entries
 *     per entry: letter (1 byte), count (1 byte), score (short)
 *     extra       (1 byte)  number of stored words
 *     per word: length (1 byte) followed by that many 1-byte characters
 * </pre>
 */
public class TrieNode {


  /**
   * letters, counts and scores are parallel arrays of length weight, and words has length extra.
   * They are filled only on non-root leaves and stay null when their count is 0.
   */
  public char[] letters;
  public int[] counts;
  public int[] scores;

  public int weight;
  public int extra;
  public char letter;
  public TrieNode[] children;
  public int childCount = 0;
  public TrieNode parent = null;

  public String[] words;

  // ── Search ─────────────────────────────────────────────────────────────

  /**
   * Collects every leaf below this node whose spelling matches the pattern.
   */
  public void collectMatch(String pattern) {
    // Only leaves are compared. Leaves are added in depth-first order, which fixes the order of
    // the weighted pick in WordSolver.
    if (childCount != 0) {
      //Iterate over all child nodes
      for (int j = 0; j < childCount; ++j) {
        children[j].collectMatch(pattern);
      }
    } else {
      //Leaf node = no children

      //De-accent the spelled word and compare it case-insensitively with the pattern.
      String candidate = spell().replaceAll("[èéêë]", "e").replaceAll("[àáâãäå]", "a").replaceAll("[òóôõö]", "o").replaceAll("[ìíîï]", "i").replaceAll("[ùúûü]", "u").replaceAll("[ÿ]", "y").replaceAll("[ç]", "c");
      // Only the candidate is de-accented, not the pattern. Unlike walk(), there is no depth
      // check, so a childless root is compared too; it adds 0 unless weight or extra was set.
      if (pattern.equalsIgnoreCase(candidate)) {
        WordSolver.matchNodes.add(this);
        WordSolver.totalWeight += weight;
        WordSolver.totalWeight += extra;
      }
    }
  }

  /**
   * Returns the word spelled from the root down to this node.
   */
  public String spell() {
    // The spelling runs from this node up to the root and is then reversed. Leaf t under a under
    // root c builds "tac", which becomes "cat".
    String spelling = String.format("%c", this.letter);
    for (TrieNode chainNode = this.parent; chainNode != null; chainNode = chainNode.parent) {
      spelling = new StringBuilder(spelling).append(chainNode.letter).toString();
    }

    String chain = "";
    int len = spelling.length();
    for (int idx = len - 1; idx >= 0; --idx) {
      chain = new StringBuilder(chain).append(spelling.charAt(idx)).toString();
    }
    return chain;
  }

  /**
   * Returns the direct child holding the given letter.
   *
   * @param childLetter the letter to look for
   * @return the matching child node, or {@code null} for no child
   */
  public TrieNode findChild(char childLetter) {
    // Only the first childCount slots are scanned, so the extra slots from allocate() are ignored.
    // If two children share a letter, the first one wins.
    if (childCount == 0) return null;
    for (int idx = 0; idx < childCount; ++idx) {
      if (children[idx].letter == childLetter) return children[idx];
    }
    return null;
  }

  /**
   * Counts the non-root leaves below this node in order and stores the one
   * at the given position in WordSolver.foundNode.
   *
   * @param patternPosition value of WordSolver.wordsSeen at which the leaf is selected
   */
  public void walk(int patternPosition) {

    //Walk up to the root to determine the depth of this node.
    //Depth > 0 means this node is not the root.
    int depth = 0;
    for (TrieNode chainNode = this.parent; chainNode != null; chainNode = chainNode.parent) {
      ++depth;
    }

    if (childCount != 0) {

      //Recurse into every child until either all children are visited or found is set.
      for (int idx = 0; ; ++idx) {
        children[idx].walk(patternPosition);
        if (WordSolver.found) return;
        if (idx + 1 >= childCount) return;
      }

    } else if (depth > 0) {
      //This is a leaf node (non-root).

      if (WordSolver.wordsSeen == patternPosition) {
        WordSolver.found = true;
        WordSolver.foundNode = this;
      }

      ++WordSolver.wordsSeen;
    }
  }

  // ── Binary I/O ─────────────────────────────────────────────────────────

  /**
   * Reads this node's letter and child structure recursively.
   */
  public void readTree(DataInputStream stream) throws IOException {
    letter = (char) stream.read();
    childCount = stream.read();

    if (childCount != 0) {
      //Inner node: allocate children and recurse.
      children = new TrieNode[childCount];
      for (int k = 0; k < childCount; ++k) {
        children[k] = new TrieNode();
        children[k].parent = this;
        children[k].readTree(stream);
      }
    }
  }

  /**
   * Reads this node recursively, including the leaf data
   * (weighted entries and stored words), and updates the read counters.
   */
  public void readNode(DataInputStream stream) {
    // Depth separates the root from leaves; a childless root reads no leaf data.
    int depth = 0;
    for (TrieNode chainNode = this.parent; chainNode != null; chainNode = chainNode.parent) {
      ++depth;
    }
    try {
      letter = (char) stream.read();
      // At end of stream read() returns -1, so childCount becomes -1 and the array allocation
      // throws NegativeArraySizeException, which this catch does not handle.
      childCount = stream.read();
      WordSolver.bytesRead += 2;

      if (childCount != 0) {
        //Inner node: allocate children and recurse.
        children = new TrieNode[childCount];
        for (int i = 0; i < childCount; ++i) {
          children[i] = new TrieNode();
          children[i].parent = this;
          children[i].readNode(stream);
        }

      } else if (depth > 0) {
        //Leaf node (non-root): read weight and extra-strings.
        ++WordSolver.nodesRead;

        weight = stream.read();
        ++WordSolver.bytesRead;

        if (weight != 0) {
          letters = new char[weight];
          counts = new int[weight];
          scores = new int[weight];
          for (int l = 0; l < weight; ++l) {
            letters[l] = (char) stream.read();
            counts[l] = stream.read();
            // readShort() is signed, so scores range from -32768 to 32767. Each entry takes 1+1+2
            // = 4 bytes.
            scores[l] = stream.readShort();
            WordSolver.bytesRead += 4;
          }
        }

        extra = stream.read();
        ++WordSolver.bytesRead;

        if (extra != 0) {
          words = new String[extra];
          for (int n = 0; n < extra; ++n) {
            int wordLen = stream.read();
            ++WordSolver.bytesRead;

            words[n] = "";
            for (int l = 0; l < wordLen; ++l) {
              // Each byte becomes one char in the range 0–255.
              words[n] = words[n] + (char) stream.read();
              ++WordSolver.bytesRead;
            }
          }
        }
      }
    } catch (IOException ioe) {
      // The error is printed and swallowed, leaving this node partly read.
      ioe.printStackTrace();
    }
  }
}
