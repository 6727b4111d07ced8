package jp.ac.cytavik.cl.util;

import java.io.Serializable;

/**
 * A path of elements from the top of a hierarchy down, such as a part of speech "noun", "proper".
 */
public class Hierarchy implements Taggable, Serializable {

    private String[] elements;

    public Hierarchy() {
        this(new String[0]);
    }

    public Hierarchy(String s) {
        this(new String[] {s});
    }

    public Hierarchy(String s1, String s2) {
        this(new String[] {s1, s2});
    }

    public Hierarchy(String[] list) {
        elements = list;
    }

    public Hierarchy(Hierarchy input) {
        this(input.elements.clone());
    }

    // The tag holds one child per element, in order.
    public Taggable construct(Tag tag) {
        if (tag == null) return null;
        elements = tag.getArray();
        if (elements == null) elements = new String[0];
        return this;
    }

    public String getTagName() {
        return "Hierarchy";
    }

    public Tag getTag() {
        return getTag(getTagName());
    }

    public Tag getTag(String name) {
        return new Tag(name).addTags(elements);
    }

    public String[] getElements() {
        return elements;
    }

    // Return the elements joined by "separator": ("noun", "proper") with "-" gives "noun-proper".
    public String getString(String separator) {
        return String.join(separator, elements);
    }

    public String toString() {
        return getTag().toString();
    }

    // Equal when of the same class with the same elements.
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) return false;
        return UtilArray.equals(elements, ((Hierarchy) obj).elements);
    }
}
