package com.ixdaza.global.entity.balance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Listings {

    /**
     * The key "en-US" contains a hyphen, which no Java field name can hold, so this explicit name
     * mapping must stay.
     */
    @SerializedName("en-US")
    @Expose
    private EnUS enUS;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Listings() {
    }

    /**
     * 
     * @return
     *     The enUS
     */
    public EnUS getEnUS() {
        return enUS;
    }

    /**
     * 
     * @param enUS
     *     The en-US
     */
    public void setEnUS(EnUS enUS) {
        this.enUS = enUS;
    }

}
