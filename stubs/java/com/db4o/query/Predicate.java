// stand-in of db4o's query API
package com.db4o.query;

import java.io.Serializable;

public abstract class Predicate<T> implements Serializable { public abstract boolean match(T candidate); }
