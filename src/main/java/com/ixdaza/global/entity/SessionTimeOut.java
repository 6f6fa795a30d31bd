/*
 * Wraps an int response code that the constructor sets and getResponseCode returns.
 */
package com.ixdaza.global.entity;

public class SessionTimeOut {

    int responseCode;

    public SessionTimeOut(int response){
        responseCode = response;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
