/*
 * Holds a JSON reply mapped by Gson. Four wrapper-typed fields are bound to the keys givenAccess,
 * message, status and verified, and an int responseCode sits beside them; each field has a plain
 * getter and setter.
 */
package com.ixdaza.global.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterData {

    int responseCode;

    @SerializedName("givenAccess")
    @Expose
    private Boolean givenAccess;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("verified")
    @Expose
    private Boolean verified;

    public Boolean getGivenAccess() {
        return givenAccess;
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setGivenAccess(Boolean givenAccess) {
        this.givenAccess = givenAccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}
