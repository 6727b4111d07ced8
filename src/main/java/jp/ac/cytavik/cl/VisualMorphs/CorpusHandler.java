package jp.ac.cytavik.cl.VisualMorphs;

import jp.ac.cytavik.cl.util.Query;
import jp.ac.cytavik.cl.util.QueryResult;
import jp.ac.cytavik.cl.util.Taggable;

/**
 * This interface provides access APIs of a morph-annoted corpus.
 */
public interface CorpusHandler extends Taggable {
  /**
   * -1 lies outside the range of non-negative sentence positions passed to lookup, update, insert
   * and delete.
   */
  public static final int NULL_INDEX = -1;

  /**
   * Finds and loads a morph-annotated corpus file.
   *
   * @param fileName the morph-annotated corpus file name.
   */
  public void setFile(String fileName) throws Exception;

  /**
   * Returns the file name.
   *
   * @return the file name.
   */
  public String getFileName();

  /**
   * Preserves changes.
   */
  public void preserve();

  /**
   * Returns the sentence count.
   *
   * @return the sentence count.
   */
  public int length() throws Exception;

  /**
   * Look up the specified range of data for morph annotations.
   *
   * @param beginIndex the begin position of the range of the interested sentences.
   * @param endIndex the end position of the range of the interested sentences.
   * @return the array of morph sequences.
   */
  public Object[] lookup(int beginIndex, int endIndex) throws Exception;

  /**
   * Updates the specified range of data for morph annotations with the specified morph sequences.
   *
   * @param index the position of the interested sentence.
   * @param morphsArray the morph sequence with morph annotations.
   * @return whether the updating was successful.
   */
  public boolean update(int index, Object[] morphsArray) throws Exception;

  /**
   * Appends the specified data with the specified morph sequences at the end.
   *
   * @param morphsArray the morph sequence with morph annotations.
   */
  public boolean append(Object[] morphsArray) throws Exception;

  /**
   * Inserts the specified data with the specified morph sequences at the position.
   *
   * @param index the position of the interested sentence.
   * @param morphsArray the morph sequence with morph annotations.
   */
  public boolean insert(int index, Object[] morphsArray) throws Exception;

  /**
   * Deletes the specified range of sentences.
   *
   * @param beginIndex the begin position of the range of the interested sentences.
   * @param endIndex the end position of the range of the interested sentences.
   */
  public boolean delete(int beginIndex, int endIndex) throws Exception;

  /**
   * Performs a query for morph sequence matching.
   *
   * @param query the grep query.
   * @return the query result.
   */
  public QueryResult morphMatch(Query query) throws Exception;

  /**
   * Performs a query for sentence matching.
   *
   * @param query the grep query.
   * @return the query result.
   */
  public QueryResult sentenceMatch(Query query) throws Exception;
}
