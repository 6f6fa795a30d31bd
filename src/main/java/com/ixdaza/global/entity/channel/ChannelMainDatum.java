package com.ixdaza.global.entity.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One genre row of the channel listing: its id, name and channels. Gson fills it from the channel
 * list JSON and Realm stores it. The screens also build rows of their own with the ids
 * "previous", "featured" and "favorite".
 */
public class ChannelMainDatum extends RealmObject {
    /**
     * Realm keeps one stored row per id, so a refreshed listing replaces the old rows.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private String id;

    @SerializedName("genreName")
    @Expose
    private String genreName;

    @SerializedName("channelList")
    @Expose
    private RealmList<Channel> channelList = null;

    /**
     * No args constructor for use in serialization
     */
    public ChannelMainDatum() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public RealmList<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(RealmList<Channel> channelList) {
        this.channelList = channelList;
    }
}
