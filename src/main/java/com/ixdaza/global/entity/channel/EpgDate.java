package com.ixdaza.global.entity.channel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A guide day as stored for one channel: the day (yyyy-MM-dd), whether it was fetched for "epg" or
 * "dvr", the request date it was fetched with, and the day's programmes. Keyed by channel id plus
 * date, so fetching the same day again replaces it.
 */
public class EpgDate extends RealmObject {
    @PrimaryKey
    private String datekey;
    private String date;
    private String type;
    private String fetchTime;
    private String channelId;
    private RealmList<EpgTokenList> epgTokenLists;

    public EpgDate() {
    }

    public void setDatekey(String datekey) {
        this.datekey = datekey;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFetchTime(String fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public RealmList<EpgTokenList> getEpgTokenLists() {
        return epgTokenLists;
    }

    public void setEpgTokenLists(RealmList<EpgTokenList> epgTokenLists) {
        this.epgTokenLists = epgTokenLists;
    }
}
