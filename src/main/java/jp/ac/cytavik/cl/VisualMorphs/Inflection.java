/*
 * Defines an inflection as a Hierarchy whose constructors all pass their arguments unchanged to
 * the matching Hierarchy constructor; only the tag name differs.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.Hierarchy;

public class Inflection
    extends Hierarchy
    implements Serializable {

    public Inflection() {
	super();
    }
    
    public Inflection(String s) {
	super(s);
    }
    
    public Inflection(String s1, String s2) {
	super(s1, s2);
    }
    
    public Inflection(String[] list) {
	super(list);
    }
    
    public Inflection(Inflection input) {
	super(input);
    }    

    public String getTagName() {
	return "INFL";
    }
}
