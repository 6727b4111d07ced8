/*
 * A Hierarchy of part of speech levels; Morph treats its first element as the top part of speech.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.Hierarchy;

public class PartOfSpeech
    extends Hierarchy
    implements Serializable {

    public PartOfSpeech() {
	super();
    }
    
    public PartOfSpeech(String[] list) {
	super(list);
    }
    
    public String getTagName() {
	return "POS";
    }
}
