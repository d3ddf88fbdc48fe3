// Stand-in for db4o's Predicate: the test a stored object must pass to be selected.
package com.db4o.query;

import java.io.Serializable;

public abstract class Predicate<T> implements Serializable {

    public abstract boolean match(T candidate);
}
