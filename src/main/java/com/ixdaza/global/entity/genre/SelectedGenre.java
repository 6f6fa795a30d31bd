package com.ixdaza.global.entity.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A genre the user has already chosen, known by its id.
 */
public class SelectedGenre {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * No args constructor for use in serialization
     */
    public SelectedGenre() {
    }

    public String getId() {
        return id;
    }
}
