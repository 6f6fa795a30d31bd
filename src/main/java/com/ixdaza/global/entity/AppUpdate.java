/*
 * Holds an app-update response that is both stored by Realm and filled from JSON by Gson.
 * Annotated fields take their values from the payload keys, including a country and a list of
 * backgrounds. responseCode, message and updateAvailable have no annotations, so when Gson honours
 * only @Expose they are filled only through their setters. The accessors read and write the fields
 * directly.
 */
package com.ixdaza.global.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdaza.global.entity.splash.SplashCountry;

import io.realm.RealmList;
import io.realm.RealmObject;

public class AppUpdate extends RealmObject {

    int responseCode;

    @Expose
    @SerializedName("lastModified")
    private double lastModified;
    @Expose
    @SerializedName("picture")
    private String picture;

    @Expose
    @SerializedName("offerImageUrl")
    private String offerImageUrl;
    /**
     * Boxed so an absent key leaves it null, which callers can tell apart from an explicit false;
     * the same holds for force.
     */
    @Expose
    @SerializedName("updatable")
    private Boolean updatable;
    @Expose
    @SerializedName("force")
    private Boolean force;
    @Expose
    @SerializedName("notificationCount")
    private long notificationCount;


    @Expose
    @SerializedName("country")
    private SplashCountry country;


    public SplashCountry getCountry() {
        return country;
    }

    public void setCountry(SplashCountry country) {
        this.country = country;
    }


    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    /**
     * Starts false from the constructor and is changed only through its setter in this class.
     */
    boolean updateAvailable;

    @Expose
    @SerializedName("backgrounds")
    private RealmList<Background> backgrounds = null;
    String message;

    /**
     * Realm needs this public no-argument constructor; backgrounds stays null here, so callers
     * must check it before iterating.
     */
    public AppUpdate() {
        updateAvailable = false;
        backgrounds = null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    /**
     * Returned as a double; any timestamp units come from the payload and are not converted here.
     */
    public double getLastModified() {
        return lastModified;
    }

    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public RealmList<Background> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(RealmList<Background> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public Boolean getUpdatable() {
        return updatable;
    }

    public void setUpdatable(Boolean updatable) {
        this.updatable = updatable;
    }

    public long getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(long notificationCount) {
        this.notificationCount = notificationCount;
    }
}
