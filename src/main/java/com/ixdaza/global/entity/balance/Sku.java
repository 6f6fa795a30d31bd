/*
 * Holds one SKU name string with a plain getter and setter and no Gson annotations.
 */
package com.ixdaza.global.entity.balance;

public class Sku {

    String skuName;


    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
