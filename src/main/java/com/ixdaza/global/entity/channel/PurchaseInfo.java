/*
 * Describes the purchase state of an item: whether it was bought or is a trial, an expiration
 * value, a current and a marked price, and a currency. Gson maps it from JSON, and Realm can
 * persist it. It also travels as a Parcelable whose write and read sequences mirror each other
 * field for field.
 */
package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Currency;

import io.realm.RealmObject;

public class PurchaseInfo extends RealmObject implements Parcelable {
    /**
     * purchased and trial are boxed Boolean, so a JSON key that is absent leaves them null, which
     * is different from false.
     */
    @Expose
    @SerializedName("purchased")
    private Boolean purchased;
    @Expose
    @SerializedName("trial")
    private Boolean trial;
    @Expose
    @SerializedName("expiration")
    private long expiration;
    @Expose
    @SerializedName("itemPrice")
    private double itemPrice;
    @Expose
    @SerializedName("itemMarkedPrice")
    private double itemMarkedPrice;
    /**
     * currency is a nested object written with writeParcelable, so Currency must itself implement
     * Parcelable for this class to compile.
     */
    @Expose
    @SerializedName("currency")
    private Currency currency;

    /**
     * No args constructor for use in serialization
     */
    public PurchaseInfo() {
    }

    /**
     * @return The purchased
     */
    public Boolean getPurchased() {
        return purchased;
    }

    /**
     * @param purchased The purchased
     */
    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * @return The trial
     */
    public Boolean getTrial() {
        return trial;
    }

    /**
     * @param trial The trial
     */
    public void setTrial(Boolean trial) {
        this.trial = trial;
    }

    /**
     * @return The expiration
     */
    public long getExpiration() {
        return expiration;
    }

    /**
     * @param expiration The expiration
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    /**
     * @return The itemPrice
     */
    public double getItemPrice() {
        return itemPrice;
    }

    /**
     * @param itemPrice The itemPrice
     */
    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * @return The itemMarkedPrice
     */
    public double getItemMarkedPrice() {
        return itemMarkedPrice;
    }

    /**
     * @param itemMarkedPrice The itemMarkedPrice
     */
    public void setItemMarkedPrice(double itemMarkedPrice) {
        this.itemMarkedPrice = itemMarkedPrice;
    }

    /**
     * @return The currency
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * @param currency The currency
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is purchased, trial, expiration, itemPrice, itemMarkedPrice, currency,
        // and the constructor reads in that order. writeValue is used for the two Boolean fields
        // because it records a type tag and accepts null, where a primitive writer would need
        // unboxing.
        dest.writeValue(this.purchased);
        dest.writeValue(this.trial);
        dest.writeLong(this.expiration);
        dest.writeDouble(this.itemPrice);
        dest.writeDouble(this.itemMarkedPrice);
        // flags are passed on so the nested Currency is written with the same context as this
        // object.
        dest.writeParcelable(this.currency, flags);
    }

    protected PurchaseInfo(Parcel in) {
        // readValue returns Object, and the cast back to Boolean yields null if null was written;
        // the class loader argument resolves the stored value's class.
        this.purchased = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.trial = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.expiration = in.readLong();
        this.itemPrice = in.readDouble();
        this.itemMarkedPrice = in.readDouble();
        // readParcelable with Currency's class loader rebuilds the nested object through its own
        // CREATOR, and a null written earlier comes back as null.
        this.currency = (Currency) in.readParcelable(Currency.class.getClassLoader());
    }

    public static final Parcelable.Creator<PurchaseInfo> CREATOR = new Parcelable.Creator<PurchaseInfo>() {
        @Override
        public PurchaseInfo createFromParcel(Parcel source) {
            return new PurchaseInfo(source);
        }

        @Override
        public PurchaseInfo[] newArray(int size) {
            return new PurchaseInfo[size];
        }
    };
}
