package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_ixdaza_global_entity_channel_LinksHATEOARealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Link entry with href, rel and method strings. It is stored in Realm and can be passed between
 * Android components as a Parcelable. Any of the three strings may be null.
 */
public class LinksHATEOA extends RealmObject implements Parcelable,
        com_ixdaza_global_entity_channel_LinksHATEOARealmProxyInterface {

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
        // Managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return The href
     */
    public String getHref() {
        // Accessors go through realmGet$/realmSet$ so Realm's proxy subclass can serve a managed
        // object from the database instead of from these fields.
        return realmGet$href();
    }

    /**
     * @param href The href
     */
    public void setHref(String href) {
        realmSet$href(href);
    }

    /**
     * @return The rel
     */
    public String getRel() {
        return realmGet$rel();
    }

    /**
     * @param rel The rel
     */
    public void setRel(String rel) {
        realmSet$rel(rel);
    }

    /**
     * @return The method
     */
    public String getMethod() {
        return realmGet$method();
    }

    /**
     * @param method The method
     */
    public void setMethod(String method) {
        realmSet$method(method);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in this order, and the Parcel constructor must read them
        // back in the same order.
        dest.writeString(this.realmGet$href());
        dest.writeString(this.realmGet$rel());
        dest.writeString(this.realmGet$method());
    }

    /**
     * Builds a plain, unmanaged instance. writeString/readString carry a null string back as null.
     */
    protected LinksHATEOA(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$href(in.readString());
        this.realmSet$rel(in.readString());
        this.realmSet$method(in.readString());
    }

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

    @Override
    public String realmGet$href() {
        return href;
    }

    @Override
    public void realmSet$href(String href) {
        this.href = href;
    }

    @Override
    public String realmGet$rel() {
        return rel;
    }

    @Override
    public void realmSet$rel(String rel) {
        this.rel = rel;
    }

    @Override
    public String realmGet$method() {
        return method;
    }

    @Override
    public void realmSet$method(String method) {
        this.method = method;
    }
}
