/*
 * Holds a response listing active devices with a message, filled from JSON by Gson; responseCode
 * has no annotation and is set through its setter. activeDevices stays null when the key is
 * missing, so callers should check it before iterating.
 */
package com.ixdaza.global.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConcurentDevices {

    int responseCode;

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("activeDevices")
    private List<ActiveDevice> activeDevices = null;

    public List<ActiveDevice> getActiveDevices() {
        return activeDevices;
    }

    public void setActiveDevices(List<ActiveDevice> activeDevices) {
        this.activeDevices = activeDevices;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
