// Stand-in for db4o's Query: a field path and the value it must equal, filled by the caller and run by the store.
package com.db4o.query;

public interface Query {

    /** The query on the named field of the stored objects. */
    Query descend(String fieldName);

    /** The objects whose field (from descend) equals this value. */
    Query constrain(Object value);
}
