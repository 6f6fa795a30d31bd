// Stands in for Realm (io.realm.Realm), which has no JVM build: a small in-memory object store
// with the members the app calls. Data lives in memory from Realm.init until the process ends.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.annotations.PrimaryKey;

/**
 * The store holds, per class, the objects written with insertOrUpdate. Stored objects play the
 * part of Realm's managed objects: queries hand them out, a later insertOrUpdate with the same
 * primary key writes its values into them, and links between stored objects point at the stored
 * instances.
 */
public class Realm {

    /** Guards the store; write transactions hold it for their whole run, as Realm serializes them. */
    static final Object LOCK = new Object();
    /** Stored objects per class, in insertion order. */
    private static final Map<Class<?>, List<Object>> tables = new HashMap<>();
    /** The stored (managed) instances, by identity. */
    private static final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /** Persisted fields per class, superclass fields included. */
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();
    /** Grows on every change, so live results know when to look again. */
    static int version;
    private static boolean initialized;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /**
     * Starts an empty store. Nothing is kept on disk, so a new process (a new Application) starts
     * with no data.
     */
    public static void init(Context context) {
        synchronized (LOCK) {
            tables.clear();
            managed.clear();
            version++;
            initialized = true;
        }
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void close() {
        // All instances share the one in-memory store, which stays for the process life.
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            try {
                transaction.execute(this);
            } finally {
                // Setters called on stored objects inside the block show in results from here on.
                version++;
            }
        }
    }

    /**
     * Runs the transaction, then calls onSuccess on the calling thread's looper as Realm does (or
     * straight away on a thread without a looper).
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess) {
        executeTransaction(transaction);
        if (onSuccess == null) {
            return;
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onSuccess.onSuccess();
                }
            });
        } else {
            onSuccess.onSuccess();
        }
    }

    /**
     * Stores the object under its class, writing over the stored one with the same @PrimaryKey
     * value (a class without one appends). Linked RealmObjects and RealmList items are stored under
     * their own classes the same way.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (LOCK) {
            store(object, new IdentityHashMap<Object, Object>());
            version++;
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        synchronized (LOCK) {
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                store(object, done);
            }
            version++;
        }
    }

    /** Removes every object of the class; links to them from other stored objects are cleared. */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (LOCK) {
            List<Object> removed = tables.remove(clazz);
            version++;
            if (removed == null || removed.isEmpty()) {
                return;
            }
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
            gone.addAll(removed);
            managed.removeAll(gone);
            for (List<Object> table : tables.values()) {
                for (Object row : table) {
                    for (Field field : fields(row.getClass())) {
                        Object value = read(field, row);
                        if (value != null && gone.contains(value)) {
                            write(field, row, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(gone::contains);
                        }
                    }
                }
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** A copy of the stored objects of the class, in insertion order. */
    static List<Object> rows(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    private static Object store(Object source, IdentityHashMap<Object, Object> done) {
        Object known = done.get(source);
        if (known != null) {
            return known;
        }
        Class<?> type = source.getClass();
        List<Object> table = tables.get(type);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type, table);
        }
        Object target = null;
        if (managed.contains(source)) {
            target = source;
        } else {
            Field key = primaryKey(type);
            if (key != null) {
                Object keyValue = read(key, source);
                for (Object row : table) {
                    if (same(read(key, row), keyValue)) {
                        target = row;
                        break;
                    }
                }
            }
            if (target == null) {
                target = newInstance(type, source);
                table.add(target);
                managed.add(target);
            }
        }
        done.put(source, target);
        for (Field field : fields(type)) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = store(value, done);
            } else if (value instanceof RealmList || (value == null && field.getType() == RealmList.class)) {
                // A stored object's list is never null, as with Realm's managed lists.
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmObject ? store(item, done) : item);
                    }
                }
                value = list;
            }
            write(field, target, value);
        }
        return target;
    }

    /** A new instance to store the values in; the object itself if its class has no no-args constructor. */
    private static Object newInstance(Class<?> type, Object source) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return source;
        }
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (integral(a) && integral(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted field of that name, as Realm's queries name fields. */
    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    private static List<Field> fields(Class<?> type) {
        synchronized (LOCK) {
            List<Field> fields = fieldCache.get(type);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                fieldCache.put(type, fields);
            }
            return fields;
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
