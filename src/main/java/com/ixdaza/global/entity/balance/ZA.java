/*
 * Empty RegionalCurrency subclass holding only the inherited currency and priceMicros strings.
 */
package com.ixdaza.global.entity.balance;

public class ZA extends RegionalCurrency {}
