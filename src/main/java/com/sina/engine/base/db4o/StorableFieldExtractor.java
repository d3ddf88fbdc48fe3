package com.sina.engine.base.db4o;

/**
 * Names a stored object's key: a saved object replaces the stored one with the same key.
 */
public interface StorableFieldExtractor<T> {
    /**
     * Two objects with equal keys count as one entry in the store.
     */
    String getKey(T object);
}
