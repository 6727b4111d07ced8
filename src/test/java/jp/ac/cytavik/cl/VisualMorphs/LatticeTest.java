/*
 * Builds a small lattice by hand and checks that it survives a round trip through its tag text,
 * then checks the graded match between two morphs and whether a morph agrees with its sentence.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.TagReader;

public class LatticeTest {

    /**
     * Shorthand for a part of speech made from its elements, top element first.
     */
    static PartOfSpeech pos(String... p) {
        return new PartOfSpeech(p);
    }

    /**
     * "abc": a(1) then bc(3) costs 10+5+1+5+1 = 22; ab(2) then c(4) costs 5+20+2+1+5 = 33.
     */
    static Lattice abc() {
        Lattice l = new Lattice("abc");
        l.setBeginNode(0);
        l.addNode(1, 0, 1, 5, new int[] {1}, new int[] {0}, new double[] {10}, "a", "A", "A", pos("n"), null, null);
        l.addNode(2, 0, 2, 20, new int[] {2}, new int[] {0}, new double[] {5}, "ab", "AB", "AB", pos("n"), null, null);
        l.addNode(3, 1, 3, 5, new int[] {3}, new int[] {1}, new double[] {1}, "bc", "BC", "BC", pos("v", "x"), null, null);
        l.addNode(4, 2, 3, 1, new int[] {4}, new int[] {2}, new double[] {2}, "c", "C", "C", pos("p"), null, null);
        // Nodes 3 and 4 both end at 3, the end of "abc", so both link to the last node; the two
        // paths differ only in where the text is split.
        l.setLastNode(new int[] {3, 4}, new double[] {1, 5}, 5);
        return l;
    }

    @Test
    public void latticeTagsReviveTheSameGraph() throws Exception {
        Lattice l = abc();
        // The lattice is written as an object tag and read back through a TagReader, so every
        // assertion below is on the revived copy.
        Lattice read = (Lattice)new TagReader(new StringReader(Tag.objectTag(l).toString())).readObject();
        assertEquals("abc", read.getSurface());
        assertArrayEquals(l.bestPath(), read.bestPath());
        // The best path must be the 22 one, a then bc, and not the 33 one.
        assertEquals(22, read.cost(read.bestPath()), 0);
        assertEquals(l.node(3).getMorph(), read.node(3).getMorph());
        // With these eight selector numbers getStrings gives four strings; the part of speech v, x
        // comes back joined by a hyphen, and the last string is empty.
        assertArrayEquals(new String[] {"bc", "BC", "v-x", ""},
                          read.node(3).getStrings(new int[] {1, 0, 1, 0, 2, 1, 0, 1}));
    }

    @Test
    public void morphsMatchLevelByLevel() {
        Morph m = new Morph(0, 0, 2, "ab", "ab", "AB", "AB", pos("n", "x"), null, null);
        Morph other = new Morph(m);
        // A copy matches at COMPLETE; each change that follows lowers the expected level by one
        // step, through PRONOUNCIATION, READING, POS, TOPPOS and DIVIDE.
        assertEquals(Sentence.COMPLETE, m.match(other));
        other.setBaseForm("b");
        assertEquals(Sentence.PRONOUNCIATION, m.match(other));
        other = new Morph(0, 0, 2, "ab", "b", "AB", "AA", pos("n", "x"), null, null);
        assertEquals(Sentence.READING, m.match(other));
        other.setReading("AA");
        assertEquals(Sentence.POS, m.match(other));
        other.setPartOfSpeech(pos("n", "y"));
        // Only the first part-of-speech element still agrees here, "n" against "n".
        assertEquals(Sentence.TOPPOS, m.match(other));
        other.setPartOfSpeech(pos("v"));
        assertEquals(Sentence.DIVIDE, m.match(other));
        other.setEnd(1);
        // With a different end the spans no longer agree, and the match is NONE.
        assertEquals(Sentence.NONE, m.match(other));

        Sentence s = new Sentence("abc", new Morph[] {m}, null);
        m.setSentence(s);
        // The morph belongs to a sentence and its word "ab" is the text of its span 0 to 2 in
        // "abc"; changing the word to "xy" breaks this.
        assertTrue(m.isConsistent());
        m.setWord("xy");
        assertFalse(m.isConsistent());
        Morph cut = new Morph(0, 0, 2, "ab", null, null, null, null, null, null);
        // A morph with null fields and no sentence is not consistent.
        assertFalse(cut.isConsistent());
    }
}
