package com.ixdaza.global.entity.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Two strings read from JSON. A missing key leaves its field null, and nothing here checks the
 * format of either value.
 */
public class DefaultPrice {

    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Kept as text, not a number, so whoever parses it must handle null and non-numeric input.
     */
    @SerializedName("priceMicros")
    @Expose
    private String priceMicros;

    /**
     * No args constructor for use in serialization
     * 
     */
    public DefaultPrice() {
    }

    /**
     * 
     * @return
     *     The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 
     * @param currency
     *     The currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 
     * @return
     *     The priceMicros
     */
    public String getPriceMicros() {
        return priceMicros;
    }

    /**
     * 
     * @param priceMicros
     *     The priceMicros
     */
    public void setPriceMicros(String priceMicros) {
        this.priceMicros = priceMicros;
    }


}
