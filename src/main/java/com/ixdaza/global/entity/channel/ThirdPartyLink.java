package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_ixdaza_global_entity_channel_ThirdPartyLinkRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Text entry with timestamps and an id, stored in Realm and sent through a Parcel. responseCode
 * and message carry no Gson annotations.
 */
public class ThirdPartyLink extends RealmObject implements Parcelable,
        com_ixdaza_global_entity_channel_ThirdPartyLinkRealmProxyInterface {
    int responseCode;
    String message;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * Long wrappers keep an absent value as null rather than 0.
     */
    @Expose
    @SerializedName("addedOn")
    private Long addedOn;
    @Expose
    @SerializedName("lastModified")
    private Long lastModified;
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * No args constructor for use in serialization
     */
    public ThirdPartyLink() {
        // Managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getAddedOn() {
        return realmGet$addedOn();
    }

    public void setAddedOn(Long addedOn) {
        realmSet$addedOn(addedOn);
    }

    /**
     * @return The id
     */
    public Long getId() {
        return realmGet$id();
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        realmSet$id(id);
    }

    /**
     * @return The lastModified
     */
    public Long getLastModified() {
        return realmGet$lastModified();
    }

    /**
     * @param lastModified The lastModified
     */
    public void setLastModified(Long lastModified) {
        realmSet$lastModified(lastModified);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public int getResponseCode() {
        return realmGet$responseCode();
    }

    public void setResponseCode(int responseCode) {
        realmSet$responseCode(responseCode);
    }

    /**
     * @return The text
     */
    public String getText() {
        return realmGet$text();
    }

    /**
     * @param text The text
     */
    public void setText(String text) {
        realmSet$text(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is responseCode, message, text, addedOn, lastModified, id. The constructor
        // reads in exactly this order, and a mismatch shifts values into the wrong fields.
        dest.writeInt(this.realmGet$responseCode());
        dest.writeString(this.realmGet$message());
        dest.writeString(this.realmGet$text());
        // writeValue tags each Long with its type, so null ids and timestamps survive the round
        // trip.
        dest.writeValue(this.realmGet$addedOn());
        dest.writeValue(this.realmGet$lastModified());
        dest.writeValue(this.realmGet$id());
    }

    /**
     * Produces an unmanaged instance that is not attached to any Realm.
     */
    protected ThirdPartyLink(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$responseCode(in.readInt());
        this.realmSet$message(in.readString());
        this.realmSet$text(in.readString());
        // readValue returns Object. The cast to Long holds only while the matching write stays a
        // writeValue of a Long.
        this.realmSet$addedOn((Long) in.readValue(Long.class.getClassLoader()));
        this.realmSet$lastModified((Long) in.readValue(Long.class.getClassLoader()));
        this.realmSet$id((Long) in.readValue(Long.class.getClassLoader()));
    }

    public static final Parcelable.Creator<ThirdPartyLink> CREATOR = new Parcelable.Creator<ThirdPartyLink>() {
        @Override
        public ThirdPartyLink createFromParcel(Parcel source) {
            return new ThirdPartyLink(source);
        }

        @Override
        public ThirdPartyLink[] newArray(int size) {
            return new ThirdPartyLink[size];
        }
    };

    @Override
    public int realmGet$responseCode() {
        return responseCode;
    }

    @Override
    public void realmSet$responseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public Long realmGet$addedOn() {
        return addedOn;
    }

    @Override
    public void realmSet$addedOn(Long addedOn) {
        this.addedOn = addedOn;
    }

    @Override
    public Long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public void realmSet$lastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }
}
