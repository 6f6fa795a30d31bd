package com.ixdaza.global.entity.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a play-link or DVR-link request: the stream address in href. The status code and the
 * message are set by the caller.
 */
public class Links {

    @SerializedName("href")
    @Expose
    private String href;
    private int responseCode;
    private String message;

    /**
     * No args constructor for use in serialization
     */
    public Links() {
    }

    public String getHref() {
        return href;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
