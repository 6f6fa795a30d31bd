package com.ixdaza.global.entity.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an update or log-out request: the server's message, plus the status code set by the
 * caller.
 */
public class SuccessMessage {

    @SerializedName("message")
    @Expose
    private String message;

    private int responseCode;

    /**
     * No args constructor for use in serialization
     */
    public SuccessMessage() {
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
