/*
 * Describes a country by id, code and name. It is stored by Realm, read from JSON by Gson and
 * passed between components as a Parcelable, with the Creator rebuilding it from the parcel.
 */
package com.ixdaza.global.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Country extends RealmObject implements Parcelable {

    public final static Creator<Country> CREATOR = new Creator<Country>() {
        @SuppressWarnings({
                "unchecked"
        })
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        public Country[] newArray(int size) {
            return (new Country[size]);
        }

    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("countryName")
    private String countryName;

    /**
     * Public no-argument constructor required by Realm.
     */
    public Country() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written as a boxed Integer with a type tag; the parcel constructor reads it back
        // with readValue and unboxes it, then reads the two strings in the same order: code, then
        // name.
        dest.writeValue(id);
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }

    protected Country(Parcel in) {
        this.id = ((int) in.readValue((int.class.getClassLoader())));
        this.countryCode = in.readString();
        this.countryName = in.readString();
    }
}
