/*
 * Describes a currency by symbol and code, stored by Realm, read from JSON by Gson and passed as a
 * Parcelable.
 */
package com.ixdaza.global.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Currency extends RealmObject implements Parcelable {

    public final static Creator<Currency> CREATOR = new Creator<Currency>() {
        @SuppressWarnings({
                "unchecked"
        })
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        public Currency[] newArray(int size) {
            return (new Currency[size]);
        }

    };
    @Expose
    @SerializedName("symbol")
    private String symbol;
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;

    /**
     * Public no-argument constructor required by Realm.
     */
    public Currency() {
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is code then symbol, the reverse of the field declarations; the parcel
        // constructor reads in this same order, and the two must change together or the strings
        // swap.
        dest.writeString(currencyCode);
        dest.writeString(symbol);
    }

    protected Currency(Parcel in) {
        // A null string written to the parcel comes back as null here.
        this.currencyCode = in.readString();
        this.symbol = in.readString();
    }

}
