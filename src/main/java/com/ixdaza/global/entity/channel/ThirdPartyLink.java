/*
 * Holds a piece of link text with an id and timestamps that Gson maps from JSON, plus responseCode
 * and message fields that carry no Gson annotations. Realm can persist it. Its Parcelable form
 * carries all six fields, so the status details survive being passed between Android components.
 */
package com.ixdaza.global.entity.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ThirdPartyLink extends RealmObject implements Parcelable {
    int responseCode;
    String message;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * addedOn, lastModified and id are boxed Long, so a value missing from the JSON stays null
     * rather than 0.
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
    }

    public Long getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(Long addedOn) {
        this.addedOn = addedOn;
    }

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return The lastModified
     */
    public Long getLastModified() {
        return lastModified;
    }

    /**
     * @param lastModified The lastModified
     */
    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @return The text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text The text
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is responseCode, message, text, addedOn, lastModified, id, and the
        // protected constructor reads them back in that order. The three Long fields go through
        // writeValue because it tolerates null.
        dest.writeInt(this.responseCode);
        dest.writeString(this.message);
        dest.writeString(this.text);
        dest.writeValue(this.addedOn);
        dest.writeValue(this.lastModified);
        dest.writeValue(this.id);
    }

    protected ThirdPartyLink(Parcel in) {
        this.responseCode = in.readInt();
        this.message = in.readString();
        this.text = in.readString();
        // Each readValue result is cast back to Long, and a written null returns as null. Callers
        // of getAddedOn, getLastModified and getId must therefore check for null before unboxing.
        this.addedOn = (Long) in.readValue(Long.class.getClassLoader());
        this.lastModified = (Long) in.readValue(Long.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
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
}
