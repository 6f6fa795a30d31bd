package com.ixdaza.global.entity.gmaillogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Google device sign-in code: the device code the app polls with and the user code shown on
 * screen. The status code and the message are set by the caller.
 */
public class GmailCodeMain {

    @SerializedName("device_code")
    @Expose
    private String deviceCode;
    @SerializedName("user_code")
    @Expose
    private String userCode;
    private int responseCode;
    private String message;

    /**
     * No args constructor for use in serialization
     */
    public GmailCodeMain() {
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getUserCode() {
        return userCode;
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
