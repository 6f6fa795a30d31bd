package com.ixdaza.global.entity.gmaillogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Google profile of the signed-in user: account id (sub), name, email and picture address. The
 * status code and the message are set by the caller.
 */
public class GmailUserData {

    @SerializedName("sub")
    @Expose
    private String sub;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("picture")
    @Expose
    private String picture;
    private int responseCode;
    private String message;

    /**
     * No args constructor for use in serialization
     */
    public GmailUserData() {
    }

    public String getSub() {
        return sub;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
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
