package com.ixdaza.global.entity.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A genre the user can subscribe to: id, name and picture from JSON. selected is not in the JSON;
 * the selection screens set it to show the genre as checked.
 */
public class Genre {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("genreName")
    @Expose
    private String genreName;

    @SerializedName("picture")
    @Expose
    private String picture;

    private boolean selected;

    /**
     * No args constructor for use in serialization
     */
    public Genre() {
    }

    public String getId() {
        return id;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
