/*
 * Keeps a file of object tags as a small store: each call re-reads the whole file through
 * TagReader.readObjectTags, matches entries with equals, and, only when editPolicy is true,
 * rewrites the file with one objectTag string per element. The methods are synchronized on the
 * instance, so reads and rewrites through one TagDB do not interleave.
 */
package jp.ac.cytavik.cl.util;

public class TagDB {

    private String fileName;
    private boolean editPolicy;

    public TagDB (String fileName, boolean editPolicy) {
        this.fileName = fileName;
        this.editPolicy = editPolicy;
    }


    public synchronized Taggable[] getAll () {
        return TagReader.readObjectTags(fileName);
    }

    public synchronized Taggable get (Taggable taggable) {
        Taggable[] data = getAll();
        for (int i = 0; i < data.length; i++) {
            if (taggable.equals(data[i])) {
                return data[i];
            }
        }
        // On a miss, the argument is appended and every record is rewritten; when editing is off,
        // the miss gives null.
        if (!editPolicy) return null;
        String[] lines = new String[data.length + 1];
        for (int i = 0; i < data.length; i++) {
            lines[i] = Tag.objectTag(data[i]).toString();
        }
        lines[data.length] = Tag.objectTag(taggable).toString();
        UtilFile.writeLines(fileName, lines);
        return taggable;
    }

    public synchronized boolean update (Taggable taggable) {
        Taggable[] data = getAll();
        for (int i = 0; i < data.length; i++) {
            // Every equal entry is replaced, not only the first; with no match, the file is
            // rewritten unchanged.
            if (taggable.equals(data[i])) {
                data[i] = taggable;
            }
        }
        if (!editPolicy) return false;
        String[] lines = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            lines[i] = Tag.objectTag(data[i]).toString();
        }
        return UtilFile.writeLines(fileName, lines);
    }

}
