package jp.ac.cytavik.cl.util;

import java.io.Serializable;

/**
 * A tree of named elements, such as the parts of speech of a dictionary. The root names the whole
 * set; each subset knows its superset.
 */
public class HierarchySet implements Taggable, Serializable {

    protected String element;
    protected HierarchySet[] subsets;
    private HierarchySet superset;

    public HierarchySet() {
        element = null;
        subsets = new HierarchySet[0];
        superset = null;
    }

    /**
     * The copy shares the subsets and the superset of leaf.
     */
    public HierarchySet(HierarchySet leaf) {
        element = leaf.element;
        subsets = leaf.subsets.clone();
        superset = leaf.superset;
    }

    // Subsets are rebuilt as objects of this set's own class.
    public Taggable construct(Tag tag) {
        if (tag == null) return null;
        element = tag.getTagValue("element");
        Tag subsetTag = tag.getTag("subsets");
        subsets = new HierarchySet[subsetTag == null ? 0 : subsetTag.getTagCount()];
        for (int i = 0; i < subsets.length; i++) {
            try {
                subsets[i] = (HierarchySet) ((Taggable) getClass().newInstance()).construct(subsetTag.getTag(i));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            subsets[i].setSuperset(this);
        }
        return this;
    }

    public String getTagName() {
        return "HierarchySet";
    }

    public Tag getTag() {
        return getTag(getTagName());
    }

    public Tag getTag(String name) {
        Tag tag = new Tag(name);
        tag.addTag("element", element);
        Tag subsetTag = new Tag("subsets");
        for (int i = 0; i < subsets.length; i++) subsetTag.addTag(subsets[i].getTag(i + ""));
        return tag.addTag(subsetTag);
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public HierarchySet[] getSubsets() {
        return subsets;
    }

    public void setSuperset(HierarchySet superset) {
        this.superset = superset;
    }

    public void addSubset(HierarchySet subset) {
        subsets = (HierarchySet[]) UtilArray.addAE(subsets, subset);
        subset.setSuperset(this);
    }

    // Return the path of elements from below the root down to this set.
    public Hierarchy getHierarchy() {
        String[] path = new String[0];
        for (HierarchySet s = this; s.superset != null; s = s.superset) {
            path = (String[]) UtilArray.addEA(s.element, path);
        }
        return new Hierarchy(path);
    }

    // Return the subset reached by following the elements of "hierarchy" down from this set, or
    // null if one of them is missing.
    public HierarchySet find(Hierarchy hierarchy) {
        HierarchySet current = this;
        String[] path = hierarchy.getElements();
        for (int i = 0; i < path.length && current != null; i++) {
            HierarchySet next = null;
            for (int j = 0; j < current.subsets.length; j++) {
                if (UtilString.nullEquals(current.subsets[j].element, path[i])) next = current.subsets[j];
            }
            current = next;
        }
        return current;
    }

    public String toString() {
        return getTag().toString();
    }
}
