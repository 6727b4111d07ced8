package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;
import java.util.Vector;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;

/**
 * This class represents a list of node branches.
 */
public class Connections extends Vector implements Taggable, Serializable {
  /**
   * The null node ID.
   */
  public static final int NULL_ID = Integer.MIN_VALUE;

  /**
   * The null branch cost.
   */
  public static final double NULL_COST = Double.MAX_VALUE;

  /**
   * The originating lattice.
   */
  private Lattice lattice;

  /**
   * Creates a node branch vector with the specified parameters.
   */
  public Connections(Lattice lattice) {
    this.lattice = lattice;
  }

  /**
   * Creates a node branch vector with the specified parameters.
   * @param nodeIDs the array of node IDs.
   * @param branchCosts the array of branch costs from the referrogin node to this node.
   */
  public Connections(Lattice lattice, int[] nodeIDs, double[] branchCosts) {
    // branchCosts must be at least as long as nodeIDs. Every entry gets NULL_COST as its best
    // cost, so add appends them in input order.
    super(nodeIDs.length);
    this.lattice = lattice;

    for(int i = 0; i < nodeIDs.length; i++) {
      add(nodeIDs[i], branchCosts[i], NULL_COST);
    }
  }

  /**
   * Creates a node branch vector with the specified parameters.
   * @param nodeIDs the array of node IDs.
   * @param branchCosts the array of branch costs from the referrogin node to this node.
   * @param bestCosts the array of best costs for the latest morph sequence.
   */
  public Connections(Lattice lattice, int[] nodeIDs, double[] branchCosts, double[] bestCosts) {
    super(nodeIDs.length);
    this.lattice = lattice;

    // With real best costs, each add keeps the list in ascending best-cost order, so insertion
    // order is not preserved.
    for(int i = 0; i < nodeIDs.length; i++) {
      add(nodeIDs[i], branchCosts[i], bestCosts[i]);
    }
  }

  /**
   * Creates a node branch vector with the specified parameters.
   * @param original the original.
   */
  public Connections(Lattice lattice, Connections original) {
    // Each Connection is duplicated, so changing the copy leaves original untouched. The copy
    // refers to the given lattice, not to that of original.
    this.lattice = lattice;

    setSize(original.size());
    for(int i = 0; i < original.size(); i++) {
      setElementAt(new Connection(original.connection(i)), i);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Taggable construct(Tag tag) {
    if(tag == null) {
      return null;
    }

    // Elements are set directly rather than through add, so tag order is kept without sorting or
    // duplicate removal. Existing contents are replaced.
    setSize(tag.getTagCount());
    for(int i = 0; i < tag.getTagCount(); i++) {
      setElementAt(new Connection().construct(tag.getTag(i)), i);
    }

    return this;
  }

  /**
   * {@inheritDoc}
   */
  public String getTagName() {
    return "Connections";
  }

  /**
   * {@inheritDoc}
   */
  public Tag getTag() {
    return getTag(getTagName());
  }

  /**
   * {@inheritDoc}
   */
  public Tag getTag(String name) {
    Tag tag = new Tag(name);
    tag.addTags(this);
    return tag;
  }

  /**
   * Returns whether the parameter is equal to the instance of this class.
   *
   * @param obj the comparative.
   * @return whether the parameter is equal to the instance of this class.
   */
  public boolean equals(Object obj) {
    if(obj == null) {
      return false;
    }
    if(!(obj instanceof Connections)) {
      return false;
    }

    final Connections nodeBranch = (Connections)obj;

    // check the size
    if(size() != nodeBranch.size()) {
      return false;
    }

    for(int i = 0; i < size(); i++) {
      if(!connection(i).equals(nodeBranch.connection(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Adds the end of the branch.
   * @param nodeID the node ID.
   * @param branchCost the branch cost to the node.
   * @param bestCost the best branch cost to the node.
   */
  public void add(int nodeID, double branchCost, double bestCost) {
    add(new Connection(nodeID, branchCost, bestCost));
  }

  /**
   * Adds the end of the branch.
   * @param connection the connection element.
   */
  public void add(Connection connection) {
    double bestCost = connection.getBestCost();
    // A connection without a best cost is appended as given and is not checked for duplicates.
    if(bestCost == NULL_COST) {
      addElement(connection);
      return;
    }

    // remove the same node
    int nodeID = connection.getNodeID();
    for(int i = 0; i < size(); i++) {
      if(nodeID == nodeID(i)) {
        removeElementAt(i--);
      }
    }

    // put node into new position
    for(int i = 0; i < size(); i++) {
      if(bestCost < bestCost(i)) {
        insertElementAt(connection, i);
        return;
      }
    }

    addElement(connection);
  }

  /**
   * Returns the branch with the best cost.
   *
   * @return the branch with the best cost.
   */
  public Connection best() {
    if(size() == 0) {
      return null;
    }

    // The first element is the lowest best cost only while elements came in through add with best
    // costs.
    return (Connection)firstElement();
  }

  /**
   * Returns the leading node connected with the best branch.
   *
   * @return the leading node connected with the best branch.
   */
  public Node bestNode() {
    Connection connection = best();
    if(connection == null) {
      return null;
    } else {
      return lattice.node(connection.getNodeID());
    }
  }

  /**
   * Returns the ID of the leading node connected with the best branch.
   *
   * @return the ID of the leading node connected with the best branch.
   */
  public int bestNodeID() {
    Connection connection = best();
    if(connection == null) {
      return NULL_ID;
    } else {
      return connection.getNodeID();
    }
  }

  /**
   * Returns the branching cost of the best branch.
   *
   * @return the branching cost of the best branch.
   */
  public double bestBranchCost() {
    Connection connection = best();
    if(connection == null) {
      return NULL_COST;
    } else {
      return connection.getBranchCost();
    }
  }

  /**
   * Returns the best cost of the best branch.
   *
   * @return the best cost of the best branch.
   */
  public double bestCost() {
    Connection connection = best();
    if(connection == null) {
      // An empty list gives 0 here, whereas bestCost(int) and bestBranchCost give NULL_COST.
      return 0;
    } else {
      return connection.getBestCost();
    }
  }

  /**
   * Returns the node branch element of the specified index.
   *
   * @param index the index of the interested branch.
   * @return the node branch element of the specified index.
   */
  public Connection connection(int index) {
    // An index outside the vector throws, so the null checks in node, nodeID, branchCost and
    // bestCost(int) only cover null elements.
    return (Connection)elementAt(index);
  }

  /**
   * Returns the node branch element of the specified node.
   *
   * @param node the interested node.
   * @return the node branch element of the specified node.
   */
  public Connection connection(Node node) {
    // look for the interested node in the branch vector
    for(int i = 0; i < size(); i++) {
      Connection connection = connection(i);

      // The first connection with a matching ID is returned. node must not be null.
      if(connection.getNodeID() == node.getNodeID()) {
        return connection;
      }
    }

    return null;
  }

  /**
   * Returns the node of the specified index.
   *
   * @param index the index of the interested branch.
   * @return the node of the specified index.
   */
  public Node node(int index) {
    Connection connection = connection(index);
    if(connection == null) {
      return null;
    } else {
      // The node is resolved through the owning lattice by ID.
      return lattice.node(connection.getNodeID());
    }
  }

  /**
   * Returns the node ID of the specified index.
   *
   * @param index the index of the interested branch.
   * @return the node ID of the specified index.
   */
  public int nodeID(int index) {
    Connection connection = connection(index);
    if(connection == null) {
      return NULL_ID;
    } else {
      return connection.getNodeID();
    }
  }

  /**
   * Returns the branching cost of the specified index.
   *
   * @param index the index of the interested branch.
   * @return the branching cost of the specified index.
   */
  public double branchCost(int index) {
    Connection connection = connection(index);
    if(connection == null) {
      return NULL_COST;
    } else {
      return connection.getBranchCost();
    }
  }

  /**
   * Returns the branching cost of the specified node.
   *
   * @param node the interested node.
   * @return the branching cost of the specified node.
   */
  public double branchCost(Node node) {
    Connection connection = connection(node);
    if(connection == null) {
      return NULL_COST;
    } else {
      return connection.getBranchCost();
    }
  }

  /**
   * Returns the best cost of the specified index.
   *
   * @param index the index of the interested branch.
   * @return the best cost of the specified index.
   */
  public double bestCost(int index) {
    Connection connection = connection(index);
    if(connection == null) {
      return NULL_COST;
    } else {
      return connection.getBestCost();
    }
  }

  /**
   * Returns the best cost of the specified node.
   *
   * @param node the interested node.
   * @return the best cost of the specified node.
   */
  public double bestCost(Node node) {
    Connection connection = connection(node);
    if(connection == null) {
      return NULL_COST;
    } else {
      return connection.getBestCost();
    }
  }

  /**
   * Returns the nodes in branches.
   *
   * @return the nodes in branches.
   */
  public Node[] nodes() {
    Node[] nodes = new Node[size()];
    for(int i = 0; i < nodes.length; i++) {
      nodes[i] = node(i);
    }
    return nodes;
  }

  /**
   * Returns the node IDs in branches.
   *
   * @return the node IDs in branches.
   */
  public int[] nodeIDs() {
    int[] ids = new int[size()];
    for(int i = 0; i < ids.length; i++) {
      ids[i] = nodeID(i);
    }
    return ids;
  }

  /**
   * Returns the branching costs in branches.
   *
   * @return the branching costs in branches.
   */
  public double[] branchCosts() {
    double[] costs = new double[size()];
    for(int i = 0; i < costs.length; i++) {
      costs[i] = branchCost(i);
    }
    return costs;
  }

  /**
   * Returns the best costs in branches.
   *
   * @return the best costs in branches.
   */
  public double[] bestCosts() {
    double[] costs = new double[size()];
    for(int i = 0; i < costs.length; i++) {
      costs[i] = bestCost(i);
    }
    return costs;
  }

  /**
   * Returns the specified connection.
   *
   * @param nodeID the ID of the connection.
   * @return the specified connection.
   */
  public Connection search(int nodeID) {
    for(int i = 0; i < size(); i++) {
      Connection connection = (Connection)elementAt(i);
      // Same lookup as connection(Node) but by ID. It returns null when no connection matches.
      if(connection.getNodeID() == nodeID) {
        return connection;
      }
    }

    return null;
  }
}
