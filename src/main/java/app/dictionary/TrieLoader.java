/*
 * Keeps a table of trie roots for one dictionary resource, indexed by row and word length.
 * allocate() must run first, since it builds placeholder roots and the loaded flags that
 * loadNode() checks. loadNode() reopens the resource on each call, skips past size-prefixed blocks
 * and parses one root with TrieNode.readNode. load() instead reads the header counts and then
 * every tree in one pass with readTree.
 */
package app.dictionary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// ─────────────────────────────────────────────────────────────────────────────
// TrieLoader — holds a table of trie roots indexed by letter and word length,
//              read from a binary resource file.
// ─────────────────────────────────────────────────────────────────────────────
public class TrieLoader {

  public int rows = 41;
  public int cols = 21;
  public int depth = 12;

  public String resourcePath;
  public InputStream stream = null;
  public DataInputStream dataStream = null;
  public TrieNode nodes[][];

  public TrieLoader() {
  }

  public void allocate() {
    // Width cols + 2 lets a word length index the second dimension directly; columns 0 and 1 stay
    // null because lengths start at 2.
    this.nodes = new TrieNode[this.rows][this.cols + 2];
    for (int x = 0; x < this.rows; ++x) {
      for (int k = 2; k <= this.cols; ++k) {
        this.nodes[x][k] = new TrieNode();
        this.nodes[x][k].letter = x >= 0 && x < 26 ? (char) (x + 'a') : (x == 26 ? 0xe0 : (x == 27 ? 0xe2 : (x == 28 ? 0xe4 : (x == 29 ? 0xe7 : (x == 30 ? 0xe8 : (x == 31 ? 0xe9 : (x == 32 ? 0xea : (x == 33 ? 0xeb : (x == 34 ? 0xee : (x == 35 ? 0xef : (x == 36 ? 0xf4 : (x == 37 ? 0xf6 : (x == 38 ? 0xf9 : (x == 39 ? 0xfb : (x == 40 ? 0xfc : (char) (x + 'a'))))))))))))))));
        this.nodes[x][k].parent = null;
        this.nodes[x][k].childCount = 0;
        this.nodes[x][k].children = new TrieNode[41];
      }
    }
    this.loaded  = new boolean[this.rows][this.cols + 2];
  }

  public boolean[][] loaded;

  /**
   * Loads one specific trie node from the resource file lazily.
   * If this node is already loaded, returns immediately.
   */
  public void loadNode(int index, int length) throws IOException {
    if (this.loaded[index][length]) {
      return;
    }
    // A fresh root replaces the placeholder, so its letter comes from the stream rather than from
    // allocate().
    this.nodes[index][length] = new TrieNode();
    this.nodes[index][length].parent = null;
    this.nodes[index][length].childCount = 0;
    this.nodes[index][length].children = new TrieNode[41];

    this.stream = TrieLoader.class.getClassLoader().getResourceAsStream(resourcePath);

    this.dataStream = new DataInputStream(this.stream);
    // Skips the two header ints that load() reads as rows and cols.
    this.dataStream.skipBytes(8);
    // each stored block is prefixed with its size; skip the blocks before the wanted one
    for (int row = 0; row < index; ++row) {
      for (int col = 2; col <= this.cols; ++col) {
        int size = this.dataStream.readInt();
        this.dataStream.skipBytes(size);
      }
    }
    // Example with cols 21, index 1 and length 3: the row loop skips the 20 blocks of row 0, this
    // loop skips the length-2 block, and then the wanted block's size is read.
    for (int col = 2; col < length; ++col) {
      int size = this.dataStream.readInt();
      this.dataStream.skipBytes(size);
    }
    // The wanted block's size is discarded; readNode stops where the node structure ends.
    this.dataStream.readInt();

    nodes[index][length].readNode(dataStream);

    this.dataStream.close();

    this.loaded[index][length] = true;
  }

  public void load() throws IOException {
    this.stream = TrieLoader.class.getClassLoader().getResourceAsStream(this.resourcePath);

    this.dataStream = new DataInputStream(this.stream);
    this.rows = this.dataStream.readInt();
    this.cols = this.dataStream.readInt();
    this.nodes = new TrieNode[this.rows][this.depth + 2];
    // Trees are read length by length, each over all rows, unlike the row-major order that
    // loadNode() skips through.
    for (int k = 2; k <= this.depth; ++k) {
      for (int x = 0; x < this.rows; ++x) {
        this.nodes[x][k] = new TrieNode();
        this.nodes[x][k].readTree(this.dataStream);
      }
    }
    this.dataStream.close();
  }

}
