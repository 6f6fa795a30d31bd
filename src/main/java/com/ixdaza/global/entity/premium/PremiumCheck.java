/*
 * Holds the result of a premium status check: whether the item is purchased or on trial, when it
 * expires, its prices and currency, plus a message and a response code. The Gson-annotated fields
 * are read from JSON. The id, message and responseCode fields carry no @SerializedName or @Expose
 * and are filled through their setters. Instances pass between Android components as a Parcelable,
 * so writeToParcel and the Parcel constructor must handle the fields in the same sequence.
 */
package com.ixdaza.global.entity.premium;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Currency;

import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class PremiumCheck implements Parcelable {
    @PrimaryKey
    String id = UUID.randomUUID().toString();

    String message;

    int responseCode;

    /**
     * A boxed Boolean stays null when the value is absent, so callers that unbox getPurchased or
     * getTrial must check for null first.
     */
    @SerializedName("purchased")
    @Expose
    private Boolean purchased;
    @SerializedName("trial")
    @Expose
    private Boolean trial;
    /**
     * A primitive long, so a missing expiration reads as 0 rather than null.
     */
    @SerializedName("expiration")
    @Expose
    private long expiration;
    @SerializedName("itemPrice")
    @Expose
    private Double itemPrice;
    @SerializedName("itemMarkedPrice")
    @Expose
    private Float itemMarkedPrice;
    @SerializedName("currency")
    @Expose
    private Currency currency;

    public PremiumCheck() {
    }

    public Currency getCurrency() {
        return currency;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getId() {
        return id;
    }

    public Float getItemMarkedPrice() {
        return itemMarkedPrice;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getPurchased() {
        return purchased;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Boolean getTrial() {
        return trial;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemMarkedPrice(Float itemMarkedPrice) {
        this.itemMarkedPrice = itemMarkedPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPurchased(Boolean purchased) {
        this.purchased = purchased;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setTrial(Boolean trial) {
        this.trial = trial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the parcel layout; the Parcel constructor reads it back in the
        // same order, so adding or reordering a field means changing both places together.
        dest.writeString(this.id);
        dest.writeString(this.message);
        dest.writeInt(this.responseCode);
        // writeValue is used for the boxed fields because it records the value's type and lets
        // null round-trip, which writeInt or writeDouble cannot do.
        dest.writeValue(this.purchased);
        dest.writeValue(this.trial);
        dest.writeLong(this.expiration);
        dest.writeValue(this.itemPrice);
        dest.writeValue(this.itemMarkedPrice);
        dest.writeParcelable(this.currency, flags);
    }

    protected PremiumCheck(Parcel in) {
        this.id = in.readString();
        this.message = in.readString();
        this.responseCode = in.readInt();
        // readValue returns an Object, so each result is cast back to its boxed type; a null that
        // was written comes back as null.
        this.purchased = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.trial = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.expiration = in.readLong();
        this.itemPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.itemMarkedPrice = (Float) in.readValue(Float.class.getClassLoader());
        this.currency = in.readParcelable(Currency.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild a PremiumCheck from a Parcel and to allocate typed arrays.
     */
    public static final Creator<PremiumCheck> CREATOR = new Creator<PremiumCheck>() {
        @Override
        public PremiumCheck createFromParcel(Parcel source) {
            return new PremiumCheck(source);
        }

        @Override
        public PremiumCheck[] newArray(int size) {
            return new PremiumCheck[size];
        }
    };
}
