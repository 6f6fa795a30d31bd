/*
 * Wraps a FacebookPicture under the JSON key "data" so Gson reads the nested object; getData and
 * setData access it even though the field has a different name.
 */
package com.ixdaza.global.entity.facebooklogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PictureData {

    @SerializedName("data")
    @Expose
    private FacebookPicture facebookPicture;
    /**
     * 
     * @return
     *     The data
     */
    public FacebookPicture getData() {
        return facebookPicture;
    }

    /**
     * 
     * @param facebookPicture
     *     The data
     */
    public void setData(FacebookPicture facebookPicture) {
        this.facebookPicture = facebookPicture;
    }

}
