/*
 * Places each interval on the lowest level where it overlaps no other, keeping each level as
 * parallel begin and end rows sorted by position.
 */
package jp.ac.cytavik.cl.util;

public class Reserve {

  private double begins [] [] = new double [0] [0];
  private double ends [] [] = new double [0] [0];

  public Reserve () {
  }

  public int getLevel (double begin, double end) {
    int length1, length2;
    double a [];
    length1 = begins.length;
    for (int i1 = 0; i1 < length1; i1 ++) {
      length2 = begins [i1].length;
      for (int i2 = 0; i2 < length2; i2 ++) {
	// For example, with [0,5] and [10,15] on level 0, (5,10) lands here at i2 = 1 because touching
	// ends do not overlap, while (3,8) overlaps [0,5] and moves on.
	if (end <= begins [i1] [i2]) {
	  begins [i1] = UtilArray.insert (begins [i1], begin, i2);
	  ends [i1] = UtilArray.insert (ends [i1], end, i2);
	  return i1;
	} else if (begin < ends [i1] [i2]) {
	  break;
	} else if (i2 == length2 - 1) {
	  begins [i1] = UtilArray.add (begins [i1], begin);
	  ends [i1] = UtilArray.add (ends [i1], end);
	  return i1;
	}
      }
    }
    a = new double [1];
    a [0] = begin;
    begins = (double [] []) UtilArray.addAE (begins, a);
    a = new double [1];
    a [0] = end;
    ends = (double [] []) UtilArray.addAE (ends, a);
    return begins.length - 1;
  }
}
