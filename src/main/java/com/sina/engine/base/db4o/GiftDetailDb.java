package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.engine.base.core.EngineManager;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A store of objects in one file under the app's files folder, named by its path (a DBConstant
 * path). Each object is kept as its class name and its JSON; queries take a Predicate. Every call
 * reads and writes the file under a lock of its path, so stores on one file from several threads
 * see each other's changes.
 */
public class GiftDetailDb {
    private static final Gson gson = new Gson();
    /**
     * One lock per absolute path, shared by every store on that file. Entries are never removed.
     */
    private static final Map<String, Object> locks = new HashMap<String, Object>();

    private final File file;
    private final Object lock;

    public GiftDetailDb(String path) {
        // Needs RunningEnvironment.onCreate to have run first; before then getContext is null.
        this.file = new File(EngineManager.getInstance().getContext().getFilesDir(), path);
        synchronized (locks) {
            Object pathLock = locks.get(file.getAbsolutePath());
            if (pathLock == null) {
                pathLock = new Object();
                locks.put(file.getAbsolutePath(), pathLock);
            }
            this.lock = pathLock;
        }
    }

    /**
     * Nothing is opened; every call reads the file itself.
     */
    public GiftDetailDb open() {
        return this;
    }

    /**
     * Nothing is held open, so there is nothing to close.
     */
    public void close() {
    }

    /**
     * Removes every object.
     */
    public void clear() {
        synchronized (lock) {
            write(new ArrayList<Record>());
        }
    }

    /**
     * Removes the file.
     */
    public void delete() {
        synchronized (lock) {
            // Later reads find no file and return nothing; the next write creates it again.
            file.delete();
        }
    }

    public <T> List<T> queryAll(Class<T> cls) {
        // Only objects stored under exactly this class name match; subclasses do not.
        return find(cls.getName(), null);
    }

    public <T> List<T> query(Class<T> cls, Predicate<T> predicate) {
        return find(cls.getName(), predicate);
    }

    public <T> List<T> query(Predicate<T> predicate, String className) {
        return find(className, predicate);
    }

    /**
     * The objects of the predicate's type that it matches.
     */
    public <T> List<T> query(Predicate<T> predicate) {
        // With no class name, extent(predicate) gives the type, and subclasses match as well.
        return find(null, predicate);
    }

    /**
     * One page (from 1) of the matching objects in the comparator's order (stored order without one).
     */
    public <T> List<T> queryPage(int page, int count, Predicate<T> predicate, Comparator<T> comparator) {
        // With a count of 10, page 2 holds items 10 to 19. A page past the end is empty.
        return page(find(null, predicate), page, count, comparator);
    }

    /**
     * The first page of the matching objects, as many as the option's port.
     */
    public <T> List<T> query(ObjectIndexOptionCallBack option, Predicate<T> predicate) {
        // port is used as the page size.
        return queryPage(1, option.getPort(), predicate, null);
    }

    /**
     * One page (from 1) of all objects, each read back by the deserializer.
     */
    public <T> List<T> query(int page, int count, IDeserializer<T> deserializer, Comparator<T> comparator) {
        List<T> list = new ArrayList<T>();
        synchronized (lock) {
            // Every record, whatever its class, goes to the deserializer.
            for (Record record : read()) {
                list.add(deserializer.fromJson(record.json.toString()));
            }
        }
        return page(list, page, count, comparator);
    }

    /**
     * Adds the object.
     */
    public void save(Object object, String className) {
        synchronized (lock) {
            List<Record> records = read();
            // Always appends; an equal object already stored is kept as well.
            records.add(new Record(className, gson.toJsonTree(object)));
            write(records);
        }
    }

    /**
     * Replaces the objects the predicate matches with this one.
     */
    public <T> void save(T object, Predicate<T> predicate, String className) {
        synchronized (lock) {
            List<Record> records = read();
            // Matches are removed and the new object is added at the end, so a replaced object
            // moves to the end.
            removeMatching(records, className, predicate);
            records.add(new Record(className, gson.toJsonTree(object)));
            write(records);
        }
    }

    /**
     * Stores the object in place of the stored objects equal to it, then tells the listener with
     * the time it took, or with null when the write failed.
     */
    public void save(final Object object, RequestResultListener listener, String className) {
        // The task only times the save; the file path stands in as its URL.
        TaskModel task = new TaskModel(file.getPath(), 0, false);
        try {
            save(object, new Predicate<Object>() {
                @Override
                public boolean match(Object candidate) {
                    // Stored objects are read back as new copies, so unless the class overrides
                    // equals nothing matches and the object is simply added.
                    return object.equals(candidate);
                }
            }, className);
            task.finish();
        } catch (IllegalStateException e) {
            task = null;
        }
        if (listener != null) {
            // Called on the caller's thread, not posted to the main thread.
            listener.resultCallBack(task);
        }
    }

    /**
     * Replaces the object with the same key with this one.
     */
    public <T> void save(final T object, final StorableFieldExtractor<T> extractor, String className) {
        final String key = extractor.getKey(object);
        save(object, new Predicate<T>() {
            @Override
            public boolean match(T candidate) {
                // A null key matches nothing, so such an object is always added.
                return key != null && key.equals(extractor.getKey(candidate));
            }
        }, className);
    }

    /**
     * Updates the objects the predicate matches from this one (an Updatable takes its fields, any
     * other is replaced); adds it when none matches.
     */
    @SuppressWarnings("unchecked")
    public <T> void saveOrUpdate(T object, Predicate<T> predicate, String className) {
        synchronized (lock) {
            List<Record> records = read();
            boolean found = false;
            for (Record record : records) {
                T stored = matching(record, className, predicate);
                if (stored != null) {
                    // Every match is updated, not just the first. An Updatable keeps its stored
                    // fields and takes what objectUpdate copies.
                    if (stored instanceof Updatable) {
                        ((Updatable<T>) stored).objectUpdate(object);
                    } else {
                        stored = object;
                    }
                    // The record keeps its class name even when the object that replaces it is of
                    // another class.
                    record.json = gson.toJsonTree(stored);
                    found = true;
                }
            }
            if (!found) {
                records.add(new Record(className, gson.toJsonTree(object)));
            }
            write(records);
        }
    }

    public <T> void remove(Predicate<T> predicate, String className) {
        synchronized (lock) {
            List<Record> records = read();
            removeMatching(records, className, predicate);
            write(records);
        }
    }

    private <T> List<T> find(String className, Predicate<T> predicate) {
        List<T> list = new ArrayList<T>();
        synchronized (lock) {
            for (Record record : read()) {
                T object = matching(record, className, predicate);
                if (object != null) {
                    list.add(object);
                }
            }
        }
        return list;
    }

    private <T> void removeMatching(List<Record> records, String className, Predicate<T> predicate) {
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            if (matching(it.next(), className, predicate) != null) {
                it.remove();
            }
        }
    }

    /**
     * The record's object when it is of the class (or of the predicate's type when no class is
     * named) and the predicate matches it; null otherwise.
     */
    @SuppressWarnings("unchecked")
    private <T> T matching(Record record, String className, Predicate<T> predicate) {
        // With a class name, the name alone decides; subclasses are excluded.
        if (className != null && !className.equals(record.className)) {
            return null;
        }
        Class<?> cls;
        try {
            cls = Class.forName(record.className, true, GiftDetailDb.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // Records whose class is not on the class path are skipped, and rewrites keep them.
            return null;
        }
        // Without a class name, the predicate's declared type filters the records: a
        // Predicate<Gift> skips every other class.
        if (className == null && predicate != null && !extent(predicate).isAssignableFrom(cls)) {
            return null;
        }
        // Each query builds new objects from the JSON; changes to them are not stored until they
        // are saved.
        T object = (T) gson.fromJson(record.json, cls);
        // A null predicate matches every object.
        return predicate == null || predicate.match(object) ? object : null;
    }

    /**
     * The type a predicate is written for, from its class's declaration.
     */
    private static Class<?> extent(Predicate<?> predicate) {
        // Walks up to the Predicate<X> superclass. A raw predicate or a type variable gives
        // Object, so every class passes.
        for (Class<?> c = predicate.getClass(); c != null && c != Predicate.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == Predicate.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    // For Predicate<List<X>> the raw type List is used.
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return Object.class;
    }

    private static <T> List<T> page(List<T> list, int page, int count, Comparator<T> comparator) {
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        // A page of 0 or less starts at item 0. With page 3 and count 20 the range is items 40 to
        // 59, cut at the list size; a count of 0 gives an empty page.
        int from = Math.max(0, (page - 1) * count);
        int to = Math.min(list.size(), from + count);
        // Copied, so the result does not share storage with the full list.
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, to));
    }

    private List<Record> read() {
        List<Record> records = new ArrayList<Record>();
        // A missing file reads as an empty store.
        if (!file.isFile()) {
            return records;
        }
        try {
            JsonArray array = JsonParser.parseString(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                // Each element has the form {"class": name, "object": json}.
                records.add(new Record(object.get("class").getAsString(), object.get("object")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        return records;
    }

    private void write(List<Record> records) {
        JsonArray array = new JsonArray();
        for (Record record : records) {
            JsonObject object = new JsonObject();
            object.addProperty("class", record.className);
            object.add("object", record.json);
            array.add(object);
        }
        try {
            file.getParentFile().mkdirs();
            File temp = new File(file.getPath() + ".tmp");
            // Written to a .tmp file and then moved over, so a failed write leaves the old file as
            // it was.
            Files.write(temp.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    /**
     * A predicate over any stored object.
     */
    public abstract static class DbFilter extends Predicate<Object> {
        /**
         * Return true to keep the object.
         */
        public abstract boolean onFilter(Object object);

        @Override
        public boolean match(Object candidate) {
            return onFilter(candidate);
        }
    }

    /**
     * How many objects a query gives at most.
     */
    public interface ObjectIndexOptionCallBack {
        int getPort();
    }

    private static class Record {
        final String className;
        /**
         * Not final, because saveOrUpdate replaces the JSON in place.
         */
        JsonElement json;

        Record(String className, JsonElement json) {
            this.className = className;
            this.json = json;
        }
    }
}
