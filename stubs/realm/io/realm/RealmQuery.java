// Stands in for Realm's RealmQuery (io.realm): reads the in-memory store kept by the Realm stand-in.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions on field values of one class, an optional sort, and the finders that run them over
 * the stored objects.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = Realm.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /** Live results: they follow later changes to the store, as Realm's do. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** Answers at once, like findAll. */
    public RealmResults<E> findAllAsync() {
        // Realm's own findAllAsync hands back results that stay empty and unloaded until a
        // background query finishes and delivers them on the calling thread's looper; here the
        // query runs when the results are first read, so callers see the rows immediately.
        return findAll();
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        conditionFields.add(Realm.field(clazz, fieldName));
        conditionValues.add(value);
        return this;
    }

    List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        for (Object row : Realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < conditionFields.size() && match; i++) {
                match = Realm.same(Realm.read(conditionFields.get(i), row), conditionValues.get(i));
            }
            if (match) {
                matches.add(clazz.cast(row));
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    // null sorts before any value
                    Comparable x = (Comparable) Realm.read(sortField, a);
                    Comparable y = (Comparable) Realm.read(sortField, b);
                    if (x == null || y == null) {
                        return x == y ? 0 : (x == null ? -1 : 1);
                    }
                    return x.compareTo(y);
                }
            };
            Collections.sort(matches, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return matches;
    }
}
