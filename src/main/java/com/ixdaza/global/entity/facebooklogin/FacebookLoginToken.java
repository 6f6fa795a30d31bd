package com.ixdaza.global.entity.facebooklogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson model, not stored in Realm. expiresIn and interval are Integer wrappers, so they are
 * null when the JSON leaves them out.
 */
public class FacebookLoginToken {

    @SerializedName("user_code")
    @Expose
    private String userCode;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("interval")
    @Expose
    private Integer interval;

    @SerializedName("verification_uri")
    @Expose
    private String verificationUri;
    private int responseCode;
    private String message;

    /**
     * 
     * @return
     *     The userCode
     */
    public String getUserCode() {
        return userCode;
    }

    /**
     * 
     * @param userCode
     *     The user_code
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * 
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The expiresIn
     */
    public Integer getExpiresIn() {
        // Returns null, not 0, when the response had no "expires_in".
        return expiresIn;
    }

    /**
     * 
     * @param expiresIn
     *     The expires_in
     */
    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * 
     * @return
     *     The interval
     */
    public Integer getInterval() {
        return interval;
    }

    /**
     * 
     * @param interval
     *     The interval
     */
    public void setInterval(Integer interval) {
        this.interval = interval;
    }


    /**
     * 
     * @return
     *     The verificationUri
     */
    public String getVerificationUri() {
        return verificationUri;
    }

    /**
     * 
     * @param verificationUri
     *     The verification_uri
     */
    public void setVerificationUri(String verificationUri) {
        this.verificationUri = verificationUri;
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
