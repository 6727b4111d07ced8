/*
 * A HierarchySet of meanings, tagged as MeaningSet, which an analyzer hands out through
 * getMeaningSet.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.HierarchySet;

public class MeaningSet extends HierarchySet implements Serializable {

    public MeaningSet() {
	super();
    }

    public String getTagName() {
	return "MeaningSet";
    }
}
