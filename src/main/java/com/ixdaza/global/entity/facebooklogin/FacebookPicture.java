/*
 * Carries a picture's url and its is_silhouette flag as Gson reads them from JSON; it is neither
 * stored by Realm nor Parcelable.
 */
package com.ixdaza.global.entity.facebooklogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookPicture {

    /**
     * isSilhouette is a boxed Boolean, so an absent key leaves it null, and unboxing
     * getIsSilhouette() without a check would throw.
     */
    @SerializedName("is_silhouette")
    @Expose
    private Boolean isSilhouette;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * 
     * @return
     *     The isSilhouette
     */
    public Boolean getIsSilhouette() {
        return isSilhouette;
    }

    /**
     * 
     * @param isSilhouette
     *     The is_silhouette
     */
    public void setIsSilhouette(Boolean isSilhouette) {
        this.isSilhouette = isSilhouette;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
