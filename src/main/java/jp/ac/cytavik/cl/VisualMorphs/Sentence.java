/*
 * Represents one sentence as its surface string plus an ordered array of morphs. It converts to
 * and from tags and builds a Lattice from itself. Match results are integer codes in which a
 * larger value means a weaker match: match keeps the largest code seen, and matchCount tallies
 * codes per morph while realigning mismatched segmentations by end offset. append keeps each
 * morph's offsets, its ID, its back pointer to the sentence and the surface in step.
 */
package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.Indexable;
import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilArray;
import jp.ac.cytavik.cl.util.UtilString;

public
class Sentence
implements Indexable, Taggable, Serializable {
  // Constants for the match method
  public static final int COMPLETE = 0;
  /**
   * The order of these codes matters, because match and matchCount treat a larger value as a worse
   * result and NONE as no match. TOTAL is the last slot of the matchCount array.
   */
  public static final int PRONOUNCIATION = 1;
  public static final int READING = 2;
  public static final int POS = 3;
  public static final int TOPPOS = 4;
  public static final int DIVIDE = 5;
  public static final int NONE = 6;
  public static final int ARG_NONE = 7;
  public static final int TOTAL = 8;
  // Constants for data management
  private static final int NULL_INDEX = Integer.MIN_VALUE;

  private int index;
  private String surface;
  private String comment;
  private Morph[] morphs;

  // Constructors
  public Sentence() { this(""); }
  public Sentence(String original) { this(original, new Morph[0]); }
  /**
   * The surface is the concatenation of the morph words; for example, morphs "ab" and "cd" give
   * "abcd".
   */
  public Sentence(Morph[] morphs) {
    this.morphs = morphs;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < this.morphs.length; i++) {
      sb.append(this.morphs[i].getWord());
    }
    surface = new String(sb);
    index = NULL_INDEX;
  }
  public Sentence(String pronunciation, Morph[] morphs) { this(pronunciation, morphs, NULL_INDEX); }
  public Sentence(String original, Morph[] morphs, String comment) { this(original, morphs, NULL_INDEX, comment); }
  public Sentence(String original, Morph[] morphs, int index) { this(original, morphs, index, null); }
  /**
   * These constructors keep the arrays they are given and do not set each morph's back pointer,
   * unlike construct, addMorph and append.
   */
  public Sentence(String original, Morph[] morphs, int index, String comment) {
    this.surface = original;
    this.morphs = morphs;
    this.index = index;
    this.comment = comment;
  }
  public Taggable construct(Tag tag) {
    if (tag == null) {return(null);}
    index = tag.getTagIntValue("index", NULL_INDEX);
    comment = tag.getTagValue("comment", null);
    surface = tag.getTagValue("surface");
    morphs = (Morph[])tag.getTagTaggableArray("morphs", new Morph());
    for (int i = 0; i < morphs.length; i++) {
      morphs[i].setSentence(this);
    }
    return(this);
  }
  public Tag getTag(String tag) {
    Tag t = new Tag(tag);
    t.addTag("index", index, NULL_INDEX);
    t.addTag("comment", comment, null);
    t.addTag("surface", surface);
    t.addTag(new Tag("morphs").addTags(morphs));
    return(t);
  }
  public String getTagName() { return("Sentence"); }
  public Tag getTag() { return(getTag(getTagName())); }
  public String toString() { return(getTag().toString()); }
  /**
   * Only the surface and the morphs are compared; the index and the comment are ignored.
   */
  public boolean equals(Object obj) {
	  if (obj == null) {return(false);}
	  if (!(obj instanceof Sentence)) {return(false);}
	  Sentence s = (Sentence)obj;
	  if (UtilString.nullEquals(surface, s.surface) == false) {return(false);}
	  if (UtilArray.equals(morphs, s.morphs) == false) {return(false);}
	  return(true);
  }
  public Morph illegalMorph() {
    for (int i = 0; i < morphs.length; i++) {
      if (morphs[i].isConsistent() == false) {return(morphs[i]);}
    }
    return(null);
  }
  public int match(Sentence comparison) {
    return(match(comparison, 0, surface.length()));
  }
  /**
   * Compares morphs pairwise by position, using only those whose start lies in headIndex up to,
   * but not including, tailIndex. Arrays of different lengths or any morph returning NONE give
   * NONE. Otherwise the result is the worst code among the compared morphs, and 0 when none are
   * compared.
   */
  public int match(Sentence comparison, int headIndex, int tailIndex) {
    if (morphs.length != comparison.morphs.length) {
      return(NONE);
    }
    int result = 0;
    for (int i = 0; i < morphs.length; i++) {
      if (morphs[i].getStart() < headIndex) {continue;}
      if (morphs[i].getStart() >= tailIndex) {break;}
      int morphResult = morphs[i].match(comparison.morphs[i]);
      if (morphResult == NONE) {
        return(NONE);
      }
      if (morphResult > result) {
        result = morphResult;
      }
    }
    return(result);
  }
  /**
   * Aligns this answer segmentation against the correct one. When a morph pair matches, the count
   * for its code goes up and both sides advance. Otherwise the end offsets decide: an answer morph
   * ending earlier counts NONE and stays on the same correct morph; one ending later counts
   * ARG_NONE and is retried against the next correct morph; equal ends count both. Slot TOTAL
   * holds the worst code seen.
   */
  public int[] matchCount(Sentence correct) {
    int[] result = new int[TOTAL + 1];
    int correctIndex = 0;
    result[TOTAL] = 0;
    for (int answerIndex = 0; answerIndex < morphs.length; answerIndex++) {
      int m = morphs[answerIndex].match(correct.morphs[correctIndex]);
      if (result[TOTAL] < m) {
        result[TOTAL] = m;
      }
      if (m < NONE) {
        result[m]++;
        correctIndex++;
      } else {
        if (morphs[answerIndex].getEnd() < correct.morphs[correctIndex].getEnd()) {
          result[NONE]++;
        } else if (morphs[answerIndex].getEnd() > correct.morphs[correctIndex].getEnd()) {
          result[ARG_NONE]++;
          answerIndex--;
          correctIndex++;
        } else {
          result[NONE]++;
          result[ARG_NONE]++;
          correctIndex++;
        }
      }
    }
    return(result);
  }

  // "get" and "set" methods
  public int getIndex() { return(index); }
  public void setIndex(int index) { this.index = index; }
  public int length() { return(surface.length()); }
  public String getSurface() { return(surface); }
  public void setSurface(String v) { surface = v; }
  public String getComment() { return(comment); }
  public void setComment(String comment) { this.comment = comment;}
  public Morph[] getMorphs() { return(morphs); }
  public void setMorphs(Morph[] morphs) { this.morphs = morphs; }
  public Morph getMorph(int index) { return(morphs[index]); }
  /**
   * Looks up a neighbour by adding relativeIndex to the morph's ID; for example, ID 3 with -1
   * returns morphs[2], and positions past either end return null.
   */
  public Morph getMorph(Morph morph, int relativeIndex) {
    int morphID = morph.getMorphID() + relativeIndex;
    if ((morphID < 0) || (morphID >= morphs.length)) {return(null);}
    return(morphs[morphID]);
  }
  /**
   * Sets the ID and the back pointer but leaves offsets and surface unchanged; append keeps them
   * in step.
   */
  public void addMorph(Morph m) { // This method is NOT checked for consistency
    m.setMorphID(morphs.length);
    morphs = (Morph[])UtilArray.addAE(morphs, m);
    m.setSentence(this); // self pointer setting
  }
  public void append(Morph m) {
    m.setMorphID(morphs.length);
    if (morphs.length == 0) {
      m.setStart(0);
      m.setEnd(m.getWord().length());
    } else {
      // Offsets run on from the previous morph; for example, after "ab" at 0 to 2, appending "cde"
      // gives 2 to 5, and the surface becomes "abcde".
      m.setStart(morphs[morphs.length - 1].getEnd());
      m.setEnd(m.getStart() + m.getWord().length());
    }
    morphs = (Morph[])UtilArray.addAE(morphs, m);
    m.setSentence(this); // self pointer setting
    surface = surface + m.getWord();
  }
  public Lattice getLattice() {
    // An empty sentence has no lattice, and this returns null.
    if (morphs.length == 0) {return(null);}
    return(new Lattice(surface, morphs, comment));
  }
}
