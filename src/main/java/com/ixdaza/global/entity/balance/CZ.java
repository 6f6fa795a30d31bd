/*
 * Adds no members to RegionalCurrency; Prices uses it as the type of its "CZ" field.
 */
package com.ixdaza.global.entity.balance;

public class CZ extends RegionalCurrency {
}
