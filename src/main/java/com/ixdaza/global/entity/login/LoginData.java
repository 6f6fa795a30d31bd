/*
 * Holds the result of a login call. Gson maps the @Expose fields from the JSON reply, Realm stores
 * the object under its fixed id, and Parcelable passes it between Android components. The parcel
 * carries fifteen fields in one fixed order that writeToParcel and the Parcel constructor must
 * share; id is not sent but is set again by both constructors. The nested UserInfo, Links and
 * Country objects are written through their own Parcelable code, so their orders must match on
 * both sides as well.
 */
package com.ixdaza.global.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.Country;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class LoginData extends RealmObject implements Parcelable{
    /**
     * Neither in the JSON nor in the parcel; every copy gets the same id, so storing a deserialized
     * or unparceled copy writes over the one stored login that findFirst() reads.
     */
    @PrimaryKey
    String id;
    int responseCode;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("appkey")
    private String appkey;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * These flags are Boolean objects, so each is null when the JSON omits its key, and unboxing
     * one in a condition then throws NullPointerException.
     */
    @Expose
    @SerializedName("verified")
    private Boolean verified;
    @Expose
    @SerializedName("givenAccess")
    private Boolean givenAccess;
    @Expose
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @Expose
    @SerializedName("session")
    private String session;
    @Expose
    @SerializedName("firstTime")
    private Boolean firstTime;
    @Expose
    @SerializedName("jwt")
    private String jwt;
    @Expose
    @SerializedName("autoLoginToken")
    private String autoLoginToken;
    @Expose
    @SerializedName("regionChange")
    private Boolean regionChange;
    /**
     * Gson and the no-arg constructor leave this null when the JSON has no links, but the Parcel
     * constructor always installs a list, so callers can get either null or a list.
     */
    @Expose
    @SerializedName("links")
    private RealmList<Links> links = null;
    @Expose
    @SerializedName("country")
    private Country country;
    /**
     * As a primitive double, lastModified reads 0.0 when the key is absent rather than null.
     */
    @Expose
    @SerializedName("lastModified")
    private double lastModified;

    public LoginData() {
        id = "login";
        links = null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Boolean getFirstTime() {
        return firstTime;
    }

    public String getJwt() {
        return jwt;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getGivenAccess() {
        return givenAccess;
    }

    public String getSession() {
        return session;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public Boolean getRegionChange() {
        return regionChange;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getVerified() {
        return verified;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RealmList<Links> getLinks() {
        return links;
    }

    public Country getCountry() {
        return country;
    }

    public double getLastModified() {
        return lastModified;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setGivenAccess(Boolean givenAccess) {
        this.givenAccess = givenAccess;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;

    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setFirstTime(Boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public void setRegionChange(Boolean regionChange) {
        this.regionChange = regionChange;
    }

    public void setLinks(RealmList<Links> links) {
        this.links = links;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    protected LoginData(Parcel in) {
        id = "login";
        links = null;
        this.responseCode = in.readInt();
        this.status = in.readString();
        this.appkey = in.readString();
        this.message = in.readString();
        // readValue with Boolean's class loader pairs with writeValue, which tags each value with
        // its type and accepts null, so a null flag comes back as null.
        this.verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.givenAccess = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Nested objects are rebuilt by their own CREATOR found through the class loader; a null
        // written by writeParcelable comes back as null.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.session = in.readString();
        this.firstTime = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.jwt = in.readString();
        this.autoLoginToken = in.readString();
        this.regionChange = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A fresh unmanaged RealmList replaces the null set above, so an unparceled object has an
        // empty list, never null, when no links were sent.
        this.links = new RealmList<>();
        // a null list was written when no links were set
        ArrayList<Links> parceledLinks = in.createTypedArrayList(Links.CREATOR);
        if (parceledLinks != null) {
            this.links.addAll(parceledLinks);
        }
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.lastModified = in.readDouble();
    }

    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel in) {
            return new LoginData(in);
        }

        @Override
        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order must mirror the Parcel constructor field by
        // field; a mismatch reads wrong data silently or throws.
        dest.writeInt(this.responseCode);
        dest.writeString(this.status);
        dest.writeString(this.appkey);
        dest.writeString(this.message);
        dest.writeValue(this.verified);
        dest.writeValue(this.givenAccess);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.session);
        dest.writeValue(this.firstTime);
        dest.writeString(this.jwt);
        dest.writeString(this.autoLoginToken);
        dest.writeValue(this.regionChange);
        // writeTypedList accepts a null list and marks it as absent, which the reader turns into
        // an empty list.
        dest.writeTypedList(this.links);
        dest.writeParcelable(this.country, flags);
        dest.writeDouble(this.lastModified);
    }
}
