// Stands in for Realm: the interface its annotation processor would generate for FacebookAccessToken,
// with the realmGet$/realmSet$ accessors of each field. The Realm stand-in reads the fields itself.
package io.realm;

public interface com_ixdaza_global_entity_facebooklogin_FacebookAccessTokenRealmProxyInterface {
    String realmGet$accessToken();

    void realmSet$accessToken(String value);

    double realmGet$userCode();

    void realmSet$userCode(double value);

    int realmGet$responseCode();

    void realmSet$responseCode(int value);

    String realmGet$message();

    void realmSet$message(String value);
}
