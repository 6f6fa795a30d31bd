/*
 * Holds the reply to a region change: a status, a message, a lastModified value and the user's
 * info. It is stored by Realm, read from JSON by Gson and passed as a Parcelable. responseCode has
 * no annotation and is set through its setter. The parcel carries status, message, lastModified
 * and userInfo in that order, which the Parcel constructor must follow.
 */
package com.ixdaza.global.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.login.UserInfo;

import io.realm.RealmObject;

public class RegionChange extends RealmObject implements Parcelable {

    public final static Creator<RegionChange> CREATOR = new Creator<RegionChange>() {
        @SuppressWarnings({
                "unchecked"
        })
        public RegionChange createFromParcel(Parcel in) {
            return new RegionChange(in);
        }

        public RegionChange[] newArray(int size) {
            return (new RegionChange[size]);
        }

    };
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Not written to the parcel, so an instance rebuilt from one has responseCode 0.
     */
    int responseCode;


    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("userInfo")
    private UserInfo userInfo;
    @Expose
    @SerializedName("lastModified")
    private double lastModified;

    /**
     * Public no-argument constructor required by Realm.
     */
    public RegionChange(){

    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getLastModified() {
        return lastModified;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeDouble(lastModified);
        // Writes userInfo as a nested Parcelable together with its class name; a null userInfo is
        // written as null and reads back as null.
        dest.writeParcelable(userInfo, flags);
    }

    protected RegionChange(Parcel in) {
        this.status = in.readString();
        this.message = in.readString();
        this.lastModified = in.readDouble();
        // UserInfo's class loader lets the parcel find the nested class when it is rebuilt.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }
}
