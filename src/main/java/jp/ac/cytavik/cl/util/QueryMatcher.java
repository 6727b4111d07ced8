package jp.ac.cytavik.cl.util;

public interface QueryMatcher {

    /**
     * Returns true when element answers the query.
     */
    public boolean matches(Object element);
}
