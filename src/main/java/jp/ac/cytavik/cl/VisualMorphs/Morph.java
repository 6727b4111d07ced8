package jp.ac.cytavik.cl.VisualMorphs;

import java.io.Serializable;

import jp.ac.cytavik.cl.util.Tag;
import jp.ac.cytavik.cl.util.Taggable;
import jp.ac.cytavik.cl.util.UtilString;

/**
 * One morph of a sentence: its word at the character span [start, end) of the sentence and its
 * annotations. A missing annotation is null.
 */
public
class Morph
implements Taggable, Serializable {
  private static final int NULL_ID = Integer.MIN_VALUE;

  private int morphID;
  private int start;
  private int end;
  private String word;
  private String baseForm;
  private String reading;
  private String pronunciation;
  private PartOfSpeech partOfSpeech;
  private Inflection inflection;
  private Meaning meaning;
  /**
   * The sentence holding this morph; it is not part of the tag.
   */
  private Sentence sentence;

  // Constructors
  public Morph() { this(NULL_ID, 0, 0, "", null, null, null, null, null, null); }
  public Morph(int morphID, int start, int end, String word, String baseForm, String reading,
               String pronunciation, PartOfSpeech partOfSpeech, Inflection inflection,
               Meaning meaning) {
    this.morphID = morphID;
    this.start = start;
    this.end = end;
    this.word = word;
    this.baseForm = baseForm;
    this.reading = reading;
    this.pronunciation = pronunciation;
    this.partOfSpeech = partOfSpeech;
    this.inflection = inflection;
    this.meaning = meaning;
  }
  /**
   * The copy shares the annotations, which are replaced rather than changed, and has no sentence.
   */
  public Morph(Morph m) {
    this(m.morphID, m.start, m.end, m.word, m.baseForm, m.reading, m.pronunciation,
         m.partOfSpeech, m.inflection, m.meaning);
  }
  public Taggable construct(Tag tag) {
    if (tag == null) {return(null);}
    morphID = tag.getTagIntValue("id", NULL_ID);
    start = tag.getTagIntValue("start", 0);
    end = tag.getTagIntValue("end", 0);
    word = tag.getTagValue("word", "");
    baseForm = tag.getTagValue("base", null);
    reading = tag.getTagValue("reading", null);
    pronunciation = tag.getTagValue("pronunciation", null);
    partOfSpeech = (PartOfSpeech)new PartOfSpeech().construct(tag.getTag("pos"));
    inflection = (Inflection)new Inflection().construct(tag.getTag("inflection"));
    meaning = (Meaning)new Meaning().construct(tag.getTag("meaning"));
    return(this);
  }
  public Tag getTag(String tag) {
    Tag t = new Tag(tag);
    // Fields equal to their defaults are left out, as construct restores them.
    t.addTag("id", morphID, NULL_ID);
    t.addTag("start", start + "");
    t.addTag("end", end + "");
    t.addTag("word", word);
    t.addTag("base", baseForm, null);
    t.addTag("reading", reading, null);
    t.addTag("pronunciation", pronunciation, null);
    t.addTag("pos", partOfSpeech);
    t.addTag("inflection", inflection);
    t.addTag("meaning", meaning);
    return(t);
  }
  public String getTagName() { return("Morph"); }
  public Tag getTag() { return(getTag(getTagName())); }
  public String toString() { return(getTag().toString()); }
  /**
   * Equal when span, word and every annotation are equal; the ID and the sentence do not count.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof Morph)) {return(false);}
    Morph m = (Morph)obj;
    return((match(m) == Sentence.COMPLETE) && UtilString.nullEquals(word, m.word));
  }
  /**
   * Returns the first level, in the order of Sentence's constants, at which the two differ:
   * NONE for another span, DIVIDE for another top part of speech, TOPPOS for another part of
   * speech, POS for another reading, READING for another pronunciation, PRONOUNCIATION for another
   * base form, inflection or meaning, and COMPLETE when none of these differ.
   */
  public int match(Morph m) {
    if ((start != m.start) || (end != m.end)) {return(Sentence.NONE);}
    if (!UtilString.nullEquals(topPartOfSpeech(), m.topPartOfSpeech())) {return(Sentence.DIVIDE);}
    if (!nullEquals(partOfSpeech, m.partOfSpeech)) {return(Sentence.TOPPOS);}
    if (!UtilString.nullEquals(reading, m.reading)) {return(Sentence.POS);}
    if (!UtilString.nullEquals(pronunciation, m.pronunciation)) {return(Sentence.READING);}
    if (!UtilString.nullEquals(baseForm, m.baseForm) || !nullEquals(inflection, m.inflection)
        || !nullEquals(meaning, m.meaning)) {
      return(Sentence.PRONOUNCIATION);
    }
    return(Sentence.COMPLETE);
  }
  private String topPartOfSpeech() {
    if ((partOfSpeech == null) || (partOfSpeech.getElements().length == 0)) {return(null);}
    return(partOfSpeech.getElements()[0]);
  }
  private static boolean nullEquals(Object o1, Object o2) {
    return((o1 == null) ? (o2 == null) : o1.equals(o2));
  }
  /**
   * A morph can be recorded when it has a word as long as its span, a reading and a part of
   * speech, and its word stands at its span in its sentence.
   */
  public boolean isConsistent() {
    if ((word == null) || (word.length() == 0) || (end - start != word.length())) {return(false);}
    if ((reading == null) || (topPartOfSpeech() == null)) {return(false);}
    if ((sentence != null) && (end <= sentence.length())
        && !sentence.getSurface().substring(start, end).equals(word)) {
      return(false);
    }
    return(true);
  }

  // "get" and "set" methods
  public int getMorphID() { return(morphID); }
  public void setMorphID(int morphID) { this.morphID = morphID; }
  public int getStart() { return(start); }
  public void setStart(int start) { this.start = start; }
  public int getEnd() { return(end); }
  public void setEnd(int end) { this.end = end; }
  public String getWord() { return(word); }
  public void setWord(String word) { this.word = word; }
  public String getBaseForm() { return(baseForm); }
  public void setBaseForm(String baseForm) { this.baseForm = baseForm; }
  public String getReading() { return(reading); }
  public void setReading(String reading) { this.reading = reading; }
  public String getPronunciation() { return(pronunciation); }
  public PartOfSpeech getPartOfSpeech() { return(partOfSpeech); }
  public void setPartOfSpeech(PartOfSpeech partOfSpeech) { this.partOfSpeech = partOfSpeech; }
  public Inflection getInflection() { return(inflection); }
  public void setInflection(Inflection inflection) { this.inflection = inflection; }
  public Meaning getMeaning() { return(meaning); }
  public void setSentence(Sentence sentence) { this.sentence = sentence; }
}
