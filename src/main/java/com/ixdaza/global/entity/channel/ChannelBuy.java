/*
 * Carries the result of a channel purchase. Gson reads its status, message, balance, expiration
 * and last-modified value from JSON, while responseCode has no Gson annotations and is set
 * separately through setResponseCode. The class is Parcelable only, not a Realm object, and
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelBuy implements Parcelable{
    /**
     * Unlike the other fields, this has no Gson annotations. It stays 0 until setResponseCode is
     * called.
     */
    int responseCode;
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("balance")
    @Expose
    private double balance;

    @SerializedName("expiration")
    @Expose
    private long expiration;

    /**
     * lastModified is a double while expiration is a long. The parcel code writes and reads each
     * with its matching type, so changing either type means changing both calls.
     */
    @SerializedName("lastModified")
    @Expose
    private double lastModified;

    public ChannelBuy() {
    }

    public double getBalance() {
        return balance;
    }

    public long getExpiration() {
        return expiration;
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

    public void setExpiration(long expiration) {
        this.expiration = expiration;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // responseCode is written first and the constructor reads it first. All six values must
        // keep this same order in both places, or later values are read from the wrong bytes.
        dest.writeInt(this.responseCode);
        dest.writeString(this.status);
        dest.writeString(this.message);
        dest.writeDouble(this.balance);
        dest.writeLong(this.expiration);
        dest.writeDouble(this.lastModified);
    }

    protected ChannelBuy(Parcel in) {
        this.responseCode = in.readInt();
        this.status = in.readString();
        this.message = in.readString();
        this.balance = in.readDouble();
        this.expiration = in.readLong();
        this.lastModified = in.readDouble();
    }

    /**
     * The framework uses this field to rebuild ChannelBuy from a Parcel, and newArray to size
     * typed arrays.
     */
    public static final Creator<ChannelBuy> CREATOR = new Creator<ChannelBuy>() {
        @Override
        public ChannelBuy createFromParcel(Parcel source) {
            return new ChannelBuy(source);
        }

        @Override
        public ChannelBuy[] newArray(int size) {
            return new ChannelBuy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
