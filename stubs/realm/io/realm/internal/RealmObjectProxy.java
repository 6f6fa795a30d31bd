// Stands in for Realm's io.realm.internal.RealmObjectProxy, the interface of the classes Realm
// generates for managed objects. The Realm stand-in generates none, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
