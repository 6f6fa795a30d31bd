/*
 * Models the reply to a premium purchase request: status, currency, price, expiration, balance, a
 * last-modified value and a message are read from JSON by Gson through the annotated fields. The
 * responseCode field has no Gson annotations and is set separately through its setter. The class
 * only stores values; no accessor validates or converts anything.
 */
package com.ixdaza.global.entity.premium;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Currency;

public class PremiumPurchase {

    int responseCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("currency")
    @Expose
    private Currency currency;
    /**
     * Here the price is a String, unlike the Double in PremiumCheck, so callers must parse it
     * before doing any arithmetic.
     */
    @SerializedName("itemPrice")
    @Expose
    private String itemPrice;
    @SerializedName("expiration")
    @Expose
    private long expiration;
    /**
     * balance and lastModified are primitive doubles, so values absent from the JSON read as 0
     * rather than null.
     */
    @SerializedName("balance")
    @Expose
    private double balance;
    @SerializedName("lastModified")
    @Expose
    private double lastModified;
    @SerializedName("message")
    @Expose
    private String message;

    public double getBalance() {
        return balance;
    }

    public Currency getCurrency() {
        return currency;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public double getLastModified() {
        return lastModified;
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
