package com.sina.engine.base.db4o;

/**
 * A stored object that takes over the fields of a newer copy of itself.
 */
public interface Updatable<T> {
    /**
     * Called on the stored object; newer is the copy whose fields it takes.
     */
    void objectUpdate(T newer);
}
