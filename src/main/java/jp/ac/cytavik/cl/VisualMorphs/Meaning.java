/*
 * A Hierarchy that holds a morph's meaning; the window builds one from the meaning panel's list of
 * texts.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.Hierarchy;

public class Meaning
    extends Hierarchy
    implements Serializable {

    public Meaning() {
	super();
    }
    
    public Meaning(String s) {
	super(s);
    }
    
    public Meaning(String[] list) {
	super(list);
    }
    
    public String getTagName() {
	return "MEAN";
    }
}
