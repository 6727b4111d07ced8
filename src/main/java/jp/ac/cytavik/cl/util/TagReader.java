package jp.ac.cytavik.cl.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads files of object tags as UtilFile.writeObjectTags writes them. A record is either one
 * whole tag, which spans from its start tag line to the unindented end tag line, or one plain
 * line. Streams are read in the encoding named by file.encoding.
 */
public class TagReader {

    private BufferedReader in;

    public TagReader(String file) throws Exception {
        this(new FileInputStream(file));
    }

    public TagReader(InputStream input) throws Exception {
        this(new InputStreamReader(input, System.getProperty("file.encoding")));
    }

    public TagReader(Reader reader) {
        if (reader instanceof BufferedReader) {
            in = (BufferedReader) reader;
        } else {
            in = new BufferedReader(reader);
        }
    }

    // Return the next record: a whole tag with its lines joined by "\n", or a plain line.
    // Returns null at the end of the input.
    public String readLine() throws Exception {
        String line = in.readLine();
        if (line == null || !Tag.isStartTag(line)) return line;
        String endTag = Tag.endTag(line);
        StringBuffer buffer = new StringBuffer(line);
        String next;
        while ((next = in.readLine()) != null) {
            buffer.append("\n").append(next);
            if (next.equals(endTag)) break;
        }
        return new String(buffer);
    }

    // Return the next record as an object: the revived object of a tag, or the record itself as a
    // String when it is no object tag. Returns null at the end of the input.
    public Object readObject() throws Exception {
        String record = readLine();
        if (record == null) return null;
        Tag tag = Tag.newTag(record);
        if (tag == null || tag.getTag("class") == null) return record;
        Taggable object = tag.reviveObject();
        if (object == null) return record;
        return object;
    }

    // Return the object of the next object tag, skipping records that are none.
    // Returns null at the end of the input.
    public Taggable readObjectTag() throws Exception {
        Object object;
        while ((object = readObject()) != null) {
            if (object instanceof Taggable) return (Taggable) object;
        }
        return null;
    }

    public void close() throws Exception {
        in.close();
    }

    // Return every object of the file, in order; an unreadable file gives an empty array.
    public static Taggable[] readObjectTags(String file) {
        Vector v = new Vector();
        try {
            TagReader reader = new TagReader(file);
            Taggable object;
            while ((object = reader.readObjectTag()) != null) v.addElement(object);
            reader.close();
        } catch (Exception e) {
        }
        Taggable[] result = new Taggable[v.size()];
        v.copyInto(result);
        return result;
    }

    // Return every record of the file as readObject gives it, or null if the file is unreadable.
    public static QueryResult readQueryResult(String file, boolean showErrors) {
        QueryResult result = new QueryResult();
        try {
            TagReader reader = new TagReader(file);
            Object object;
            while ((object = reader.readObject()) != null) result.addElement(object);
            reader.close();
        } catch (Exception e) {
            if (showErrors) {
                System.err.println("ERROR on TagReader.readQueryResult():");
                e.printStackTrace(System.err);
            }
            return null;
        }
        return result;
    }
}
