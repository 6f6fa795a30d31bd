/*
 * Gson-mapped data holder for one recharge card item read from JSON. Each field is bound by
 * @SerializedName to the JSON key of the same name, and @Expose keeps it when Gson is built to
 * skip fields without that annotation. Nested price and listing data go into DefaultPrice,
 * Listings and Prices objects. The getters and setters only read and write the fields with no
 * checks, so any key missing from the JSON leaves its field null.
 */
package com.ixdaza.global.entity.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeCard {

    @SerializedName("defaultLanguage")
    @Expose
    private String defaultLanguage;
    @SerializedName("defaultPrice")
    @Expose
    private DefaultPrice defaultPrice;
    @SerializedName("listings")
    @Expose
    private Listings listings;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    /**
     * prices is a separate object from defaultPrice; each is filled only from its own JSON key.
     */
    @SerializedName("prices")
    @Expose
    private Prices prices;
    /**
     * purchaseType and status are kept as raw strings with no enum mapping, so whatever value the
     * JSON holds is stored unchanged.
     */
    @SerializedName("purchaseType")
    @Expose
    private String purchaseType;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("status")
    @Expose
    private String status;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public DefaultPrice getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(DefaultPrice defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public Listings getListings() {
        return listings;
    }

    public void setListings(Listings listings) {
        this.listings = listings;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Prices getPrices() {
        return prices;
    }

    public void setPrices(Prices prices) {
        this.prices = prices;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
