/*
 * Writes taggable objects and a plain line to a file and reads them back through TagReader in its
 * several modes. It also checks that TagDB hands back stored equal objects and refuses changes
 * when opened without write access, and checks the line diff that UtilFile.main prints.
 */
package jp.ac.cytavik.cl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class TagFilesTest {

    static File temp() throws Exception {
        // The file is deleted at once, so each test starts from a free path that does not exist
        // yet.
        File f = File.createTempFile("tags", ".vm");
        f.delete();
        return f;
    }

    @Test
    public void writtenObjectsAreReadBackAsRecords() throws Exception {
        File f = temp();
        Vector v = new Vector();
        // The '<' inside an element must survive the round trip through the tag text.
        v.addElement(new Hierarchy(new String[] {"a<b", "c"}));
        v.addElement("plain line");
        v.addElement(new Hierarchy("d"));
        assertTrue(UtilFile.writeObjectTags(f.getPath(), v));

        TagReader reader = new TagReader(f.getPath());
        assertEquals(v.elementAt(0), reader.readObject());
        assertEquals("plain line", reader.readObject());
        assertEquals(v.elementAt(2), reader.readObject());
        // After the three records, readObject returns null.
        assertNull(reader.readObject());

        reader = new TagReader(f.getPath());
        // readLine returns a whole object tag as one string, then the plain line.
        assertTrue(reader.readLine().startsWith("<TaggableObject>\n <class>"));
        assertEquals("plain line", reader.readLine());
        reader = new TagReader(new StringReader(UtilFile.read(f.getPath())));
        // readObjectTag skips the plain line, so the second call yields the second Hierarchy.
        reader.readObjectTag();
        assertEquals(v.elementAt(2), reader.readObjectTag());
        // readObjectTags counts only the two tags, readQueryResult counts all three records, and a
        // missing file gives null.
        assertEquals(2, TagReader.readObjectTags(f.getPath()).length);
        assertNull(TagReader.readQueryResult(f.getPath() + ".missing", false));
        assertEquals(3, TagReader.readQueryResult(f.getPath(), false).size());
        // a tag with no children, such as an empty list, reads back as one
        assertEquals(0, Tag.newTag(new Tag("list").toString()).getArray().length);
    }

    @Test
    public void tagDBGetsAndUpdates() throws Exception {
        File f = temp();
        TagDB db = new TagDB(f.getPath(), true);
        Hierarchy a = new Hierarchy("a");
        // An object not yet stored is stored and the same instance returned; a later equal object
        // gets that stored instance back.
        assertTrue(db.get(a) == a);
        assertTrue(db.get(new Hierarchy("a")) != a);
        assertEquals(a, db.get(new Hierarchy("a")));
        db.get(new Hierarchy("b"));
        assertEquals(2, db.getAll().length);
        // The writable database accepts the update.
        assertTrue(db.update(new Hierarchy("b")));

        TagDB readOnly = new TagDB(f.getPath(), false);
        // A read-only database returns null for an object it lacks and refuses updates, yet sees
        // both entries already stored.
        assertNull(readOnly.get(new Hierarchy("c")));
        assertFalse(readOnly.update(new Hierarchy("a")));
        assertEquals(2, readOnly.getAll().length);
    }

    @Test(timeout = 10000)
    public void diffPrintsDifferingLines() throws Exception {
        File one = temp(), two = temp(), out = temp();
        Files.write(one.toPath(), "a\nb\nc\n".getBytes());
        Files.write(two.toPath(), "a\nB\nc\nd\n".getBytes());
        UtilFile.main(new String[] {one.getPath(), two.getPath(), out.getPath()});
        assertEquals("2\nb\nB\n", UtilFile.read(out.getPath()));

        // a reader that fails ends the diff
        BufferedReader closed = new BufferedReader(new StringReader("a"));
        closed.close();
        // The diff must return without throwing when both readers fail, and the timeout fails the
        // test if it loops instead.
        UtilFile.diff(closed, closed, new PrintWriter(new StringWriter()));
    }
}
