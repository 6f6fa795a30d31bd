package com.ixdaza.global.entity.genre;

import java.util.List;

/**
 * Result of a language list request: the languages on success, the status code, and a message.
 */
public class LanguageResponse {
    private List<Languages> languagesList;
    private int responseCode;
    private String message;

    public List<Languages> getLanguagesList() {
        return languagesList;
    }

    public void setLanguagesList(List<Languages> languagesList) {
        this.languagesList = languagesList;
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
