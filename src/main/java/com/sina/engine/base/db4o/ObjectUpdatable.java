package com.sina.engine.base.db4o;

/**
 * An Updatable model.
 */
public interface ObjectUpdatable<T> extends Updatable<T> {
}
