/*
 * JUnit checks of UtilString's splitting, byte-offset mapping, comment stripping, kana conversion,
 * integer parsing and line joining against exact expected results.
 */
package jp.ac.cytavik.cl.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilStringTest {

    @Test
    public void divideKeepsMergesAndCapsFields() {
        assertArrayEquals(new String[] {"a", "", "b", ""}, UtilString.divide("a\t\tb\t", "\t"));
        // With merging on and a cap of five, space runs collapse, the leading run still yields an
        // empty first field, and the fifth field keeps the rest unsplit.
        assertArrayEquals(new String[] {"", "5", "0", "6", "x\ty z"},
                          UtilString.divide("  5   0  6 x\ty z", " ", true, 5));
        assertArrayEquals(new String[] {"a", "3,1)]"}, UtilString.divide("aPre=[(3,1)]", "Pre=[("));
        // Each character of the second argument separates, and empty pieces, as between ")(" are
        // dropped.
        assertArrayEquals(new String[] {"3", "1.5", "x", "4", "2"},
                          UtilString.divideAll("(3,1.5,x)(4,2)", "(,)"));
        assertNull(UtilString.divide(null, "\n"));
    }

    @Test
    public void byteOffsetsMapToCharacters() {
        // a is one byte in UTF-8, the kana three and the emoji four
        assertArrayEquals(new int[] {0, 1, 1, 1, 2, 2, 2, 2, 4},
                          UtilString.byteToChar("a\u3042\ud83d\ude00"));
    }

    @Test
    public void textRules() {
        // Text from the marker to the line end goes, but the newlines stay.
        assertEquals("(a) \n\n(b)", UtilString.removeComment("(a) ; one\n; two\n(b)", ";"));
        assertEquals("キョウハ", UtilString.toKatakana("きょうは", false));
        assertEquals("キョウ1", UtilString.toKatakana("きょう1", false));
        // The strict flag turns any non-kana character into a null result.
        assertNull(UtilString.toKatakana("きょう1", true));
        assertEquals(0, UtilString.toInt("x"));
        // Joining then splitting on newlines round-trips, empty entry included.
        assertArrayEquals(new String[] {"a", "", "b"},
                          UtilString.divide(UtilString.singleLine(new String[] {"a", "", "b"}), "\n"));
    }
}
