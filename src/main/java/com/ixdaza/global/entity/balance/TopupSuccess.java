/*
 * Gson-mapped result of a top-up, with balance, last-modified value, message and status read from
 * JSON keys. responseCode has no annotations, so a Gson that requires @Expose never fills it from
 * JSON, and it stays 0 until setResponseCode is called.
 */
package com.ixdaza.global.entity.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopupSuccess {

    /**
     * balance is kept as a String, so it must be parsed before any arithmetic.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    /**
     * lastModified is read as a double, so a JSON number 1500 becomes 1500.0, and a missing key
     * leaves 0.0.
     */
    @SerializedName("lastModified")
    @Expose
    private double lastModified;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key status is bound to the field success, so getSuccess returns the status string
     * and not a boolean.
     */
    @SerializedName("status")
    @Expose
    private String success;

    int responseCode;

    //==============================================
    // GETTER
    //==============================================
    public String getBalance() {
        return balance;
    }

    public double getLastModified() {
        return lastModified;
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getSuccess() {
        return success;
    }

    //==============================================
    // SETTER
    //==============================================
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
