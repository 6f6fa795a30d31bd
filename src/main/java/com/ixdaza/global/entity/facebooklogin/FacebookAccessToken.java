package com.ixdaza.global.entity.facebooklogin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_ixdaza_global_entity_facebooklogin_FacebookAccessTokenRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Access token stored in Realm. Unlike the channel entities, it is not Parcelable, so it cannot be
 * put into an Intent or Bundle directly.
 */
public class FacebookAccessToken extends RealmObject
        implements com_ixdaza_global_entity_facebooklogin_FacebookAccessTokenRealmProxyInterface {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * userCode holds the JSON "expires_in" value, read as a double. A missing key leaves it at
     * 0.0.
     */
    @SerializedName("expires_in")
    @Expose
    private double userCode;
    private int responseCode;
    private String message;

    public FacebookAccessToken() {
        // Managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * 
     * @return
     *     The accessToken
     */
    public String getAccessToken() {
        // Accessors go through realmGet$/realmSet$ so a managed proxy can read and write the
        // database row instead of these fields.
        return realmGet$accessToken();
    }

    /**
     * 
     * @param accessToken
     *     The access_token
     */
    public void setAccessToken(String accessToken) {
        realmSet$accessToken(accessToken);
    }

    /**
     * 
     * @return
     *     The userCode
     */
    public double getUserCode() {
        return realmGet$userCode();
    }

    /**
     * 
     * @param userCode
     *     The expires_in
     */
    public void setUserCode(double userCode) {
        realmSet$userCode(userCode);
    }

    /**
     * 
     * @return
     *     The responseCode
     */
    public int getResponseCode() {
        return realmGet$responseCode();
    }

    /**
     * 
     * @param responseCode
     *     The responseCode
     */
    public void setResponseCode(int responseCode) {
        realmSet$responseCode(responseCode);
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return realmGet$message();
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        realmSet$message(message);
    }

    @Override
    public String realmGet$accessToken() {
        return accessToken;
    }

    @Override
    public void realmSet$accessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public double realmGet$userCode() {
        return userCode;
    }

    @Override
    public void realmSet$userCode(double userCode) {
        this.userCode = userCode;
    }

    @Override
    public int realmGet$responseCode() {
        return responseCode;
    }

    @Override
    public void realmSet$responseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

}
