// Stands in for Realm's RealmObject (io.realm): base class of the classes the Realm stand-in stores.
package io.realm;

/**
 * Classes extending this are stored by Realm.insertOrUpdate and queried by Realm.where. Their
 * persisted fields are all non-static, non-transient fields, superclass fields included; a field
 * marked @PrimaryKey keeps one stored object per value.
 */
public abstract class RealmObject {
}
