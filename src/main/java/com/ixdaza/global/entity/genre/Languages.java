package com.ixdaza.global.entity.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A language the user can subscribe to: name, picture and bibliographical code (the id sent back
 * to the server) from JSON. selected is not in the JSON; the selection screens set it to show the
 * language as checked.
 */
public class Languages {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("picture")
    @Expose
    private String picture;

    @SerializedName("bibliographical")
    @Expose
    private String bibliographical;

    private boolean selected;

    /**
     * No args constructor for use in serialization
     */
    public Languages() {
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getBibliographical() {
        return bibliographical;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
