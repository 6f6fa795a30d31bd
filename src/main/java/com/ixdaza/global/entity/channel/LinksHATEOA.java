/*
 * Holds one link entry (href, rel and method strings) that Gson fills from the JSON keys of the
 * same names. Realm can store it, and Android can pass it between components as a Parcelable. The
 * parcel writer and the Parcel constructor must keep the same field order: href, then rel, then
 * method.
 */
package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class LinksHATEOA extends RealmObject implements Parcelable {

    @Expose
    @SerializedName("href")
    private String href;
    @Expose
    @SerializedName("rel")
    private String rel;
    @Expose
    @SerializedName("method")
    private String method;

    /**
     * No args constructor for use in serialization
     */
    public LinksHATEOA() {
    }

    /**
     * @return The href
     */
    public String getHref() {
        return href;
    }

    /**
     * @param href The href
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * @return The rel
     */
    public String getRel() {
        return rel;
    }

    /**
     * @param rel The rel
     */
    public void setRel(String rel) {
        this.rel = rel;
    }

    /**
     * @return The method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method The method
     */
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected constructor reads these three strings back in exactly this order, so
        // reordering either side would silently swap field values.
        dest.writeString(this.href);
        dest.writeString(this.rel);
        dest.writeString(this.method);
    }

    protected LinksHATEOA(Parcel in) {
        this.href = in.readString();
        this.rel = in.readString();
        this.method = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<LinksHATEOA> CREATOR = new Parcelable.Creator<LinksHATEOA>() {
        @Override
        public LinksHATEOA createFromParcel(Parcel source) {
            return new LinksHATEOA(source);
        }

        @Override
        public LinksHATEOA[] newArray(int size) {
            return new LinksHATEOA[size];
        }
    };
}
