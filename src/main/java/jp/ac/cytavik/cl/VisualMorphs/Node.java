package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;
import java.util.Arrays;

import jp.ac.cytavik.cl.util.Hierarchy;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;

/**
 * A candidate morph in a lattice, with its own cost and its connections to the nodes before it.
 */
public class Node implements Taggable, Serializable {
  /**
   * Slots of a displayments array: 0 word, 1 base form, 2 reading, 3 pronunciation (1 shows, 0
   * hides), 4 part of speech, 5 inflection, 6 meaning (how many levels to show), 7 cost.
   */
  public static final int[] defaultDisplayments = {1, 0, 1, 0, 2, 2, 0, 1};

  private Lattice lattice;
  private int nodeID;
  private double cost;
  /**
   * The analyzer's numbers of the candidates this node stands for.
   */
  private int[] ids;
  private Morph morph;
  /**
   * The connections from the nodes before this one.
   */
  private Connections previous;

  public Node() {
    this(null, Connection.NULL_ID, 0, new int[0], new Morph(), new int[0], new double[0]);
  }

  public Node(Lattice lattice, int nodeID, double cost, int[] ids, Morph morph,
              int[] previousIDs, double[] branchCosts) {
    this.lattice = lattice;
    this.nodeID = nodeID;
    this.cost = cost;
    this.ids = ids;
    this.morph = morph;
    previous = new Connections(lattice, previousIDs, branchCosts);
  }

  /**
   * {@inheritDoc}
   */
  public Taggable construct(Tag tag) {
    if (tag == null) {
      return null;
    }
    nodeID = tag.getTagIntValue("id", Connection.NULL_ID);
    cost = tag.getTagDoubleValue("cost", 0);
    ids = tag.getTagIntArray("ids");
    morph = (Morph)new Morph().construct(tag.getTag("morph"));
    previous = new Connections(lattice);
    previous.construct(tag.getTag("previous"));
    return this;
  }

  public String getTagName() {
    return "Node";
  }

  public Tag getTag() {
    return getTag(getTagName());
  }

  public Tag getTag(String name) {
    Tag tag = new Tag(name);
    tag.addTag("id", nodeID + "");
    tag.addTag("cost", cost + "");
    tag.addTag(new Tag("ids").addTags(ids));
    tag.addTag("morph", morph);
    tag.addTag("previous", previous);
    return tag;
  }

  public String toString() {
    return getTag().toString();
  }

  /**
   * Returns the lines to show for this node, one for each slot of displayments that is on. A
   * missing value gives an empty line, so nodes showing the same slots have as many lines.
   */
  public String[] getStrings(int[] displayments) {
    String[] lines = new String[0];
    String[] values = {morph.getWord(), morph.getBaseForm(), morph.getReading(),
                       morph.getPronunciation()};
    for (int i = 0; i < values.length; i++) {
      if (displayments[i] != 0) {
        lines = (String[])UtilArray.addAE(lines, (values[i] == null) ? "" : values[i]);
      }
    }
    Hierarchy[] hierarchies = {morph.getPartOfSpeech(), morph.getInflection(), morph.getMeaning()};
    for (int i = 0; i < hierarchies.length; i++) {
      int levels = displayments[values.length + i];
      if (levels > 0) {
        String[] elements = (hierarchies[i] == null) ? new String[0] : hierarchies[i].getElements();
        String[] shown = Arrays.copyOf(elements, Math.min(levels, elements.length));
        lines = (String[])UtilArray.addAE(lines, new Hierarchy(shown).getString("-"));
      }
    }
    return lines;
  }

  public int getNodeID() {
    return nodeID;
  }

  public double getCost() {
    return cost;
  }

  public int[] getIDs() {
    return ids;
  }

  public Morph getMorph() {
    return morph;
  }

  public void setMorph(Morph morph) {
    this.morph = morph;
  }

  public int getStart() {
    return morph.getStart();
  }

  public int getEnd() {
    return morph.getEnd();
  }

  public Connections getPrevious() {
    return previous;
  }

  void setPrevious(Connections previous) {
    this.previous = previous;
  }

  void setLattice(Lattice lattice) {
    this.lattice = lattice;
  }
}
