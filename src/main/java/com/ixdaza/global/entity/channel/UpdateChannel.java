/*
 * Bundles a boolean flag with a list of ChannelMainDatum, set only in the constructor and read
 * through getters; the list reference is stored as passed, not copied.
 */
package com.ixdaza.global.entity.channel;

import java.util.List;

public class UpdateChannel {
    boolean updateChannel;
    List<ChannelMainDatum> channelMainData;

    public UpdateChannel(boolean updateChannel, List<ChannelMainDatum> channelMainData) {
        this.updateChannel = updateChannel;
        this.channelMainData = channelMainData;
    }

    public List<ChannelMainDatum> getChannelMainData() {
        return channelMainData;
    }

    public boolean isUpdateChannel() {
        return updateChannel;
    }

}
