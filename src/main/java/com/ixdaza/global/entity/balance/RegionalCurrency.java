/*
 * Abstract base holding a currency string and a price in micros, mapped by Gson from the keys
 * currency and priceMicros. Being abstract, it is used only through subclasses, which inherit both
 * fields.
 */
package com.ixdaza.global.entity.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class RegionalCurrency {

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * priceMicros is a String, so callers must parse it before doing arithmetic.
     */
    @SerializedName("priceMicros")
    @Expose
    private String priceMicros;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }
}
