/*
 * Keeps login-related request results from LoginDataModel for the UI to observe: email login,
 * Firebase token registration, region change, registration, and Gmail and Facebook device-code
 * sign-in. Each request method asks the LoginDataModel singleton for a LiveData and stores it in
 * its own field, replacing any earlier one. The matching send...ToObserver method returns that
 * stored field. The request must be made before the getter is read, and again before each new
 * observation. Until then the getter returns null, and an observer left on an older LiveData never
 * sees the newer request.
 */
package com.ixdaza.global.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixdaza.global.entity.RegionChange;
import com.ixdaza.global.entity.RegisterData;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.facebooklogin.FacebookAccessToken;
import com.ixdaza.global.entity.facebooklogin.FacebookLoginStatus;
import com.ixdaza.global.entity.facebooklogin.FacebookLoginToken;
import com.ixdaza.global.entity.gmaillogin.GmailAccessToken;
import com.ixdaza.global.entity.gmaillogin.GmailCodeMain;
import com.ixdaza.global.entity.gmaillogin.GmailUserData;
import com.ixdaza.global.entity.login.FirebaseTokenRegister;
import com.ixdaza.global.entity.login.LoginData;

public class LoginViewModel extends AndroidViewModel {
    /**
     * The fields without a modifier are package-private, so classes in this package can read them
     * directly instead of going through the getters.
     */
    LiveData<LoginData> loginDataLiveData;
    LiveData<FirebaseTokenRegister> firebaseTokenLiveData;
    private LiveData<GmailCodeMain> codeMainLiveData;
    LiveData<RegionChange> regionChangeLiveData;
    LiveData<RegisterData> registerDataLiveData;
    LiveData<ThirdPartyLink> thirdPartyLinkLiveData;
    private LiveData<GmailAccessToken> gmailAccessTokenLiveData;
    private LiveData<GmailUserData> gmailUserDataLiveData;
    private LiveData<FacebookLoginToken> facebookLoginTokenLiveData;
    private LiveData<FacebookAccessToken> facebookAccessTokenLiveData;
    private LiveData<FacebookLoginStatus> facebookLoginStatusLiveData;

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call replaces loginDataLiveData, so the caller must fetch the new LiveData through
     * sendLoginDataToObserver after every call.
     */
    public void setLoginDataLiveData(String email, String password, String appName, String platform) {
        loginDataLiveData = LoginDataModel.getInstance().sendLoginDataToViewModel(email, password, appName, platform);

    }

    public void setFirebaseToken(String userId, String firebaseToken, String jwt, String appKey) {
        firebaseTokenLiveData = LoginDataModel.getInstance().sendFirebaseTokenResponseToViewModel(userId, firebaseToken, jwt, appKey);

    }
    /**
     * Despite the method name, the result is stored in thirdPartyLinkLiveData and read back
     * through sendRegionChangeResponseToObserver, not through sendRegionChangeSuccessToObserver.
     */
    public void getRegionChangeResoponse(String agreementUrl, String jwt, String appKey) {
        thirdPartyLinkLiveData = LoginDataModel.getInstance().sendFRegionChangeResponseToViewModel(agreementUrl, jwt, appKey);

    }
    /**
     * Stored in regionChangeLiveData and read back through sendRegionChangeSuccessToObserver.
     */
    public void getRegionSuccessResoponse(String userId, String jwt, String appKey) {
        regionChangeLiveData = LoginDataModel.getInstance().sendRegionChangeSuccessToViewModel(userId, jwt, appKey);

    }
    /**
     * The nine strings go to LoginDataModel in the same order they are received, so callers must
     * keep that order.
     */
    public void getRegisteruccessResoponse(String firstName, String middleName, String lastName, String email, String password, String subscribedFrom, String facebookId,String picture, String platform) {
        registerDataLiveData = LoginDataModel.getInstance().sendRegisterChangeSuccessToViewModel(firstName, middleName, lastName, email, password, subscribedFrom, facebookId,picture, platform);

    }
    /**
     * The Gmail steps here run through three separate fields: device code, then access token from
     * a device code, then user data from an ID token.
     */
    public void getGmailDeviceCode() {
        codeMainLiveData = LoginDataModel.getInstance().getGmailDeviceLoginCode();

    }
    /**
     * Returns null if setLoginDataLiveData has not yet been called on this instance.
     */
    public LiveData<LoginData> sendLoginDataToObserver() {
        return loginDataLiveData;
    }
    public LiveData<FirebaseTokenRegister> sendFirebaseResponseToObserver() {
        return firebaseTokenLiveData;
    }
    public LiveData<GmailCodeMain> sendGmailDeviceCodeToObserver() {
        return codeMainLiveData;
    }
    public LiveData<RegionChange> sendRegionChangeSuccessToObserver() {
        return regionChangeLiveData;
    }
    public LiveData<ThirdPartyLink> sendRegionChangeResponseToObserver() {
        return thirdPartyLinkLiveData;
    }
    public LiveData<RegisterData> sendRegisterChangeSuccessToObserver() {
        return registerDataLiveData;
    }

    /**
     * Takes the device code the caller already holds and stores the token LiveData for
     * sendGmailDeviceAccessTokenToObserver.
     */
    public void getGmailDeviceAccessToken(String deviceCode) {
        gmailAccessTokenLiveData = LoginDataModel.getInstance().getGmailDeviceAccessToken(deviceCode);
    }

    public LiveData<GmailAccessToken> sendGmailDeviceAccessTokenToObserver() {
        return gmailAccessTokenLiveData;
    }
    /**
     * Stores the LiveData that sendGmailUserDataToObserver returns.
     */
    public void getGmailUserData(String idToken) {
        gmailUserDataLiveData = LoginDataModel.getInstance().getGmailUserData(idToken);
    }
    public LiveData<GmailUserData> sendGmailUserDataToObserver() {
        return gmailUserDataLiveData;
    }
    /**
     * The Facebook steps mirror the Gmail ones. The device-code result is read through
     * sendDeviceCodeToObserver, and the access-token result through sendAccessTokenToObserver.
     */
    public void getFacebookDeviceCode() {
        facebookLoginTokenLiveData = LoginDataModel.getInstance().getFacebookDeviceCode();

    }
    public void getFacebookAccessToken(String deviceCode) {
        facebookAccessTokenLiveData = LoginDataModel.getInstance().getFacebookDeviceAccessToken(deviceCode);

    }
    /**
     * Stores login status, not a user profile, under facebookLoginStatusLiveData, and it is read
     * through sendFacebookUserDataToObserver.
     */
    public void getFacebookUserData(String accessToken) {
        facebookLoginStatusLiveData = LoginDataModel.getInstance().getFacebookLoginStatus(accessToken);
    }
    public LiveData<FacebookLoginToken> sendDeviceCodeToObserver() {
        return facebookLoginTokenLiveData;
    }
    public LiveData<FacebookAccessToken> sendAccessTokenToObserver() {
        return facebookAccessTokenLiveData;
    }
    public LiveData<FacebookLoginStatus> sendFacebookUserDataToObserver() {
        return facebookLoginStatusLiveData;
    }
}
