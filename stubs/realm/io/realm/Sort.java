// Stands in for Realm's Sort (io.realm): sort order for RealmQuery.sort in the Realm stand-in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
