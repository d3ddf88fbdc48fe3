/*
 * Matches an object against the field constraints its statement writes. match records the
 * statement's descend and constrain calls into a small Query, then compares each named field,
 * found by reflection up the class chain, with its value.
 */
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;
import com.db4o.query.Query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A query written as db4o's query API: setQueryStatement names the fields (descend) and the
 * values they must equal (constrain). An object matches when each constraint holds; a statement
 * that constrains nothing matches every object.
 */
public abstract class QueryStatement extends Predicate<Object> {

    public abstract void setQueryStatement(Query query);

    @Override
    public boolean match(Object candidate) {
        // A fresh recorder per candidate, so the statement runs again for each object tested.
        Constraints constraints = new Constraints();
        setQueryStatement(constraints);
        for (int i = 0; i < constraints.fields.size(); i++) {
            Object value = field(candidate, constraints.fields.get(i));
            Object wanted = constraints.values.get(i);
            // A field descended without a value must be null; otherwise equals decides, so a
            // stored 5 matches 5 but not 5L.
            if (wanted == null ? value != null : !wanted.equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static Object field(Object object, String name) {
        // Walks up through superclasses so fields declared in a parent are found too.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                // A field that cannot be read counts as null.
                return null;
            }
        }
        return null;
    }

    private static class Constraints implements Query {
        final List<String> fields = new ArrayList<String>();
        final List<Object> values = new ArrayList<Object>();

        @Override
        public Query descend(String fieldName) {
            fields.add(fieldName);
            values.add(null);
            return this;
        }

        @Override
        public Query constrain(Object value) {
            // Fills in the value of the most recently descended field.
            values.set(values.size() - 1, value);
            return this;
        }
    }
}
