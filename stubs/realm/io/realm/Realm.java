// Stand-in for Realm Java (io.realm.Realm): Realm's native library runs only on Android devices, so
// this is a process-wide in-memory object store with the queries, transactions, copies and deletes
// the app makes. Writes go straight to the store; transactions only bracket them.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Realm itself needs Realm.init before getDefaultInstance and throws on writes made outside a
 * transaction; this stub needs no init, accepts writes anywhere, and gives every instance the same
 * static store, which close leaves untouched.
 */
public class Realm implements Closeable {

    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        synchronized (STORE) {
            objects(clazz).add(object);
        }
        return object;
    }

    /** Detached copies (field by field) that later store changes do not touch. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        ArrayList<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            // The copy is shallow: fields holding other objects or lists still point at the stored
            // instances, unlike Realm's copyFromRealm, which also copies linked objects.
            @SuppressWarnings("unchecked")
            E copy = (E) newInstance(object.getClass());
            try {
                for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(copy, field.get(object));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            copies.add(copy);
        }
        return copies;
    }

    /** A detached copy of one object. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(Collections.singletonList(realmObject)).get(0);
    }

    /**
     * If execute throws, the writes already made stay in the store, whereas Realm cancels the
     * transaction and undoes them.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    /** Empties the whole store. */
    public void deleteAll() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    @Override
    public void close() {
    }

    /** A snapshot of the stored objects of clazz. */
    static List<Object> snapshot(Class<?> clazz) {
        synchronized (STORE) {
            return new ArrayList<>(objects(clazz));
        }
    }

    static void remove(Object object) {
        synchronized (STORE) {
            Iterator<Object> it = objects(object.getClass()).iterator();
            while (it.hasNext()) {
                if (it.next() == object) {
                    it.remove();
                    return;
                }
            }
        }
    }

    private static List<Object> objects(Class<?> clazz) {
        List<Object> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(clazz, list);
        }
        return list;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
