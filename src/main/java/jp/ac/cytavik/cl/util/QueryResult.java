/*
 * Holds query hits as a Vector and builds new lists from them: match filters by a QueryMatcher,
 * and the set-like methods combine this list with another by identity (==), not equals. Each
 * returns a fresh QueryResult and leaves both inputs unchanged.
 */
package jp.ac.cytavik.cl.util;

import java.io.Serializable;
import java.util.Vector;

public class QueryResult extends Vector
    implements Serializable {

  public QueryResult () {
    super ();
  }

  public QueryResult (int capacity) {
    super (capacity);
  }

  /**
   * Makes Vector's protected removeRange public, dropping indexes fromIndex up to but not
   * including toIndex.
   */
  public void removeRange (int fromIndex, int toIndex) {
    super.removeRange (fromIndex, toIndex);
  }

  public QueryResult match (QueryMatcher matcher) {
    QueryResult result = new QueryResult ();
    int i, length;
    Object element;
    length = size ();
    for (i = 0; i < length; i ++) {
      element = elementAt (i);
      if (matcher.matches (element)) {
	result.addElement (element);
      }
    }
    return result;
  }

  /**
   * Returns a copy of this list followed by each element of result1 not found in it; result1 is
   * checked only against the original list, so an element repeated in result1 is appended twice.
   */
  public QueryResult conjunction (QueryResult result1) {
    QueryResult result2 = (QueryResult) clone ();
    int i, j, l1, l2;
    Object element;
    boolean f;
    l1 = result1.size ();
    l2 = size ();
    for (i = 0; i < l1; i ++) {
      element = result1.elementAt (i);
      f = false;
      for (j = 0; j < l2; j ++) {
	if (element == elementAt (j)) {
	  f = true;
	  break;
	}
      }
      if (f == false) {
	result2.addElement (element);
      }
    }
    return result2;
  }

  /**
   * Keeps, in this list's order, each element that also appears in result1.
   */
  public QueryResult disjunction (QueryResult result1) {
    QueryResult result2 = new QueryResult ();
    int i, j, l1, l2;
    Object element;
    l1 = size ();
    l2 = result1.size ();
    for (i = 0; i < l1; i ++) {
      element = elementAt (i);
      for (j = 0; j < l2; j ++) {
	if (element == result1.elementAt (j)) {
	  result2.addElement (element);
	  break;
	}
      }
    }
    return result2;
  }

  /**
   * Keeps each element with no identical match anywhere in result1.
   */
  public QueryResult subtraction (QueryResult result1) {
    QueryResult result2 = new QueryResult ();
    int i, j, l1, l2;
    Object element;
    boolean f;
    l1 = size ();
    l2 = result1.size ();
    for (i = 0; i < l1; i ++) {
      element = elementAt (i);
      f = false;
      for (j = 0; j < l2; j ++) {
	if (element == result1.elementAt (j)) {
	  f = true; break;
	}
      }
      if (f == false) {
	result2.addElement (element);
      }
    }
    return result2;
  }

  /**
   * This list's unmatched elements come first, then result1's; ff marks the result1 slots that
   * were hit, and because the search stops at the first hit, a second identical entry in result1
   * stays unmarked and is added.
   */
  public QueryResult exclusion (QueryResult result1) {
    QueryResult result2 = new QueryResult ();
    int i, j, l1, l2;
    Object element;
    boolean ff [];
    boolean f;
    l1 = size ();
    l2 = result1.size ();
    ff = new boolean [l2];
    for (i = 0; i < l1; i ++) {
      element = elementAt (i);
      f = false;
      for (j = 0; j < l2; j ++) {
	if (element == result1.elementAt (j)) {
	  ff [j] = true; f = true; break;
	}
      }
      if (f == false) {
	result2.addElement (element);
      }
    }
    for (i = 0; i < l2; i ++) {
      if (ff [i] == false) {
	result2.addElement (result1.elementAt (i));
      }
    }
    return result2;
  }

  public String toString () {
    String result = "";
    int length = size ();
    for (int i = 0; i < length; i ++) {
      if (i > 0) {
	result += "\n";
      }
      result += elementAt (i);
    }
    return result;
  }

}
