package com.ixdaza.global.entity.balance;

/**
 * The "en-US" entry of a recharge card's store listings. The app reads none of its keys.
 */
public class EnUS {

    /**
     * No args constructor for use in serialization
     */
    public EnUS() {
    }
}
