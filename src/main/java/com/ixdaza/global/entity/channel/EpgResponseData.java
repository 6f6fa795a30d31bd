package com.ixdaza.global.entity.channel;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Result of a programme guide request: the guide days on success, the status code, and a message.
 */
public class EpgResponseData extends RealmObject {
    private RealmList<EPG> epgRealmList;
    private int responsecode;
    private String message;

    public EpgResponseData() {
    }

    public RealmList<EPG> getEpgRealmList() {
        return epgRealmList;
    }

    public void setEpgRealmList(RealmList<EPG> epgRealmList) {
        this.epgRealmList = epgRealmList;
    }

    public int getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(int responsecode) {
        this.responsecode = responsecode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
