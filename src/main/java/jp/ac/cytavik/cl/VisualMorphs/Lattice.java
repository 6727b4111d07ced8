package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;

/**
 * The candidate morphs of one sentence as a graph. A begin node at offset 0 and a last node at
 * the end of the surface enclose the nodes; each node holds its connections to the nodes before
 * it. The cost of a path is the sum of the costs of its nodes and of the connections between
 * them.
 */
public class Lattice implements Taggable, Serializable {
  private String surface;
  private String comment;
  private Vector nodes = new Vector();
  private Hashtable nodeTable = new Hashtable();
  private int beginNodeID = Connection.NULL_ID;
  private int lastNodeID = Connection.NULL_ID;

  public Lattice() {
    this("");
  }

  public Lattice(String surface) {
    this.surface = surface;
  }

  /**
   * Builds the lattice of a single path through copies of morphs, with zero costs.
   */
  public Lattice(String surface, Morph[] morphs, String comment) {
    this(surface);
    this.comment = comment;
    setBeginNode(0);
    for (int i = 0; i < morphs.length; i++) {
      Morph m = new Morph(morphs[i]);
      m.setMorphID(i + 1);
      putNode(new Node(this, i + 1, 0, new int[] {i + 1}, m, new int[] {i}, new double[] {0}));
    }
    setLastNode(new int[] {morphs.length}, new double[] {0}, morphs.length + 1);
  }

  /**
   * {@inheritDoc}
   */
  public Taggable construct(Tag tag) {
    if (tag == null) {
      return null;
    }
    surface = tag.getTagValue("surface", "");
    comment = tag.getTagValue("comment", null);
    beginNodeID = tag.getTagIntValue("begin", Connection.NULL_ID);
    lastNodeID = tag.getTagIntValue("last", Connection.NULL_ID);
    nodes = new Vector();
    nodeTable = new Hashtable();
    Tag nodesTag = tag.getTag("nodes");
    for (int i = 0; i < nodesTag.getTagCount(); i++) {
      Node node = new Node();
      node.setLattice(this);
      node.construct(nodesTag.getTag(i));
      putNode(node);
    }
    return this;
  }

  public String getTagName() {
    return "Lattice";
  }

  public Tag getTag() {
    return getTag(getTagName());
  }

  public Tag getTag(String name) {
    Tag tag = new Tag(name);
    tag.addTag("surface", surface);
    tag.addTag("comment", comment, null);
    tag.addTag("begin", beginNodeID + "");
    tag.addTag("last", lastNodeID + "");
    tag.addTag(new Tag("nodes", nodes));
    return tag;
  }

  public String toString() {
    return getTag().toString();
  }

  private void putNode(Node node) {
    nodes.addElement(node);
    nodeTable.put(new Integer(node.getNodeID()), node);
  }

  public void setBeginNode(int nodeID) {
    setBeginNode(nodeID, null);
  }

  public void setBeginNode(int nodeID, PartOfSpeech partOfSpeech) {
    beginNodeID = nodeID;
    putNode(new Node(this, nodeID, 0, new int[] {nodeID},
                     new Morph(nodeID, 0, 0, "", null, null, null, partOfSpeech, null, null),
                     new int[0], new double[0]));
  }

  /**
   * Adds a candidate whose word is the surface from start to end.
   */
  public void addNode(int nodeID, int start, int end, double cost, int[] ids,
                      int[] previousIDs, double[] branchCosts, String baseForm, String reading,
                      String pronunciation, PartOfSpeech partOfSpeech, Inflection inflection,
                      Meaning meaning) {
    Morph morph = new Morph(nodeID, start, end, surface.substring(start, end), baseForm, reading,
                            pronunciation, partOfSpeech, inflection, meaning);
    putNode(new Node(this, nodeID, cost, ids, morph, previousIDs, branchCosts));
  }

  public void setLastNode(int[] previousIDs, double[] branchCosts, int nodeID) {
    setLastNode(previousIDs, branchCosts, nodeID, null);
  }

  public void setLastNode(int[] previousIDs, double[] branchCosts, int nodeID,
                          PartOfSpeech partOfSpeech) {
    lastNodeID = nodeID;
    int end = surface.length();
    putNode(new Node(this, nodeID, 0, new int[] {nodeID},
                     new Morph(nodeID, end, end, "", null, null, null, partOfSpeech, null, null),
                     previousIDs, branchCosts));
  }

  /**
   * Returns the node of the ID, or null.
   */
  public Node node(int nodeID) {
    return (Node)nodeTable.get(new Integer(nodeID));
  }

  public Node getLastNode() {
    return node(lastNodeID);
  }

  /**
   * Returns the candidate nodes, without the begin and last nodes.
   */
  public Node[] nodes() {
    Vector v = new Vector();
    for (int i = 0; i < nodes.size(); i++) {
      Node node = (Node)nodes.elementAt(i);
      if ((node.getNodeID() != beginNodeID) && (node.getNodeID() != lastNodeID)) {
        v.addElement(node);
      }
    }
    Node[] result = new Node[v.size()];
    v.copyInto(result);
    return result;
  }

  public String getSurface() {
    return surface;
  }

  /**
   * Returns the least cost from the begin node up to and including the node, and sorts the
   * node's previous connections by the best cost through each of them.
   */
  private double forward(Node node, Hashtable done) {
    Double known = (Double)done.get(node);
    if (known != null) {
      return known.doubleValue();
    }
    double best = (node.getNodeID() == beginNodeID) ? 0 : Connection.NULL_COST;
    Connections previous = node.getPrevious();
    Connections sorted = new Connections(this);
    for (int i = 0; i < previous.size(); i++) {
      Node before = previous.node(i);
      double through = Connection.NULL_COST;
      if (before != null) {
        through = forward(before, done) + previous.branchCost(i) + node.getCost();
      }
      sorted.add(previous.nodeID(i), previous.branchCost(i), through);
      best = Math.min(best, through);
    }
    node.setPrevious(sorted);
    done.put(node, new Double(best));
    return best;
  }

  /**
   * Returns the node IDs of the best path, without the begin and last nodes.
   */
  public int[] bestPath() {
    Node last = getLastNode();
    if (last == null) {
      return new int[0];
    }
    return bestPath(last.getNodeID());
  }

  /**
   * Returns the node IDs of the best path through the node, without the begin and last nodes.
   */
  public int[] bestPath(int nodeID) {
    Hashtable done = new Hashtable();
    for (int i = 0; i < nodes.size(); i++) {
      forward((Node)nodes.elementAt(i), done);
    }
    int[] path = new int[0];
    // back from the node along the best connections
    for (Node n = node(nodeID); n != null && n.getNodeID() != beginNodeID;
         n = n.getPrevious().bestNode()) {
      path = UtilArray.add(n.getNodeID(), path);
    }
    // on from the node along the best ways to the last node
    Hashtable following = new Hashtable();
    backward(node(nodeID), new Hashtable(), following);
    for (Node n = (Node)following.get(node(nodeID)); n != null; n = (Node)following.get(n)) {
      path = UtilArray.add(path, n.getNodeID());
    }
    if ((path.length > 0) && (path[path.length - 1] == lastNodeID)) {
      path = UtilArray.remove(path, path.length - 1);
    }
    return path;
  }

  /**
   * Returns the least cost from after the node to the last node, and puts the node after it on
   * that way into following.
   */
  private double backward(Node node, Hashtable after, Hashtable following) {
    Double known = (Double)after.get(node);
    if (known != null) {
      return known.doubleValue();
    }
    double best = (node.getNodeID() == lastNodeID) ? 0 : Connection.NULL_COST;
    for (int i = 0; i < nodes.size(); i++) {
      Node n = (Node)nodes.elementAt(i);
      Connection c = n.getPrevious().search(node.getNodeID());
      if (c != null) {
        double cost = c.getBranchCost() + n.getCost() + backward(n, after, following);
        if (cost < best) {
          best = cost;
          following.put(node, n);
        }
      }
    }
    after.put(node, new Double(best));
    return best;
  }

  /**
   * Returns the cost of the path from the begin node through the nodes to the last node, or
   * Connection.NULL_COST when two of them are not connected.
   */
  public double cost(int[] path) {
    int[] ids = UtilArray.add(UtilArray.add(beginNodeID, path), lastNodeID);
    double total = 0;
    for (int i = 1; i < ids.length; i++) {
      Node node = node(ids[i]);
      Connection c = (node == null) ? null : node.getPrevious().search(ids[i - 1]);
      if (c == null) {
        return Connection.NULL_COST;
      }
      total += c.getBranchCost() + node.getCost();
    }
    return total;
  }

  /**
   * Returns the sentence of the path's morphs, numbered from 0.
   */
  public Sentence getSentence(int[] path) {
    Morph[] morphs = new Morph[path.length];
    Sentence sentence = new Sentence(surface, morphs, comment);
    for (int i = 0; i < path.length; i++) {
      morphs[i] = new Morph(node(path[i]).getMorph());
      morphs[i].setMorphID(i);
      morphs[i].setSentence(sentence);
    }
    return sentence;
  }

  /**
   * Adds the candidates of other to this lattice, equal candidates once.
   */
  public Lattice merge(Lattice other) {
    return merge(other, 0);
  }

  /**
   * Adds the candidates of other, whose surface stands at offset in this lattice's surface. A
   * candidate other starts with is joined to each node of this lattice ending where it starts; one
   * that other ends with is joined to each node starting where it ends.
   */
  public Lattice merge(Lattice other, int offset) {
    Hashtable map = new Hashtable();
    Node[] added = other.nodes();
    int nextID = 0;
    for (int i = 0; i < nodes.size(); i++) {
      nextID = Math.max(nextID, ((Node)nodes.elementAt(i)).getNodeID() + 1);
    }
    for (int i = 0; i < added.length; i++) {
      Morph morph = new Morph(added[i].getMorph());
      morph.setStart(morph.getStart() + offset);
      morph.setEnd(morph.getEnd() + offset);
      Node same = null;
      Node[] own = nodes();
      for (int j = 0; j < own.length; j++) {
        if (own[j].getMorph().equals(morph)) {
          same = own[j];
        }
      }
      if (same == null) {
        morph.setMorphID(nextID);
        same = new Node(this, nextID++, added[i].getCost(), added[i].getIDs(), morph,
                        new int[0], new double[0]);
        putNode(same);
      }
      map.put(added[i], same);
    }
    for (int i = 0; i < added.length; i++) {
      Node target = (Node)map.get(added[i]);
      Connections previous = added[i].getPrevious();
      for (int j = 0; j < previous.size(); j++) {
        if (previous.nodeID(j) == other.beginNodeID) {
          connect(nodesAt(target.getStart(), true), target, previous.branchCost(j));
        } else if (previous.node(j) != null) {
          connect(new Node[] {(Node)map.get(previous.node(j))}, target, previous.branchCost(j));
        }
      }
    }
    Connections last = (other.getLastNode() == null) ? new Connections(other)
                                                     : other.getLastNode().getPrevious();
    for (int j = 0; j < last.size(); j++) {
      Node before = (Node)map.get(last.node(j));
      if (before != null) {
        Node[] following = nodesAt(before.getEnd(), false);
        for (int k = 0; k < following.length; k++) {
          connect(new Node[] {before}, following[k], last.branchCost(j));
        }
      }
    }
    return this;
  }

  private void connect(Node[] before, Node node, double branchCost) {
    for (int i = 0; i < before.length; i++) {
      if (node.getPrevious().search(before[i].getNodeID()) == null) {
        node.getPrevious().add(before[i].getNodeID(), branchCost, Connection.NULL_COST);
      }
    }
  }

  // Return the nodes ending at "position", the begin node included, or the nodes starting there,
  // the last node included.
  private Node[] nodesAt(int position, boolean ending) {
    Vector v = new Vector();
    for (int i = 0; i < nodes.size(); i++) {
      Node node = (Node)nodes.elementAt(i);
      if (ending ? (node.getEnd() == position && node.getNodeID() != lastNodeID)
                 : (node.getStart() == position && node.getNodeID() != beginNodeID)) {
        v.addElement(node);
      }
    }
    Node[] result = new Node[v.size()];
    v.copyInto(result);
    return result;
  }
}
