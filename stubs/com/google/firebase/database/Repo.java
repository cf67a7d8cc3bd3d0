// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which needs Google's servers: the in-process tree, its listeners and push keys behind every reference.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The process-wide database. The tree is copy-on-write: a node is a {@link TreeMap} ordered by
 * {@link #KEY_ORDER} that is never changed once stored, and a leaf is a Long, Double, Boolean or
 * String. Each write builds a new root, so listeners can compare the old and new trees. Events
 * are worked out under the lock and posted to the main looper in order.
 */
final class Repo {

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIntKey(a);
        Integer ib = asIntKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    static final Gson GSON = new Gson();

    private static final Object LOCK = new Object();
    /** Null (empty database) or a node. */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime = Long.MIN_VALUE;
    private static final int[] lastPushRandom = new int[12];

    private Repo() {
    }

    // ---- paths ----

    /** Splits a child path on '/', dropping empty parts and rejecting characters Firebase forbids. */
    static List<String> split(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            for (char c : part.toCharArray()) {
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                    throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            parts.add(part);
        }
        return parts;
    }

    static List<String> join(List<String> base, List<String> more) {
        List<String> all = new ArrayList<>(base);
        all.addAll(more);
        return Collections.unmodifiableList(all);
    }

    private static Integer asIntKey(String key) {
        int len = key.length();
        if (len == 0 || len > 11) {
            return null;
        }
        int start = key.charAt(0) == '-' ? 1 : 0;
        if (start == len || (key.charAt(start) == '0' && len > start + 1) || key.equals("-0")) {
            return null;
        }
        for (int i = start; i < len; i++) {
            char c = key.charAt(i);
            if (c < '0' || c > '9') {
                return null;
            }
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /** A new, unique key that sorts after every key this process made before: 8 time characters and 12 random ones. */
    static String nextPushKey() {
        synchronized (RANDOM) {
            long now = System.currentTimeMillis();
            // Unlike Firebase, which starts fresh random characters whenever the time differs, a
            // clock that goes back keeps the last time here, so new keys still sort after earlier
            // ones.
            if (now <= lastPushTime) {
                // Same millisecond (or the clock went back): keep the time and count the random part up.
                now = lastPushTime;
                int i = lastPushRandom.length - 1;
                while (i >= 0 && lastPushRandom[i] == 63) {
                    lastPushRandom[i] = 0;
                    i--;
                }
                if (i < 0) {
                    now = ++lastPushTime;
                } else {
                    lastPushRandom[i]++;
                }
            } else {
                lastPushTime = now;
                for (int i = 0; i < lastPushRandom.length; i++) {
                    lastPushRandom[i] = RANDOM.nextInt(64);
                }
            }
            char[] key = new char[20];
            long time = now;
            for (int i = 7; i >= 0; i--) {
                key[i] = PUSH_CHARS.charAt((int) (time & 63));
                time >>>= 6;
            }
            for (int i = 0; i < 12; i++) {
                key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
            }
            return new String(key);
        }
    }

    // ---- tree ----

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof SortedMap)) {
                return null;
            }
            node = ((SortedMap<?, ?>) node).get(key);
        }
        return node;
    }

    /** The part of a node a query sees: with a limit, only the last {@code limit} children. */
    static Object view(Object node, int limit) {
        if (limit < 0 || !(node instanceof SortedMap)) {
            return node;
        }
        @SuppressWarnings("unchecked")
        SortedMap<String, Object> map = (SortedMap<String, Object>) node;
        if (map.size() <= limit) {
            return map;
        }
        TreeMap<String, Object> last = new TreeMap<>(KEY_ORDER);
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        int skip = map.size() - limit;
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            if (skip-- <= 0) {
                last.put(e.getKey(), e.getValue());
            }
        }
        return last;
    }

    /** Returns a copy of {@code node} with {@code value} (already normalized) stored at {@code path}. */
    @SuppressWarnings("unchecked")
    private static Object withValue(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof SortedMap) {
            copy.putAll((SortedMap<String, Object>) node);
        }
        String key = path.get(index);
        Object child = withValue(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Turns an app value into a stored one: whole numbers as Long, others as Double, maps as nodes. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Characters become one-letter strings here, where Firebase's class mapper rejects
        // Character values and asks for Strings.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Number) {
            return normalizeNumber((Number) value);
        }
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                List<String> parts = split(key);
                if (parts.size() != 1 || !parts.get(0).equals(key)) {
                    throw new IllegalArgumentException("Invalid key in object: " + key);
                }
                Object child = normalize(e.getValue());
                if (child != null) {
                    node.put(key, child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        // Arrays are stored like lists here, where Firebase rejects arrays and asks for Lists; any
        // other object is stored from the fields Gson writes, not from the getters and public
        // fields Firebase's mapper reads.
        if (value instanceof Collection || value.getClass().isArray()) {
            Map<String, Object> indexed = new LinkedHashMap<>();
            if (value instanceof Collection) {
                int i = 0;
                for (Object item : (Collection<?>) value) {
                    indexed.put(String.valueOf(i++), item);
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    indexed.put(String.valueOf(i), Array.get(value, i));
                }
            }
            return normalize(indexed);
        }
        // Any other object: store its fields, as its JSON shows them.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object normalizeNumber(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        if (n instanceof BigInteger) {
            return ((BigInteger) n).longValueExact();
        }
        double d = n instanceof BigDecimal ? n.doubleValue() : Double.parseDouble(n.toString());
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new IllegalArgumentException("Firebase Database can't store " + d);
        }
        if (d == Math.rint(d) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) {
            return (long) d;
        }
        return d;
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                map.put(e.getKey(), fromJson(e.getValue()));
            }
            return normalize(map);
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return normalize(list);
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return normalizeNumber(new BigDecimal(p.getAsString()));
        }
        return p.getAsString();
    }

    /** A mutable deep copy for the app: nodes become maps in key order. */
    static Object toAppValue(Object stored) {
        if (!(stored instanceof SortedMap)) {
            return stored;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((SortedMap<?, ?>) stored).entrySet()) {
            map.put((String) e.getKey(), toAppValue(e.getValue()));
        }
        return map;
    }

    // ---- reads, writes and listeners ----

    static void update(List<String> base, Map<String, Object> updates) {
        synchronized (LOCK) {
            Object oldRoot = root;
            Object newRoot = root;
            // Paths are written one after another in map order, so when one path lies under
            // another the later entry wins; Firebase rejects an update in which one path is an
            // ancestor of another.
            for (Map.Entry<String, Object> e : updates.entrySet()) {
                if (e.getKey() == null) {
                    throw new IllegalArgumentException("updateChildren: null key");
                }
                List<String> path = join(base, split(e.getKey()));
                newRoot = withValue(newRoot, path, 0, normalize(e.getValue()));
            }
            root = newRoot;
            for (Registration r : new ArrayList<>(registrations)) {
                r.changed(oldRoot, newRoot);
            }
        }
    }

    static void addSingle(Query query, ValueEventListener listener) {
        Objects.requireNonNull(listener, "listener");
        synchronized (LOCK) {
            DataSnapshot snapshot = new DataSnapshot(query.key(), view(valueAt(root, query.path), query.limit));
            post(null, () -> listener.onDataChange(snapshot));
        }
    }

    static void add(Registration registration) {
        synchronized (LOCK) {
            registrations.add(registration);
            registration.attached(root);
        }
    }

    static void remove(Query query, Object listener) {
        Objects.requireNonNull(listener, "listener");
        synchronized (LOCK) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.listener == listener && r.query.equals(query)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    /** Posts an event to the main looper; it is dropped if its registration was removed meanwhile. */
    private static void post(Registration registration, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration == null || registration.active) {
                event.run();
            }
        });
    }

    abstract static class Registration {
        final Query query;
        final Object listener;
        volatile boolean active = true;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = Objects.requireNonNull(listener, "listener");
        }

        Object viewIn(Object tree) {
            return view(valueAt(tree, query.path), query.limit);
        }

        void post(Runnable event) {
            Repo.post(this, event);
        }

        abstract void attached(Object tree);

        abstract void changed(Object oldTree, Object newTree);
    }

    static final class ValueRegistration extends Registration {
        ValueRegistration(Query query, ValueEventListener listener) {
            super(query, listener);
        }

        @Override
        void attached(Object tree) {
            DataSnapshot snapshot = new DataSnapshot(query.key(), viewIn(tree));
            post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
        }

        @Override
        void changed(Object oldTree, Object newTree) {
            Object now = viewIn(newTree);
            if (!Objects.equals(viewIn(oldTree), now)) {
                DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                post(() -> ((ValueEventListener) listener).onDataChange(snapshot));
            }
        }
    }

    static final class ChildRegistration extends Registration {
        ChildRegistration(Query query, ChildEventListener listener) {
            super(query, listener);
        }

        @SuppressWarnings("unchecked")
        private SortedMap<String, Object> children(Object tree) {
            Object node = viewIn(tree);
            return node instanceof SortedMap ? (SortedMap<String, Object>) node
                    : Collections.<String, Object>emptySortedMap();
        }

        private static String previousKey(SortedMap<String, Object> children, String key) {
            SortedMap<String, Object> before = children.headMap(key);
            return before.isEmpty() ? null : before.lastKey();
        }

        @Override
        void attached(Object tree) {
            ChildEventListener l = (ChildEventListener) listener;
            String previous = null;
            for (Map.Entry<String, Object> e : children(tree).entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                String prev = previous;
                post(() -> l.onChildAdded(snapshot, prev));
                previous = e.getKey();
            }
        }

        @Override
        void changed(Object oldTree, Object newTree) {
            ChildEventListener l = (ChildEventListener) listener;
            SortedMap<String, Object> before = children(oldTree);
            SortedMap<String, Object> after = children(newTree);
            if (before.equals(after)) {
                return;
            }
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    post(() -> l.onChildRemoved(snapshot));
                }
            }
            for (Map.Entry<String, Object> e : after.entrySet()) {
                if (!before.containsKey(e.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    String prev = previousKey(after, e.getKey());
                    post(() -> l.onChildAdded(snapshot, prev));
                }
            }
            for (Map.Entry<String, Object> e : after.entrySet()) {
                Object old = before.get(e.getKey());
                if (old != null && !old.equals(e.getValue())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    String prev = previousKey(after, e.getKey());
                    post(() -> l.onChildChanged(snapshot, prev));
                }
            }
        }
    }
}
