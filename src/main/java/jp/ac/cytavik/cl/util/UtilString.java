package jp.ac.cytavik.cl.util;

import java.util.Vector;

/**
 * String utilities. Conversions between bytes and characters use the encoding named by
 * file.encoding, as the analyzers' input and output do.
 */
public class UtilString {

    // Return true if both are null or both are equal.
    public static boolean nullEquals(String s1, String s2) {
        if (s1 == null) return s2 == null;
        return s1.equals(s2);
    }

    // Divide "source" at each occurrence of the whole "delimiter" string.
    // Empty fields are kept: "a\t\tb" gives "a", "", "b".
    public static String[] divide(String source, String delimiter) {
        return divide(source, delimiter, false, 0);
    }

    // Divide "source" at each occurrence of "delimiter".
    // If "merge" is true, a run of delimiters counts as one. A leading delimiter still gives an
    // empty first field: " a  b" gives "", "a", "b".
    public static String[] divide(String source, String delimiter, boolean merge) {
        return divide(source, delimiter, merge, 0);
    }

    // Divide "source" into at most "count" fields; the last field keeps the rest of the string.
    // A count of 0 or less sets no limit. Example: ("a b c", " ", false, 2) gives "a", "b c".
    public static String[] divide(String source, String delimiter, boolean merge, int count) {
        if (source == null) return null;
        Vector fields = new Vector();
        int start = 0;
        while (count <= 0 || fields.size() < count - 1) {
            int end = source.indexOf(delimiter, start);
            if (end < 0) break;
            fields.addElement(source.substring(start, end));
            start = end + delimiter.length();
            if (merge) {
                while (source.startsWith(delimiter, start)) start += delimiter.length();
            }
        }
        fields.addElement(source.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    // Divide "source" at any character of "delimiters", dropping empty fields.
    // Example: ("(3,1.5,x)(4,2,y)", "(,)") gives "3", "1.5", "x", "4", "2", "y".
    public static String[] divideAll(String source, String delimiters) {
        if (source == null) return new String[0];
        Vector fields = new Vector();
        int start = 0;
        for (int i = 0; i <= source.length(); i++) {
            if (i == source.length() || delimiters.indexOf(source.charAt(i)) >= 0) {
                if (i > start) fields.addElement(source.substring(start, i));
                start = i + 1;
            }
        }
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    // Parse an int; surrounding spaces are ignored and unparsable text gives 0.
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // Only "true" in any case reads as true.
    public static boolean toBoolean(String s) {
        return s != null && s.trim().equalsIgnoreCase("true");
    }

    public static int[] toIntArray(String[] strings) {
        int[] result = new int[strings.length];
        for (int i = 0; i < strings.length; i++) result[i] = toInt(strings[i]);
        return result;
    }

    public static double[] toDoubleArray(String[] strings) {
        double[] result = new double[strings.length];
        for (int i = 0; i < strings.length; i++) result[i] = toDouble(strings[i]);
        return result;
    }

    // Return a table from byte offsets of "text" in file.encoding to character indexes.
    // It has one entry more than the byte length, so the offset of the end maps to text.length().
    // A byte inside a character maps to that character. Example: in UTF-8, "a\u3042" gives
    // 0, 1, 1, 1, 2.
    public static int[] byteToChar(String text) {
        String encoding = System.getProperty("file.encoding");
        int[] table = new int[0];
        for (int i = 0; i < text.length(); ) {
            int next = text.offsetByCodePoints(i, 1);
            int bytes;
            try {
                bytes = text.substring(i, next).getBytes(encoding).length;
            } catch (Exception e) {
                bytes = text.substring(i, next).getBytes().length;
            }
            for (int j = 0; j < bytes; j++) table = UtilArray.add(table, i);
            i = next;
        }
        return UtilArray.add(table, text.length());
    }

    // Remove every comment, from "mark" to the end of its line. Line ends are kept.
    public static String removeComment(String text, String mark) {
        StringBuffer buffer = new StringBuffer();
        int start = 0;
        while (true) {
            int comment = text.indexOf(mark, start);
            if (comment < 0) break;
            buffer.append(text.substring(start, comment));
            int end = text.indexOf("\n", comment);
            if (end < 0) return new String(buffer);
            start = end;
        }
        return new String(buffer.append(text.substring(start)));
    }

    // Return "s" repeated "count" times.
    public static String multiple(String s, int count) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++) buffer.append(s);
        return new String(buffer);
    }

    // Join lines with "\n"; the reverse of divide(text, "\n"). Null gives "".
    public static String singleLine(String[] lines) {
        if (lines == null) return "";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) buffer.append("\n");
            buffer.append(lines[i]);
        }
        return new String(buffer);
    }

    // Convert hiragana to katakana. If "strict" is true, a character that is neither hiragana nor
    // katakana makes the result null; otherwise such characters are kept as they are.
    public static String toKatakana(String s, boolean strict) {
        if (s == null) return null;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u3041' && c <= '\u3096') {
                buffer.append((char) (c + 0x60));
            } else if (strict && !(c >= '\u30a1' && c <= '\u30fc')) {
                return null;
            } else {
                buffer.append(c);
            }
        }
        return new String(buffer);
    }
}
