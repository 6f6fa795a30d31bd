package com.ixdaza.global.entity.channel;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Result of a channel list request: the genre rows on success, the status code, and a message.
 * Stored in Realm with its rows after a successful request.
 */
public class ChannelResponse extends RealmObject {
    private RealmList<ChannelMainDatum> mainDatumList;
    private int responseCode;
    private String message;

    public ChannelResponse() {
    }

    public RealmList<ChannelMainDatum> getMainDatumList() {
        return mainDatumList;
    }

    public void setMainDatumList(RealmList<ChannelMainDatum> mainDatumList) {
        this.mainDatumList = mainDatumList;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
