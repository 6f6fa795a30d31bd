package com.ixdaza.global.entity.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One day of a channel's programme guide: the date (yyyy-MM-dd) and that day's programmes.
 */
public class EPG extends RealmObject {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("epgTokenList")
    @Expose
    private RealmList<EpgTokenList> epgTokenList = null;

    /**
     * No args constructor for use in serialization
     */
    public EPG() {
    }

    public String getDate() {
        return date;
    }

    public RealmList<EpgTokenList> getEpgTokenList() {
        return epgTokenList;
    }
}
