package com.ixdaza.global.entity.genre;

import java.util.List;

/**
 * Result of the genre list request: the genres on success, the status code, and a message.
 */
public class GenreResopnse {
    private List<Genre> genreList;
    private int responseCode;
    private String message;

    public List<Genre> getGenreList() {
        return genreList;
    }

    public void setGenreList(List<Genre> genreList) {
        this.genreList = genreList;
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
