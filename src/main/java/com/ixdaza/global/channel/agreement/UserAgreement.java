package com.ixdaza.global.channel.agreement;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stores, per channel, whether the user agreed; channelId is the primary key, so each channel has
 * at most one record, and hasAgreed starts false.
 */
public class UserAgreement extends RealmObject {

    @PrimaryKey
    String channelId;

    boolean hasAgreed;

    public String getChannelId() {
        return channelId;
    }

    public boolean isHasAgreed() {
        return hasAgreed;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setHasAgreed(boolean hasAgreed) {
        this.hasAgreed = hasAgreed;
    }
}
