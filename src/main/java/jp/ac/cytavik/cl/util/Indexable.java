package jp.ac.cytavik.cl.util;

/**
 * An object that knows its position in a list.
 */
public interface Indexable {

    public int getIndex();

    public void setIndex(int index);
}
