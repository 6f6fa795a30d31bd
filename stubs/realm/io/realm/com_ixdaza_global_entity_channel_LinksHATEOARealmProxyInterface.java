// Stands in for Realm: the interface its annotation processor would generate for LinksHATEOA,
// with the realmGet$/realmSet$ accessors of each field. The Realm stand-in reads the fields itself.
package io.realm;

public interface com_ixdaza_global_entity_channel_LinksHATEOARealmProxyInterface {
    String realmGet$href();

    void realmSet$href(String value);

    String realmGet$rel();

    void realmSet$rel(String value);

    String realmGet$method();

    void realmSet$method(String value);
}
