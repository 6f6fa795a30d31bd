/*
 * Carrier that pairs a list of RechargeCard items with a message and a numeric response code, read
 * and written only through plain getters and setters.
 */
package com.ixdaza.global.entity.balance;

import java.util.List;

public class RechargeCardResponse {
    String message;
    /**
     * responseCode is a primitive int and reads 0 until set, while rechargeCardList stays null
     * rather than empty.
     */
    int responseCode;
    List<RechargeCard> rechargeCardList;


    //=============================================================
    // GETTER
    //=============================================================
    public String getMessage() {
        return message;
    }

    public List<RechargeCard> getRechargeCardList() {
        return rechargeCardList;
    }

    public int getResponseCode() {
        return responseCode;
    }

    //=============================================================
    // SETTER
    //=============================================================
    public void setMessage(String message) {
        this.message = message;
    }

    public void setRechargeCardList(List<RechargeCard> rechargeCardList) {
        this.rechargeCardList = rechargeCardList;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
