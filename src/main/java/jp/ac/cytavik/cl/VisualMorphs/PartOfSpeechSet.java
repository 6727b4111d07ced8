/*
 * A HierarchySet of parts of speech that also carries one flag, inflectional, through the same tag
 * as the set.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.HierarchySet;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;

public class PartOfSpeechSet extends HierarchySet implements Serializable {

    // true if the parts of speech of this set inflect
    private boolean inflectional = false;

    public PartOfSpeechSet() {
	super();
    }

    public Taggable construct(Tag tag) {
	// When the superclass construct gives null, null is returned and the flag is left as it was.
	if (super.construct(tag) == null) return null;
	inflectional = tag.getTagBooleanValue("inflectional", false);
	return this;
    }

    public String getTagName() {
	return "PartOfSpeechSet";
    }

    public Tag getTag(String key) {
	// The default of false here matches the default construct reads back.
	return super.getTag(key).addTag("inflectional", inflectional, false);
    }

    public void setInflectional(boolean inflectional) {
	this.inflectional = inflectional;
    }
}
