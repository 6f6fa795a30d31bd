// Stands in for Realm: the interface its annotation processor would generate for PurchaseInfo,
// with the realmGet$/realmSet$ accessors of each field. The Realm stand-in reads the fields itself.
package io.realm;

import com.ixdaza.global.entity.Currency;

public interface com_ixdaza_global_entity_channel_PurchaseInfoRealmProxyInterface {
    Boolean realmGet$purchased();

    void realmSet$purchased(Boolean value);

    Boolean realmGet$trial();

    void realmSet$trial(Boolean value);

    long realmGet$expiration();

    void realmSet$expiration(long value);

    double realmGet$itemPrice();

    void realmSet$itemPrice(double value);

    double realmGet$itemMarkedPrice();

    void realmSet$itemMarkedPrice(double value);

    Currency realmGet$currency();

    void realmSet$currency(Currency value);
}
