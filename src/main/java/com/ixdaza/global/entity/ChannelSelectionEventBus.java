/*
 * Carries a selected item's name, description, publisher, image URL and list position as one event
 * object. All fields are set in the constructor and only read afterwards, since the class has
 * getters but no setters.
 */
package com.ixdaza.global.entity;

public class ChannelSelectionEventBus {

    String name;
    String description;
    String publisherName;
    String imageUrl;
    int position;

    public ChannelSelectionEventBus(String name, String description, String publisherName, String imageUrl, int position) {
        this.name = name;
        this.description = description;
        this.publisherName = publisherName;
        this.imageUrl = imageUrl;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPosition() {
        return position;
    }
}
