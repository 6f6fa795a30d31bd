/*
 * Adds no members to RegionalCurrency; Prices uses it as the type of its "NL" field.
 */
package com.ixdaza.global.entity.balance;

public class NL extends RegionalCurrency {
}
