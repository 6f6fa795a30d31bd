/*
 * One link entry made of rel, href and method strings that Gson reads from JSON, Realm can store
 * and a Parcel can carry; LoginData keeps a list of these.
 */
package com.ixdaza.global.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Links extends RealmObject implements Parcelable {

    @SerializedName("rel")
    @Expose
    private String rel;
    @SerializedName("href")
    @Expose
    private String href;
    @SerializedName("method")
    @Expose
    private String method;

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public String getRel() {
        return rel;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    /**
     * Realm requires this public no-argument constructor to build instances when reading stored
     * rows.
     */
    public Links() {
    }

    /**
     * Reads href, rel, method in the order writeToParcel writes them, not the field declaration
     * order; changing only one side shifts every string into the wrong field.
     */
    protected Links(Parcel in) {
        this.href = in.readString();
        this.rel = in.readString();
        this.method = in.readString();
    }

    public static final Creator<Links> CREATOR = new Creator<Links>() {
        @Override
        public Links createFromParcel(Parcel in) {
            return new Links(in);
        }

        @Override
        public Links[] newArray(int size) {
            return new Links[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.href);
        dest.writeString(this.rel);
        dest.writeString(this.method);
    }
}
