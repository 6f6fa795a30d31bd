package com.ixdaza.global.entity.channel;

/**
 * Event asking the channel screen to play a channel: the channel, where the request came from
 * ("focus", "selected", ...), whether it is a focus play, and the name of the genre row it is in.
 */
public class ChannelPlayEventBus {
    Channel currentChannel;
    String from;
    boolean focusPlay;
    String currentGenre;

    public ChannelPlayEventBus(Channel currentChannel, String from, boolean focusPlay, String currentGenre) {
        this.currentChannel = currentChannel;
        this.from = from;
        this.focusPlay = focusPlay;
        this.currentGenre = currentGenre;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public String getFrom() {
        return from;
    }

    public boolean isFocusPlay() {
        return focusPlay;
    }

    public String getCurrentGenre() {
        return currentGenre;
    }
}
