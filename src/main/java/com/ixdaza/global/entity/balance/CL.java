/*
 * Adds no members to RegionalCurrency; Prices uses it as the type of its "CL" field.
 */
package com.ixdaza.global.entity.balance;

public class CL extends RegionalCurrency {
}
