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

/**
 * Holds one LiveData per login request. Each request method asks the LoginDataModel singleton for
 * a fresh LiveData and overwrites the field. The matching send...ToObserver getter returns null
 * until that request has run, and observers of an earlier instance do not get later results, so
 * fetch and observe again after each request.
 */
public class LoginViewModel extends AndroidViewModel {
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
     * Observe sendLoginDataToObserver only after this call has run.
     */
    public void setLoginDataLiveData(String userName, String password, String deviceId, String platForm) {
        loginDataLiveData = LoginDataModel.getInstance().sendLoginDataToViewModel(userName, password, deviceId, platForm);

    }

    public void setFirebaseToken(String devicetoken, String fcmToken, String osVersion, String deviceType) {
        firebaseTokenLiveData = LoginDataModel.getInstance().sendFirebaseTokenResponseToViewModel(devicetoken, fcmToken, osVersion, deviceType);

    }
    /**
     * This fills thirdPartyLinkLiveData, which sendRegionChangeResponseToObserver returns.
     */
    public void getRegionChangeResoponse(String deviceid, String fcmToken, String deviceType) {
        thirdPartyLinkLiveData = LoginDataModel.getInstance().sendFRegionChangeResponseToViewModel(deviceid, fcmToken, deviceType);

    }
    /**
     * This fills regionChangeLiveData, which sendRegionChangeSuccessToObserver returns.
     */
    public void getRegionSuccessResoponse(String deviceid, String fcmToken, String deviceType) {
        regionChangeLiveData = LoginDataModel.getInstance().sendRegionChangeSuccessToViewModel(deviceid, fcmToken, deviceType);

    }
    public void getRegisteruccessResoponse(String pid, String pEmail, String pName, String pCountry, String pgender, String pbirthday, String pdeviceID,String mpassword, String pDeviceType) {
        registerDataLiveData = LoginDataModel.getInstance().sendRegisterChangeSuccessToViewModel(pid, pEmail, pName, pCountry, pgender, pbirthday, pdeviceID,mpassword, pDeviceType);

    }
    public void getGmailDeviceCode() {
        codeMainLiveData = LoginDataModel.getInstance().getGmailDeviceLoginCode();

    }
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
     * The result is read through sendGmailDeviceAccessTokenToObserver.
     */
    public void getGmailDeviceAccessToken(String deviceCode) {
        gmailAccessTokenLiveData = LoginDataModel.getInstance().getGmailDeviceAccessToken(deviceCode);
    }

    public LiveData<GmailAccessToken> sendGmailDeviceAccessTokenToObserver() {
        return gmailAccessTokenLiveData;
    }
    /**
     * The result is read through sendGmailUserDataToObserver.
     */
    public void getGmailUserData(String deviceCode) {
        gmailUserDataLiveData = LoginDataModel.getInstance().getGmailUserData(deviceCode);
    }
    public LiveData<GmailUserData> sendGmailUserDataToObserver() {
        return gmailUserDataLiveData;
    }
    public void getFacebookDeviceCode() {
        facebookLoginTokenLiveData = LoginDataModel.getInstance().getFacebookDeviceCode();

    }
    public void getFacebookAccessToken(String deviceCode) {
        facebookAccessTokenLiveData = LoginDataModel.getInstance().getFacebookDeviceAccessToken(deviceCode);

    }
    /**
     * This fills facebookLoginStatusLiveData, which sendFacebookUserDataToObserver returns.
     */
    public void getFacebookUserData(String deviceCode) {
        facebookLoginStatusLiveData = LoginDataModel.getInstance().getFacebookLoginStatus(deviceCode);
    }
    /**
     * Returns the result of getFacebookDeviceCode, or null before that call.
     */
    public LiveData<FacebookLoginToken> sendDeviceCodeToObserver() {
        return facebookLoginTokenLiveData;
    }
    /**
     * Returns the result of getFacebookAccessToken, or null before that call.
     */
    public LiveData<FacebookAccessToken> sendAccessTokenToObserver() {
        return facebookAccessTokenLiveData;
    }
    public LiveData<FacebookLoginStatus> sendFacebookUserDataToObserver() {
        return facebookLoginStatusLiveData;
    }
}
