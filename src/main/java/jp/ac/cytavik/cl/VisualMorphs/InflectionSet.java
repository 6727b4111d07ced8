/*
 * Extends HierarchySet with two optional pattern strings, word and read, which default to null.
 * The copy constructor and construct carry them along with the hierarchy, and getTag writes them
 * beside the superclass's fields, so a set read back from its tag keeps its patterns.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.HierarchySet;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;

public class InflectionSet extends HierarchySet implements Serializable {

    // Pattern variables are set to null as default
    private String wordPattern = null;
    private String readPattern = null;

    public InflectionSet() {
	super();
    }
    
    public InflectionSet(InflectionSet leaf) {
	super(leaf);
	this.wordPattern = leaf.wordPattern;
	this.readPattern = leaf.readPattern;
    }

    public Taggable construct(Tag tag) {
	// A null tag yields null, not this, so callers must check the result.
	if (tag == null) return null;
	element = tag.getTagValue("element");
	Tag subsetTag = tag.getTag("subsets");
	if (subsetTag != null) {
	    subsets = new HierarchySet[subsetTag.getTagCount()];
	    for (int i = 0; i < subsets.length; i++) {
		// Children are always built as InflectionSet and linked back to this as their superset, so
		// patterns are read at every level.
		subsets[i] = (InflectionSet) (new InflectionSet()).construct(subsetTag.getTag(i));
		subsets[i].setSuperset(this);
	    }
	} else
	    subsets = new InflectionSet[0];

	// Read patterns if it is specified
	wordPattern = tag.getTagValue("word", null);
	readPattern = tag.getTagValue("read", null);
	return this;
    }

    public String getTagName() {
	return "InflectionSet";
    }

    public Tag getTag(String key) {
	Tag tag = super.getTag(key);
	tag.addTag("word", wordPattern, null);
	tag.addTag("read", readPattern, null);
	return tag;
    }

    // Accessors to wordPattern and readPattern	
    public String getWordPattern() {
	return wordPattern;
    }
    
    public void setWordPattern(String pattern) {
	wordPattern = pattern;
    }
    
    public String getReadPattern() {
	return readPattern;
    }
    
    public void setReadPattern(String pattern) {
	readPattern = pattern;
    }
    
}
