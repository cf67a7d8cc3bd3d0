// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: an immutable copy of the data at one location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/** The data at a location when an event happened. */
public class DataSnapshot {

    private final String key;
    /** Stored form: null, a leaf, or a node that is never changed. */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Null when absent; a Long, Double, Boolean or String for a leaf; a Map (in key order) for a node. */
    public Object getValue() {
        return Repo.toAppValue(value);
    }

    /**
     * The data as an instance of {@code valueType}: leaf values are converted between numbers,
     * strings and booleans; a node is mapped onto the class's fields through its JSON form.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        Class<?> type = boxed(valueType);
        Object appValue = Repo.toAppValue(value);
        if (type.isInstance(appValue)) {
            return (T) appValue;
        }
        if (!(value instanceof SortedMap)) {
            // Leaves convert more freely than in Firebase, whose class mapper throws for a String
            // read as a number or a number read as a String; here "12" read as Integer gives 12.
            Object leaf = convertLeaf(value, type);
            if (leaf != null) {
                return (T) leaf;
            }
        }
        try {
            return (T) Repo.GSON.fromJson(Repo.GSON.toJsonTree(appValue), type);
        } catch (RuntimeException e) {
            // Firebase throws DatabaseException for a failed conversion; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Failed to convert value of type "
                    + appValue.getClass().getSimpleName() + " to " + valueType.getSimpleName(), e);
        }
    }

    private static Object convertLeaf(Object leaf, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(leaf);
        }
        if (type == Boolean.class) {
            if (leaf instanceof String && ("true".equalsIgnoreCase((String) leaf) || "false".equalsIgnoreCase((String) leaf))) {
                return Boolean.valueOf((String) leaf);
            }
            return null;
        }
        Number n;
        if (leaf instanceof Number) {
            n = (Number) leaf;
        } else if (leaf instanceof String) {
            try {
                n = Double.valueOf(((String) leaf).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        if (type == Long.class) {
            return n.longValue();
        }
        if (type == Integer.class) {
            // intValue() wraps, so 4294967297L read as Integer gives 1; Firebase throws for a
            // value outside the int range.
            return n.intValue();
        }
        if (type == Double.class) {
            return n.doubleValue();
        }
        if (type == Float.class) {
            return n.floatValue();
        }
        if (type == Short.class) {
            return n.shortValue();
        }
        if (type == Byte.class) {
            return n.byteValue();
        }
        return null;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return type == char.class ? Character.class : type;
    }

    /** The children in key order (none for a leaf or an absent value). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof SortedMap) {
            for (Map.Entry<?, ?> e : ((SortedMap<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof SortedMap ? ((SortedMap<?, ?>) value).size() : 0;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
