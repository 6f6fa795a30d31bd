package com.ixdaza.global.entity.gmaillogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Google tokens stored in Realm once the user has confirmed the device code: the access token and
 * the id token used to look up the profile. The status code and the message are set by the caller.
 */
public class GmailAccessToken extends RealmObject {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("id_token")
    @Expose
    private String idToken;
    private int responseCode;
    private String message;

    /**
     * No args constructor for use in serialization
     */
    public GmailAccessToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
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
