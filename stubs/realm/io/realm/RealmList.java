// Stands in for Realm's RealmList (io.realm): a plain list; the Realm stand-in stores its items.
package io.realm;

import java.util.ArrayList;

/**
 * List field type of stored objects. Realm objects in it are stored under their own class when
 * the object holding the list is stored.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
