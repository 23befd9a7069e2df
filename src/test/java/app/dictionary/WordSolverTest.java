/*
 * Runs WordSolver.suggestLetter on words and checks the clue it leaves in the static fields
 * lastMatch and lastWord. The clue depends on the matched leaf: the sign of its score decides
 * which list the clue word comes from, and a leaf's extra text serves as the clue directly.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordSolverTest {
    private final WordSolver solver = new WordSolver();

    @Test
    public void aPositiveScoreTakesTheClueFromALaterSliceOfCapcSa() throws Exception {
        solver.suggestLetter("valseuse");
        assertEquals("valseuse", WordSolver.lastMatch);
        assertEquals("danseuse", WordSolver.lastWord);
        // trieSa.nodes is indexed by first letter and word length, so the walk starts at the node
        // for v with length 8 and follows the other seven letters down to the leaf.
        TrieNode leaf = solver.trieSa.nodes['v' - 'a'][8];
        for (char letter : "alseuse".toCharArray()) {
            leaf = leaf.findChild(letter);
        }
        // The leaf holds a letter and a score for each clue candidate; here the first letter is d
        // with a positive score, which gives danseuse.
        assertEquals('d', leaf.letters[0]);
        assertTrue(leaf.scores[0] > 0);
    }

    @Test
    public void aNegativeScoreTakesTheClueFromCapcAa() throws Exception {
        solver.suggestLetter("barbet");
        assertEquals("épagneul", WordSolver.lastWord);
    }

    @Test
    public void aLeafsExtraTextIsAClue() throws Exception {
        solver.suggestLetter("airbag");
        assertEquals("coussin autogonflant", WordSolver.lastWord);
    }

    @Test
    public void anAccentedOrUnknownWordLeavesTheLastClue() throws Exception {
        solver.suggestLetter("barbet");
        // A word beginning with an accented letter, or found in no trie, changes nothing, so both
        // fields keep the values set for barbet.
        solver.suggestLetter("élève");
        assertEquals("épagneul", WordSolver.lastWord);
        solver.suggestLetter("zzzz");
        assertEquals("épagneul", WordSolver.lastWord);
        assertEquals("barbet", WordSolver.lastMatch);
    }
}
