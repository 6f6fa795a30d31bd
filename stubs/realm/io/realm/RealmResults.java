// Stands in for Realm's RealmResults (io.realm): a live List over the Realm stand-in's store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The objects a query finds. Like Realm's results it is live: after a change to the store it runs
 * its query again. Iterating goes over the objects found when the iteration began.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private int seenVersion;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        synchronized (Realm.LOCK) {
            if (rows == null || seenVersion != Realm.version) {
                rows = query.evaluate();
                seenVersion = Realm.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }
}
