/*
 * Adds no members to RegionalCurrency; Prices uses it as the type of its "AT" field.
 */
package com.ixdaza.global.entity.balance;

public class AT extends RegionalCurrency {
}
