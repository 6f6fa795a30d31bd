/*
 * Wraps a single Channel, set once at construction, so it can be passed as one object.
 */
package com.ixdaza.global.entity;

import com.ixdaza.global.entity.channel.Channel;

public class ChannelPreview {
    Channel channel;

    public ChannelPreview(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
