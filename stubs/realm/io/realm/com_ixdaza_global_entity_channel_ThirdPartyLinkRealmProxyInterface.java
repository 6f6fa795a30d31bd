// Stands in for Realm: the interface its annotation processor would generate for ThirdPartyLink,
// with the realmGet$/realmSet$ accessors of each field. The Realm stand-in reads the fields itself.
package io.realm;

public interface com_ixdaza_global_entity_channel_ThirdPartyLinkRealmProxyInterface {
    int realmGet$responseCode();

    void realmSet$responseCode(int value);

    String realmGet$message();

    void realmSet$message(String value);

    String realmGet$text();

    void realmSet$text(String value);

    Long realmGet$addedOn();

    void realmSet$addedOn(Long value);

    Long realmGet$lastModified();

    void realmSet$lastModified(Long value);

    Long realmGet$id();

    void realmSet$id(Long value);
}
