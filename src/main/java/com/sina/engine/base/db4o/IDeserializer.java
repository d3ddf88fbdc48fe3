package com.sina.engine.base.db4o;

/**
 * Turns a stored object's JSON back into the object.
 */
public interface IDeserializer<T> {
    /**
     * Gets the JSON text of one stored object and returns an object built from it.
     */
    T fromJson(String json);
}
