package jp.ac.cytavik.cl.util;

/**
 * A search over a QueryResult. Subclasses say which elements answer it.
 */
public abstract class Query implements QueryMatcher {

    // Return the elements of "result" that match this query, in their order.
    public QueryResult match(QueryResult result) {
        return result.match(this);
    }
}
