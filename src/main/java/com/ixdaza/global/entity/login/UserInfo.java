/*
 * One user's profile, balance and currency. Gson maps it from JSON, Realm stores it under userId,
 * and a Parcel carries it, for example as the userInfo inside LoginData. The Parcel constructor
 * and writeToParcel share the order userId, name, email, facebookId, picture, userBalance,
 * currency. That order differs from the field declarations and must stay the same on both sides.
 */
package com.ixdaza.global.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Currency;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserInfo extends RealmObject implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("facebookId")
    private String facebookId;
    /**
     * userId is the Realm primary key, so Realm keeps at most one stored UserInfo per value, and
     * storing another with the same id meets the existing row instead of adding one.
     */
    @Expose
    @SerializedName("userId")
    @PrimaryKey
    private String userId;
    @Expose
    @SerializedName("picture")
    private String picture;
    /**
     * The JSON key balance maps to userBalance, and as a primitive double it reads 0.0 when the
     * key is absent.
     */
    @Expose
    @SerializedName("balance")
    private double userBalance;
    @Expose
    @SerializedName("currency")
    private Currency currency;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPicture() {
        return picture;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    protected UserInfo(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.facebookId = in.readString();
        this.picture = in.readString();
        this.userBalance = in.readDouble();
        // Currency is rebuilt through its own CREATOR, and a null written by writeParcelable comes
        // back as null.
        this.currency = in.readParcelable(Currency.class.getClassLoader());
    }

    /**
     * Realm requires this public no-argument constructor to build instances when reading stored
     * rows.
     */
    public UserInfo() {
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.facebookId);
        dest.writeString(this.picture);
        dest.writeDouble(this.userBalance);
        dest.writeParcelable(this.currency, flags);
    }
}
