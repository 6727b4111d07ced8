package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;

/**
 * This class is a element of a node branch.
 */
public class Connection implements Taggable, Serializable {
  /**
   * The null node ID.
   */
  public static final int NULL_ID = Integer.MIN_VALUE;

  /**
   * The null branch cost.
   */
  public static final double NULL_COST = Double.MAX_VALUE;

  /**
   * The node ID.
   */
  private int nodeID;

  /**
   * The branch cost from the referring node to this node.
   */
  private double branchCost;

  /**
   * The best cost for the latest morph sequence.
   */
  private double bestCost;

  /**
   * Creates a new empty connection.
   */
  public Connection() {
    // NULL_ID and NULL_COST mark unset values. They are also the defaults used by construct and
    // getTag.
    nodeID = NULL_ID;
    branchCost = NULL_COST;
    bestCost = NULL_COST;
  }

  /**
   * Creates a new connection with the specified parameters.
   * @param nodeID the node ID.
   * @param branchCost the branch cost from the referring node to this node.
   * @param bestCost the best cost for the latest morph sequence.
   */
  public Connection(int nodeID, double branchCost, double bestCost) {
    this.nodeID = nodeID;
    this.branchCost = branchCost;
    this.bestCost = bestCost;
  }

  /**
   * Creates a new connection with the specified connections.
   * @param connection the original.
   */
  public Connection(Connection connection) {
    // All three fields are copied, so the copy shares nothing with connection, which must not be
    // null.
    this.nodeID = connection.nodeID;
    this.branchCost = connection.branchCost;
    this.bestCost = connection.bestCost;
  }

  /**
   * {@inheritDoc}
   */
  public Taggable construct(Tag tag) {
    if(tag == null) {
      return null;
    }

    // Missing entries fall back to the sentinels, so a tag with no "best" gives a connection that
    // Connections.add appends unsorted.
    nodeID = tag.getTagIntValue("id", NULL_ID);
    branchCost = tag.getTagDoubleValue("branch", NULL_COST);
    bestCost = tag.getTagDoubleValue("best", NULL_COST);

    return this;
  }

  /**
   * {@inheritDoc}
   */
  public String getTagName() {
    return "Connection";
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
    tag.addTag("id", nodeID, NULL_ID);
    tag.addTag("branch", branchCost, NULL_COST);
    tag.addTag("best", bestCost, NULL_COST);
    return tag;
  }

  /**
   * Returns a tag string of this instance.
   *
   * @return a tag string of this instance.
   */
  public String toString() {
    return getTag().toString();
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
    if(!(obj instanceof Connection)) {
      return false;
    }

    final Connection connection = (Connection)obj;

    if(nodeID != connection.nodeID) {
      return false;
    }
    // Costs are compared exactly with !=, so a NaN cost makes a connection unequal even to itself.
    if(branchCost != connection.branchCost) {
      return false;
    }
    if(bestCost != connection.bestCost) {
      return false;
    }

    return true;
  }

  /**
   * Returns the node ID.
   *
   * @return the node ID.
   */
  public int getNodeID() {
    return nodeID;
  }

  /**
   * Sets the node ID.
   *
   * @param nodeID the node ID.
   */
  public void setNodeID(int nodeID) {
    this.nodeID = nodeID;
  }

  /**
   * Returns the branch cost.
   *
   * @return the branch cost.
   */
  public double getBranchCost() {
    return branchCost;
  }

  /**
   * Sets the branch cost.
   *
   * @param branchCost the branch cost.
   */
  public void setBranchCost(double branchCost) {
    this.branchCost = branchCost;
  }

  /**
   * Returns the best cost.
   *
   * @return the best cost.
   */
  public double getBestCost() {
    return bestCost;
  }

  /**
   * Sets the best cost.
   *
   * @param bestCost the best cost.
   */
  public void setBestCost(double bestCost) {
    this.bestCost = bestCost;
  }
}
