package jp.ac.cytavik.cl.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * A node of a small XML-like tree. A primitive tag holds a string value and no child list (tags is
 * null). Any other tag holds an ordered child Vector and a null value.
 */
public class Tag implements Serializable {

    public static final String OBJECT_TAG_SUB = "sub";

    /**
     * Failure result of construct. It is kept apart from -1, which indexOf returns for "not
     * found".
     */
    private static final int NULL_INDEX = -2;

    private String name;
    private String value;
    private Vector tags;
    private boolean primitive;

    /**
     * Creates an empty non-primitive tag that can take children.
     */
    public Tag (String name) {
        this.name = name;
        value = null;
        tags = new Vector();
        primitive = false;
    }

    /**
     * value may be null; toString writes it as "\N" and parsing reads that back as null.
     */
    public Tag (String name, String value) {
        this.name = name;
        this.value = value;
        tags = null;
        primitive = true;
    }

    public Tag (String name, int value) {
        this(name, value + "");
    }

    public Tag (String name, long value) {
        this(name, value + "");
    }

    public Tag (String name, double value) {
        this(name, value + "");
    }

    public Tag (String name, boolean value) {
        this(name, value + "");
    }

    public Tag (String name, Tag tag) {
        this.name = name;
        value = null;
        tags = new Vector();
        if (tag != null) {
            tags.addElement(tag);
        }
        primitive = false;
    }

    /**
     * Each element is tagged with its position as the name ("0", "1", ...). A null element throws.
     */
    public Tag (String name, Taggable[] array) {
        this.name = name;
        value = null;
        tags = new Vector();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                tags.addElement(array[i].getTag(i + ""));
            }
        }
        primitive = false;
    }

    /**
     * Every element must be a Taggable or the cast throws. Children are named by position, as in
     * the array form.
     */
    public Tag (String name, Vector vector) {
        this.name = name;
        value = null;
        tags = new Vector();
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++) {
                tags.addElement(((Taggable) vector.elementAt(i)).getTag(i + ""));
            }
        }
        primitive = false;
    }

    /**
     * Blank tag, used only as the target of construct.
     */
    private Tag () {
        name = null;
        value = null;
        tags = null;
        primitive = false;
    }


    // Compile a XML Tag from String "Source" starting from "Begin".
    // The result is stored in "this" tag.
    // Returns the end point of the XML Tag.
    // Returns -2 on error.
    private int construct (String source, int begin) {
        String endTag;
        int startIndex, endIndex;

        // Example: for "<a>1</a>" the name is "a" and "</a>" is found at 4. The next '<' is also
        // at 4, so the value is "1" and 8 is returned, the index just past the end tag.
        startIndex = source.indexOf("<", begin);
        if (startIndex < 0) return NULL_INDEX;
        startIndex += 1;
        endIndex = source.indexOf(">", startIndex);
        if (endIndex < 0) return NULL_INDEX;
        name = source.substring(startIndex, endIndex);
        // The end tag is built from the raw, still escaped name, so it matches exactly the text
        // toString wrote.
        endTag = "</" + name + ">";
        name = disescape(name);
        startIndex = endIndex + 1;

        // Search end tag.
        endIndex = source.indexOf(endTag, startIndex);
        if (endIndex < 0) {
            return NULL_INDEX;
        }

        // Compile contents.
        int contentStart = startIndex;
        // Content is primitive when the first '<' after the start tag is this end tag, so
        // "<a></a>" gives the value "". A newline and indentation alone, as toString writes a
        // non-primitive tag with no children ("<a>\n</a>"), read back as such a tag.
        startIndex = source.indexOf("<", startIndex);
        String content = source.substring(contentStart, endIndex);
        if (startIndex == endIndex && !(content.startsWith("\n") && content.trim().equals(""))) {
            value = disescape(content);
            primitive = true;
            return endIndex + endTag.length();
        } else {
            tags = new Vector();
            // Children are parsed one after another. Jumping to the next '<' skips the newlines
            // and indentation toString puts between them; text outside child tags is ignored.
            while (!source.startsWith(endTag, startIndex)) {
                Tag tag = new Tag();
                endIndex = tag.construct(source, startIndex);
                if (endIndex == NULL_INDEX) return NULL_INDEX;
                startIndex = source.indexOf("<", endIndex);
                if (startIndex == -1) {
                    return NULL_INDEX;
                }
                tags.addElement(tag);
            }
            // startIndex points at this tag's end tag here, so the result is the index just past
            // it.
            return startIndex + endTag.length();
        }
    }


    // Produce a String representation of this Tag.
    // The representation method depends on the type of this Tag.
    public String toString () {
        return toString(0);
    }

    // Produce a textual representation of this Tag, indented by "indent" spaces.
    // The representation method depends on the type of this Tag.
    public String toString (int indent) {
        String escapedName;
        StringBuffer buffer;

        escapedName = escape(name);

        // Names and values are escaped so that '<' and '>' inside them cannot be taken for markup.
        if (primitive) {
            return UtilString.multiple(" ", indent) + "<" + escapedName + ">" + escape(value) + "</" + escapedName + ">";
        } else {
            // Each child goes on its own line, indented one space more than its parent.
            buffer = new StringBuffer(UtilString.multiple(" ", indent) + "<" + escapedName + ">\n");
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    buffer.append(((Tag) tags.elementAt(i)).toString(indent + 1) + "\n");
                }
            }
            return new String(buffer.append(UtilString.multiple(" ", indent) + "</" + escapedName + ">"));
        }
    }

    // Escape a String so that it does not include any markup code.
    // Markup characters are converted to special character sequences (escape code).
    // Backslash is also converted to an escape code, not remaining a single backslash.
    public static String escape (String source) {
        StringBuffer buffer;
        char c;

        // Null becomes "\N". This sequence never results from real text, because every real
        // backslash is doubled. Example: "a<b" becomes "a\Lb".
        if (source == null) return "\\N";

        buffer = new StringBuffer();
        for (int i = 0; i < source.length(); i++) {
            c = source.charAt(i);
            switch(c) {
            case '<':
                buffer.append("\\L");
                break;
            case '>':
                buffer.append("\\G");
                break;
            case '\\':
                buffer.append("\\\\");
                break;
            default:
                buffer.append(c);
            }
        }
        return new String(buffer);
    }

    // Convert the special character sequences (escape code) of "source"
    // to original contents. This method is reverse to escape method.
    // If null escape code (\N) is found, null is returned.
    public String disescape (String source) {
        StringBuffer buffer;
        char c;
        int state;

        buffer = new StringBuffer();
        // State 1 means the previous character was an unpaired backslash.
        state = 0;
        for (int i = 0; i < source.length(); i++) {
            c = source.charAt(i);
            if (state == 0) {
                if (c == '\\') {
                    state = 1;
                } else {
                    buffer.append(c);
                }
            } else {
                if (c == 'N') {
                    // A "\N" anywhere makes the whole result null, whatever else the string holds.
                    return null;
                } else if (c == 'L') {
                    buffer.append('<');
                    state = 0;
                } else if (c == 'G') {
                    buffer.append('>');
                    state = 0;
                } else if (c == '\\') {
                    buffer.append('\\');
                    state = 0;
                } else {
                    // Illegal format.
                    state = 0;
                }
            }
        }

        return new String(buffer);
    }

    // Revive the Taggable Object identified by this Tag.
    public Taggable reviveObject () {
        Tag tag;
        String className;

        // Expects the layout objectTag builds: a "class" child with a fully qualified class name,
        // and a "sub" child with the object's own data.
        tag = getTag("class");
        if (tag == null) return null;
        className = tag.value();
        if (className == null) return null;

        try {
            // The class needs a public no-argument constructor. The result is whatever construct
            // returns. Any exception is printed and yields null.
            return ((Taggable) Class.forName(className).newInstance()).construct(getTag(OBJECT_TAG_SUB));
        } catch (Exception e) {
            System.err.println("ERROR on edu.macd.Tag.reviveObject():");
            e.printStackTrace(System.err);
            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Interfaces ///////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////


    // Return the name of this tag.
    public String tagName () {
        return name;
    }

    public void tagName (String name) {
        this.name = name;
    }

    // Return true if this tag is primitive.
    public boolean isPrimitive () {
        return primitive;
    }

    // Set the value of this tag.
    public Tag value (String value) {
        // Making a tag primitive discards its child list, so later addTag calls on it throw.
        this.value = value;
        tags = null;
        primitive = true;
        return this;
    }
    public Tag value (int value) {
        return value(value + "");
    }
    public Tag value (long value) {
        return value(value + "");
    }
    public Tag value (double value) {
        return value(value + "");
    }
    public Tag value (boolean value) {
        return value(value + "");
    }

    // Return the value of this tag.
    public String value () {
        return value;
    }
    public int intValue () {
        return UtilString.toInt(value);
    }
    public long longValue () {
        return UtilString.toLong(value);
    }
    public double doubleValue () {
        return UtilString.toDouble(value);
    }
    public boolean booleanValue () {
        // Only the exact string "true" reads as true; null or "TRUE" read as false.
        return "true".equals(value);
    }

    // Return the number of sub tags.
    public int getTagCount () {
        // Primitive tags report zero children.
        if (tags == null) return 0;
        return tags.size();
    }

    // Return the number of sub tags with "tagname".
    public int getTagCount (String tagname) {
        int result;

        if (tags == null) return 0;
        result = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (((Tag) tags.elementAt(i)).name.equals(tagname)) {
                result++;
            }
        }
        return result;
    }

    // Add a sub tag.
    public Tag addTag (Tag tag) {
        // Only non-primitive tags have a child list, so this throws on a primitive tag. A null tag
        // is ignored.
        if (tag != null) tags.addElement(tag);
        return this;
    }

    // Add a sub tag.
    public Tag addTag (String name, String value) {
        return addTag(new Tag(name, value));
    }

    // Add a sub tag.
    public Tag addTag (Taggable object) {
        if (object != null) addTag(object.getTag());
        return this;
    }

    // Add a sub tag.
    public Tag addTag (String name, Taggable object) {
        if (object != null) addTag(object.getTag(name));
        return this;
    }

    // Add a sub tag.
    public Tag addTag (String name, String oldValue, String newValue) {
        // Adds a child only when the two values differ, and the child records the old value.
        // Example: ("x", 3, 5) adds <x>3</x>, while ("x", 5, 5) adds nothing.
        if (UtilString.nullEquals(oldValue, newValue)) return this;
        return addTag(new Tag(name, oldValue));
    }

    // Add a sub tag.
    public Tag addTag (String name, int oldValue, int newValue) {
        if (oldValue == newValue) return this;
        return addTag(new Tag(name, oldValue));
    }

    // Add a sub tag.
    public Tag addTag (String name, long oldValue, long newValue) {
        if (oldValue == newValue) return this;
        return addTag(new Tag(name, oldValue));
    }

    // Add a sub tag.
    public Tag addTag (String name, double oldValue, double newValue) {
        // Under ==, a NaN old value never equals the new one, so it is always added.
        if (oldValue == newValue) return this;
        return addTag(new Tag(name, oldValue));
    }

    // Add a sub tag.
    public Tag addTag (String name, boolean oldValue, boolean newValue) {
        if (oldValue == newValue) return this;
        return addTag(new Tag(name, oldValue));
    }

    // Add a sub tag.
    public Tag addTags (String[] array) {
        if (array == null || array.length == 0) return this;
        for (int i = 0; i < array.length; i++) {
            // Children are named "" and are read back by position, as getArray does.
            tags.addElement(new Tag("", array[i]));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addTags (int[] array) {
        if (array == null) return this;
        for (int i = 0; i < array.length; i++) {
            tags.addElement(new Tag("", array[i]));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addTags (long[] array) {
        if (array == null) return this;
        for (int i = 0; i < array.length; i++) {
            tags.addElement(new Tag("", array[i]));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addTags (double[] array) {
        if (array == null) return this;
        for (int i = 0; i < array.length; i++) {
            tags.addElement(new Tag("", array[i]));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addTags (boolean[] array) {
        if (array == null) return this;
        for (int i = 0; i < array.length; i++) {
            tags.addElement(new Tag("", array[i]));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addTags (Taggable[] array) {
        if (array == null) return this;
        if (array.length == 0) return this;
        for (int i = 0; i < array.length; i++) {
            addTag(array[i].getTag(""));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addTags (Vector vector) {
        Object o;

        if (vector == null) return this;

        for (int i = 0; i < vector.size(); i++) {
            o = vector.elementAt(i);
            // Elements that are not Taggable are stored as their toString text.
            if (o instanceof Taggable) {
                addTag(((Taggable) o).getTag(""));
            } else {
                addTag("", o.toString());
            }
        }
        return this;
    }

    // Add a sub tag.
    public Tag addObjectTags (Taggable[] array) {
        if (array == null) return this;
        for (int i = 0; i < array.length; i++) {
            // objectTag returns null for a null element and addTag drops null, so null elements
            // leave no child.
            addTag(objectTag(array[i]));
        }
        return this;
    }

    // Add a sub tag.
    public Tag addObjectTags (Vector vector) {
        if (vector == null) return this;
        for (int i = 0; i < vector.size(); i++) {
            addTag(objectTag((Taggable) vector.elementAt(i)));
        }
        return this;
    }

    // Add a sub tag.
    public Tag insertTag (Tag tag, int index) {
        // Unlike addTag, a null tag is inserted as given. index must lie between 0 and the child
        // count.
        tags.insertElementAt(tag, index);
        return this;
    }

    // Return the first sub tag.
    public Tag getTag () {
        // Throws when there are no children, and on a primitive tag.
        return getTag(0);
    }

    // Return the sub tag at the specified index.
    public Tag getTag (int index) {
        return (Tag) tags.elementAt(index);
    }

    // Return the first sub tag with "name".
    public Tag getTag (String name) {
        return getTag(name, 0);
    }

    // Return the "index"th sub tag with "name".
    public Tag getTag (String name, int index) {
        // index counts only children with that name, from 0. Example: with children a, b, a,
        // getTag("a", 1) returns the third child.
        int j;
        // Null for primitive tags, and when fewer matches exist.
        if (tags == null) return null;
        j = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (((Tag) tags.elementAt(i)).name.equals(name)) {
                if (j == index) {
                    return (Tag) tags.elementAt(i);
                } else {
                    j++;
                }
            }
        }
        return null;
    }

    // Interpret the tags of this Tag as a array of Strings and return it.
    public String[] getArray () {
        // Null for a primitive tag and an empty array for a tag without children. Child names are
        // ignored.
        if (tags == null) return null;
        String[] array = new String[tags.size()];
        for (int i = 0; i < array.length; i++) array[i] = getTag(i).value();
        return array;
    }

    // Interpret the tags of this Tag as a array of ints and return it.
    public int[] getIntArray () {
        if (tags == null) return null;
        int[] array = new int[tags.size()];
        for (int i = 0; i < array.length; i++) array[i] = getTag(i).intValue();
        return array;
    }

    // Interpret the tags of this Tag as a array of longs and return it.
    public long[] getLongArray () {
        if (tags == null) return null;
        long[] array = new long[tags.size()];
        for (int i = 0; i < array.length; i++) array[i] = getTag(i).longValue();
        return array;
    }

    // Interpret the tags of this Tag as a array of doubles and return it.
    public double[] getDoubleArray () {
        if (tags == null) return null;
        double[] array = new double[tags.size()];
        for (int i = 0; i < array.length; i++) array[i] = getTag(i).doubleValue();
        return array;
    }

    // Interpret the tags of this Tag as a array of booleans and return it.
    public boolean[] getBooleanArray () {
        if (tags == null) return null;
        boolean[] array = new boolean[tags.size()];
        for (int i = 0; i < array.length; i++) array[i] = getTag(i).booleanValue();
        return array;
    }

    // Interpret the tags of this Tag as a array of Objects of the class of "taggable" and return it.
    public Taggable[] getTaggableArray (Taggable taggable) {
        Class c;
        Taggable[] array = null;

        if (tags == null) return null;
        // The element type is the runtime class of taggable, so the result can be cast to that
        // class's array type. That class needs a public no-argument constructor.
        c = taggable.getClass();
        try {
            array = (Taggable[]) Array.newInstance(c, tags.size());
        } catch (Exception e) {
            System.err.println("ERROR in Tag.getTaggableArray():");
            e.printStackTrace(System.err);
            return null;
        }
        for (int i = 0; i < array.length; i++) {
            try {
                array[i] = (Taggable) c.newInstance();
            } catch (Exception e) {
                System.err.println("ERROR in Tag.getTaggableArray():");
                e.printStackTrace(System.err);
                // A single failed instantiation discards the whole array and returns null.
                return null;
            }
            // The value construct returns is ignored here; each element is the fresh instance.
            // getVector stores the return value instead.
            array[i].construct(getTag(i));
        }
        return array;
    }

    public Taggable[] getObjectArray () {
        int size;
        Taggable[] array;

        if (tags == null) return null;
        size = tags.size();
        array = new Taggable[size];
        for (int i = 0; i < size; i++) {
            // An element is null where reviveObject fails.
            array[i] = getTag(i).reviveObject();
        }
        return array;
    }

    // Interpret the tags of this Tag as a VectorInt and return it.
    public VectorInt getVectorInt () {
        int size;
        VectorInt v;

        if (tags == null) return null;
        size = tags.size();
        v = new VectorInt();
        v.setSize(size);
        for (int i = 0; i < size; i++) v.set(UtilString.toInt(getTag(i).value()), i);
        return v;
    }

    // Interpret the tags of this Tag as a VectorDouble and return it.
    public VectorDouble getVectorDouble () {
        int size;
        VectorDouble v;

        if (tags == null) return null;
        size = tags.size();
        v = new VectorDouble();
        v.setSize(size);
        for (int i = 0; i < size; i++) v.set(UtilString.toDouble(getTag(i).value()), i);
        return v;
    }

    // Interpret the tags of this Tag as a VectorBoolean and return it.
    public VectorBoolean getVectorBoolean () {
        int size;
        VectorBoolean v;

        if (tags == null) return null;
        size = tags.size();
        v = new VectorBoolean();
        v.setSize(size);
        for (int i = 0; i < size; i++) v.set(UtilString.toBoolean(getTag(i).value()), i);
        return v;
    }

    // Interpret the tags of this Tag as a Vector of Objects of the class of "taggable" and return it.
    public Vector getVector (Taggable taggable) {
        Class c;
        Taggable childTaggable = null;
        Vector v;
        int size;

        if (tags == null) return null;
        c = taggable.getClass();
        size = tags.size();
        v = new Vector(size);
        // setSize is needed because setElementAt only accepts indices below the current size; the
        // capacity alone is not enough.
        v.setSize(size);
        for (int i = 0; i < size; i++) {
            try {
                childTaggable = (Taggable) c.newInstance();
            } catch (Exception e) {
                System.err.println("ERROR in Tag.getTaggableArray():");
                e.printStackTrace(System.err);
                return null;
            }
            // Stores whatever construct returns, not necessarily childTaggable.
            v.setElementAt(childTaggable.construct(getTag(i)), i);
        }
        return v;
    }

    // Interpret the tags of this Tag as a Vector of Objects.
    // Every child tag of this Tag contains object definition.
    public Vector getObjectVector () {
        int size;
        Vector v;

        if (tags == null) return null;
        size = tags.size();
        v = new Vector(size);
        v.setSize(size);
        for (int i = 0; i < size; i++) {
            v.setElementAt(getTag(i).reviveObject(), i);
        }
        return v;
    }

    // Return the value of the first tag with the name "tagname".
    // Return null if there is no such tag.
    public String getTagValue (String tagname) {
        return getTagValue(tagname, null);
    }

    // Return the taggable of the first tag with the name "tagname".
    // Return null if there is no such tag.
    public Taggable getTagTaggable (String tagname, Taggable taggable) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;
        // taggable is the target; the result of its construct is returned.
        return taggable.construct(tag);
    }

    // Return the value of the first tag with the name "tagname".
    // Return "defaultValue" if there is no such tag.
    public String getTagValue (String tagname, String defaultValue) {
        Tag subTag;

        subTag = getTag(tagname);
        if (subTag == null) return defaultValue;
        return subTag.value();
    }

    // Return the int value of the first tag with the name "tagname".
    // Return "defaultValue" if there is no such tag.
    public int getTagIntValue (String tagname, int defaultValue) {
        Tag subTag;

        subTag = getTag(tagname);
        // The default applies only when the child is missing, not when its value fails to parse.
        if (subTag == null) return defaultValue;
        return subTag.intValue();
    }

    // Return the long value of the first tag with the name "tagname".
    // Return "defaultValue" if there is no such tag.
    public long getTagLongValue (String tagname, long defaultValue) {
        Tag subTag;

        subTag = getTag(tagname);
        if (subTag == null) return defaultValue;
        return subTag.longValue();
    }

    // Return the double value of the first tag with the name "tagname".
    // Return "defaultValue" if there is no such tag.
    public double getTagDoubleValue (String tagname, double defaultValue) {
        Tag subTag;

        subTag = getTag(tagname);
        if (subTag == null) return defaultValue;
        return subTag.doubleValue();
    }

    // Return the boolean value of the first tag with the name "tagname".
    // Return "defaultValue" if there is no such tag.
    public boolean getTagBooleanValue (String tagname, boolean defaultValue) {
        Tag subTag;

        subTag = getTag(tagname);
        if (subTag == null) return defaultValue;
        return subTag.booleanValue();
    }

    public String[] getTagArray (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;
        return tag.getArray();
    }

    public int[] getTagIntArray (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;
        return tag.getIntArray();
    }

    public long[] getTagLongArray (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;
        return tag.getLongArray();
    }

    public double[] getTagDoubleArray (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;
        return tag.getDoubleArray();
    }

    public boolean[] getTagBooleanArray (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;
        return tag.getBooleanArray();
    }

    // Get a Taggable array with tag "tagname" and return it.
    // Return null if such a tag is not found.
    public Taggable[] getTagTaggableArray (String tagname, Taggable taggable) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getTaggableArray(taggable);
    }

    public Taggable[] getTagObjectArray (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getObjectArray();
    }

    public VectorInt getTagVectorInt (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getVectorInt();
    }

    public VectorDouble getTagVectorDouble (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getVectorDouble();
    }

    public VectorBoolean getTagVectorBoolean (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getVectorBoolean();
    }

    // Get a Taggable Vector with tag "tagname" and return it.
    // Return null if such a tag is not found.
    public Vector getTagVector (String tagname, Taggable taggable) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getVector(taggable);
    }

    public Vector getTagObjectVector (String tagname) {
        Tag tag;

        tag = getTag(tagname);
        if (tag == null) return null;

        return tag.getObjectVector();
    }


    /////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Static Methods ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////


    public static Tag newTag (String source) {
        Tag tag;

        // Parses only the first tag in source and ignores text after it. Returns null on null
        // input or malformed text.
        if (source == null) return null;

        tag = new Tag();
        if (tag.construct(source, 0) == NULL_INDEX) return null;

        return tag;
    }

    public static boolean isStartTag (String s) {
        // Needs exactly one '<', at index 0, the first '>' as the last character, and no '/'.
        // Example: "<a>" passes, "</a>" fails. s must not be null.
        if (s.lastIndexOf("<") != 0) return false;
        if (s.indexOf(">") != s.length() - 1) return false;
        if (s.indexOf("/") != -1) return false;
        return true;
    }

    public static boolean isEndTag (String s) {
        if (s.lastIndexOf("<") != 0) return false;
        if (s.indexOf(">") != s.length() - 1) return false;
        // "</a>" passes: one '<' at 0, the first '>' at the end, and the last '/' at index 1.
        if (s.lastIndexOf("/") != 1) return false;
        return true;
    }

    public static String endTag (String s) {
        // Drops the first and last characters: "<a>" gives "</a>". s needs at least two
        // characters.
        return "</" + s.substring(1, s.length() - 1) + ">";
    }

    public static Tag objectTag (Taggable object) {
        return objectTag(object, "TaggableObject");
    }

    public static Tag objectTag (Taggable object, String name) {
        Tag tag;

        if (object == null) return null;

        // This is the layout reviveObject reads back: a "class" child holding the runtime class
        // name, then the object's own tag named "sub".
        tag = new Tag(name);
        tag.addTag(new Tag("class", object.getClass().getName()));
        tag.addTag(object.getTag(OBJECT_TAG_SUB));
        return tag;
    }

}
