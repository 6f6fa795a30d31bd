package com.ixdaza.global.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device signed in to the user's account, known by its name.
 */
public class ActiveDevice {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * No args constructor for use in serialization
     */
    public ActiveDevice() {
    }

    public String getName() {
        return name;
    }
}
