// Stand-in for Realm Java (io.realm.RealmQuery): equality filters on a stored class, matched against
// the objects' fields of those names.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    /**
     * The result is a list fixed at this call, unlike Realm's live results, which follow later
     * store changes. Its elements are the stored objects themselves, and fields are matched by
     * their Java names.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object object : Realm.snapshot(clazz)) {
            if (matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmResults<>(found);
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        field(fieldName); // an unknown field fails here, as in Realm
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    private boolean matches(Object object) {
        try {
            for (int i = 0; i < fieldNames.size(); i++) {
                Object actual = field(fieldNames.get(i)).get(object);
                if (actual == null ? values.get(i) != null : !actual.equals(values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in " + clazz.getSimpleName());
    }
}
