/*
 * A country entry with an id, a code and a name. It is stored in Realm as a RealmObject keyed by
 * id, filled from JSON by Gson, and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the three fields in the same order.
 */
package com.ixdaza.global.entity.splash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SplashCountry extends RealmObject implements Parcelable {

    /**
     * As the Realm primary key, id must be unique among stored SplashCountry objects.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("countryName")
    @Expose
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public long getId() {
        return id;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, code, name must match the reads in the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
    }

    /**
     * Realm requires a public no-arg constructor on RealmObject subclasses.
     */
    public SplashCountry() {
    }

    protected SplashCountry(Parcel in) {
        this.id = in.readLong();
        this.countryCode = in.readString();
        this.countryName = in.readString();
    }

    public static final Creator<SplashCountry> CREATOR = new Creator<SplashCountry>() {
        @Override
        public SplashCountry createFromParcel(Parcel source) {
            return new SplashCountry(source);
        }

        @Override
        public SplashCountry[] newArray(int size) {
            return new SplashCountry[size];
        }
    };
}
