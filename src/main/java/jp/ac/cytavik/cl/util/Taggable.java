package jp.ac.cytavik.cl.util;

/**
 * An object that can be written as a Tag and revived from one. Revival through Tag.reviveObject
 * needs a public no-argument constructor.
 */
public interface Taggable {

    /**
     * Reads the fields of this object from tag and returns the object, or null when tag is null.
     */
    public Taggable construct(Tag tag);

    public String getTagName();

    /**
     * Same as getTag(getTagName()).
     */
    public Tag getTag();

    public Tag getTag(String name);
}
