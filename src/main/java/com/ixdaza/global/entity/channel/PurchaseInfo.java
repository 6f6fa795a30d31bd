package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Currency;

import io.realm.RealmObject;
import io.realm.com_ixdaza_global_entity_channel_PurchaseInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Purchase state stored in Realm and sent through a Parcel. The two flags are Boolean wrappers, so
 * null means the JSON left them out.
 */
public class PurchaseInfo extends RealmObject implements Parcelable,
        com_ixdaza_global_entity_channel_PurchaseInfoRealmProxyInterface {
    @Expose
    @SerializedName("purchased")
    private Boolean purchased;
    @Expose
    @SerializedName("trial")
    private Boolean trial;
    /**
     * These are primitives, so a JSON document without these keys leaves them at 0 and 0.0. That
     * cannot be told apart from a zero that was actually sent.
     */
    @Expose
    @SerializedName("expiration")
    private long expiration;
    @Expose
    @SerializedName("itemPrice")
    private double itemPrice;
    @Expose
    @SerializedName("itemMarkedPrice")
    private double itemMarkedPrice;
    @Expose
    @SerializedName("currency")
    private Currency currency;

    /**
     * No args constructor for use in serialization
     */
    public PurchaseInfo() {
        // Managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return The purchased
     */
    public Boolean getPurchased() {
        return realmGet$purchased();
    }

    /**
     * @param purchased The purchased
     */
    public void setPurchased(Boolean purchased) {
        realmSet$purchased(purchased);
    }

    /**
     * @return The trial
     */
    public Boolean getTrial() {
        return realmGet$trial();
    }

    /**
     * @param trial The trial
     */
    public void setTrial(Boolean trial) {
        realmSet$trial(trial);
    }

    /**
     * @return The expiration
     */
    public long getExpiration() {
        return realmGet$expiration();
    }

    /**
     * @param expiration The expiration
     */
    public void setExpiration(long expiration) {
        realmSet$expiration(expiration);
    }

    /**
     * @return The itemPrice
     */
    public double getItemPrice() {
        return realmGet$itemPrice();
    }

    /**
     * @param itemPrice The itemPrice
     */
    public void setItemPrice(double itemPrice) {
        realmSet$itemPrice(itemPrice);
    }

    /**
     * @return The itemMarkedPrice
     */
    public double getItemMarkedPrice() {
        return realmGet$itemMarkedPrice();
    }

    /**
     * @param itemMarkedPrice The itemMarkedPrice
     */
    public void setItemMarkedPrice(double itemMarkedPrice) {
        realmSet$itemMarkedPrice(itemMarkedPrice);
    }

    /**
     * @return The currency
     */
    public Currency getCurrency() {
        return realmGet$currency();
    }

    /**
     * @param currency The currency
     */
    public void setCurrency(Currency currency) {
        realmSet$currency(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Boolean flags so that null survives the round trip. Unboxing
        // null for a primitive write would throw. The order must match the Parcel constructor
        // below.
        dest.writeValue(this.realmGet$purchased());
        dest.writeValue(this.realmGet$trial());
        dest.writeLong(this.realmGet$expiration());
        dest.writeDouble(this.realmGet$itemPrice());
        dest.writeDouble(this.realmGet$itemMarkedPrice());
        // Currency is written through its own Parcelable implementation. A null currency is
        // written as null and read back as null.
        dest.writeParcelable(this.realmGet$currency(), flags);
    }

    /**
     * Creates an unmanaged instance whose values come from the parcel, not from Realm.
     */
    protected PurchaseInfo(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each read mirrors the write at the same position above. A new field has to be added at
        // the same place in both.
        this.realmSet$purchased((Boolean) in.readValue(Boolean.class.getClassLoader()));
        this.realmSet$trial((Boolean) in.readValue(Boolean.class.getClassLoader()));
        this.realmSet$expiration(in.readLong());
        this.realmSet$itemPrice(in.readDouble());
        this.realmSet$itemMarkedPrice(in.readDouble());
        // The class loader lets readParcelable locate Currency's CREATOR.
        this.realmSet$currency((Currency) in.readParcelable(Currency.class.getClassLoader()));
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

    @Override
    public Boolean realmGet$purchased() {
        return purchased;
    }

    @Override
    public void realmSet$purchased(Boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public Boolean realmGet$trial() {
        return trial;
    }

    @Override
    public void realmSet$trial(Boolean trial) {
        this.trial = trial;
    }

    @Override
    public long realmGet$expiration() {
        return expiration;
    }

    @Override
    public void realmSet$expiration(long expiration) {
        this.expiration = expiration;
    }

    @Override
    public double realmGet$itemPrice() {
        return itemPrice;
    }

    @Override
    public void realmSet$itemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    @Override
    public double realmGet$itemMarkedPrice() {
        return itemMarkedPrice;
    }

    @Override
    public void realmSet$itemMarkedPrice(double itemMarkedPrice) {
        this.itemMarkedPrice = itemMarkedPrice;
    }

    @Override
    public Currency realmGet$currency() {
        return currency;
    }

    @Override
    public void realmSet$currency(Currency currency) {
        this.currency = currency;
    }
}
