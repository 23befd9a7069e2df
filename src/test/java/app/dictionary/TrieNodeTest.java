/*
 * Tests TrieNode on tries built by hand. spell climbs the parent links to build a word, and
 * findChild looks a letter up among a node's children. walk goes depth first and records the leaf
 * it stops at in WordSolver's static fields. collectMatch gathers matching leaves into
 * WordSolver.matchNodes and adds to WordSolver.totalWeight.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TrieNodeTest {
    /**
     * Makes the given nodes the children and points each child's parent back at the new node, so a
     * trie is built bottom up, children first.
     */
    private static TrieNode node(char letter, TrieNode... children) {
        TrieNode node = new TrieNode();
        node.letter = letter;
        node.children = children;
        node.childCount = children.length;
        for (TrieNode child : children) {
            child.parent = node;
        }
        return node;
    }

    private static TrieNode leaf(char letter, int weight, int extra) {
        TrieNode leaf = node(letter);
        leaf.weight = weight;
        leaf.extra = extra;
        return leaf;
    }

    @Test
    public void spellReadsFromTheRootDown() {
        TrieNode t = leaf('t', 0, 0);
        // The root is built only to set the parent links that spell follows up from t.
        node('c', node('a', t));
        assertEquals("cat", t.spell());
    }

    @Test
    public void findChildReturnsTheChildWithTheLetter() {
        TrieNode a = node('a');
        TrieNode root = node('c', node('o'), a);
        assertSame(a, root.findChild('a'));
        assertNull(root.findChild('x'));
        // A node with no children finds nothing, not even its own letter.
        assertNull(a.findChild('a'));
    }

    @Test
    public void walkStopsAtTheLeafInDepthFirstOrder() {
        TrieNode second = leaf('s', 0, 0);
        TrieNode root = node('a', node('b', leaf('c', 0, 0), second), leaf('d', 0, 0));
        // Starting wordsSeen at 1 and asking for 2 stops at the second leaf in depth-first order:
        // c comes first, then s, and d is never reached.
        WordSolver.wordsSeen = 1;
        WordSolver.found = false;
        root.walk(2);
        assertSame(second, WordSolver.foundNode);
        WordSolver.wordsSeen = 1;
        WordSolver.found = false;
        WordSolver.foundNode = null;
        // A childless node walked with 1 is not recorded, so foundNode stays null.
        node('z').walk(1);
        assertNull(WordSolver.foundNode);
    }

    @Test
    public void collectMatchFoldsTheLeafsAccents() {
        TrieNode accented = leaf('e', 2, 1);
        TrieNode plain = leaf('e', 1, 0);
        // The first two branches spell etée and etee, both four letters; the third spells only eté
        // and is not collected, so the expected total of 4 comes from the first two leaves alone.
        TrieNode root = node('e', node('t', node('é', accented)), node('t', node('e', plain)), node('t', leaf('é', 5, 5)));
        WordSolver.matchNodes.clear();
        WordSolver.totalWeight = 0;
        root.collectMatch("etee");
        assertEquals(2, WordSolver.matchNodes.size());
        assertSame(accented, WordSolver.matchNodes.get(0));
        assertEquals(4, WordSolver.totalWeight);
    }
}
