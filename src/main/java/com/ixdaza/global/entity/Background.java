/*
 * Describes one background entry with a priority, picture, title and description. It is stored by
 * Realm, filled from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package com.ixdaza.global.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Background extends RealmObject implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * nulls.
     */
    public final static Creator<Background> CREATOR = new Creator<Background>() {
        @SuppressWarnings({
                "unchecked"
        })
        public Background createFromParcel(Parcel in) {
            return new Background(in);
        }

        public Background[] newArray(int size) {
            return (new Background[size]);
        }

    };
    @Expose
    @SerializedName("priority")
    private long priority;
    @Expose
    @SerializedName("picture")
    private String picture;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Public no-argument constructor required by Realm.
     */
    public Background() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // priority goes in as a boxed Long with a type tag, which is why the constructor reads it
        // with readValue and unboxes it.
        dest.writeValue(priority);
        dest.writeString(picture);
        dest.writeString(title);
        dest.writeString(description);
    }

    protected Background(Parcel in) {
        // Reads in the written order: priority, picture, title, description; reordering either
        // side would shift every later field.
        this.priority = ((long) in.readValue((long.class.getClassLoader())));
        this.picture = in.readString();
        this.title = in.readString();
        this.description = in.readString();
    }
}
