/*
 * Holds an access token response: Gson maps access_token and expires_in, while responseCode and
 * message have no JSON mapping annotations. It extends RealmObject so it can be stored but, unlike
 * the channel classes, it is not Parcelable.
 */
package com.ixdaza.global.entity.facebooklogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class FacebookAccessToken extends RealmObject {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * The expires_in value goes into a double field named userCode, so getUserCode and setUserCode
     * read and write that expiry value.
     */
    @SerializedName("expires_in")
    @Expose
    private double userCode;
    /**
     * responseCode is a primitive int, so it reads 0 until set, while message starts as null.
     */
    private int responseCode;
    private String message;

    public FacebookAccessToken() {
    }

    /**
     * 
     * @return
     *     The accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 
     * @param accessToken
     *     The access_token
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 
     * @return
     *     The userCode
     */
    public double getUserCode() {
        return userCode;
    }

    /**
     * 
     * @param userCode
     *     The expires_in
     */
    public void setUserCode(double userCode) {
        this.userCode = userCode;
    }

    /**
     * 
     * @return
     *     The responseCode
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 
     * @param responseCode
     *     The responseCode
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
