package jp.ac.cytavik.cl.util;

import java.io.Serializable;

/**
 * Settings kept in one tag file. Subclasses read and write their own fields; this class loads and
 * saves the file.
 */
public abstract class Property implements Serializable {

    /**
     * Name of the top tag of a property file.
     */
    public static final String PROPERTY_TAG = "property";

    private String fileName;

    public Property(String fileName) {
        this.fileName = fileName;
    }

    // Read the fields from "tagSet"; return this, or null if "tagSet" is null.
    protected abstract Property constructProperty(Tag tagSet);

    // Return the fields as a tag named "property".
    protected abstract Tag getPropertyTag(String property);

    protected abstract boolean equalsProperty(Object other);

    public String getFileName() {
        return fileName;
    }

    // Read the property file. Returns false, with no field changed, if it is missing or no tag.
    public boolean load() {
        String text = UtilFile.read(fileName, false);
        if (text == null) return false;
        return constructProperty(Tag.newTag(text)) != null;
    }

    // Write the fields to the property file.
    public boolean save() {
        return UtilFile.write(fileName, getPropertyTag(PROPERTY_TAG).toString() + "\n");
    }

    public boolean equals(Object other) {
        return equalsProperty(other);
    }
}
