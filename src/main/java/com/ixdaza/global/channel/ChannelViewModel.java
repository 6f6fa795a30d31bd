/*
 * Android ViewModel that holds one LiveData per channel-screen request. Each getX method asks the
 * ChannelDataModel singleton for a fresh LiveData and stores it in the matching field, replacing
 * the previous one. The matching sendX method only returns that field. Callers must therefore call
 * getX before sendX and observe the returned instance; before the first getX, sendX returns null.
 * An observer keeps the instance it was attached to, and a later getX does not move it onto the
 * new one.
 */
package com.ixdaza.global.channel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixdaza.global.entity.ConcurentDevices;
import com.ixdaza.global.entity.balance.RechargeCardResponse;
import com.ixdaza.global.entity.balance.TopupSuccess;
import com.ixdaza.global.entity.channel.ChannelBuy;
import com.ixdaza.global.entity.channel.ChannelResponse;
import com.ixdaza.global.entity.channel.Links;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.premium.PremiumCheck;
import com.ixdaza.global.entity.premium.PremiumPurchase;

public class ChannelViewModel extends AndroidViewModel {
    /**
     * These fields start as null and are assigned only by the getX methods below.
     */
    private LiveData<LoginData> autoLoginSuccessLiveData;
    /**
     * Shared by the user channel list and the initial channel list; whichever of getChannelsData
     * or getInitialChannelsData ran last decides what both send methods return.
     */
    private LiveData<ChannelResponse> channelResponseLiveData;
    private LiveData<SuccessMessage> LogoutSuccessLiveData;
    private LiveData<ChannelBuy> channelBuyLiveData;
    private LiveData<Links> linksLiveData;
    private LiveData<RechargeCardResponse> cardResponseLiveData;
    private LiveData<TopupSuccess> topupSuccessLiveData;
    private LiveData<PremiumCheck> premiumCheckLiveData;
    private LiveData<PremiumPurchase> premiumPurchaseLiveData;
    private LiveData<ConcurentDevices> concurentDevicesLiveData;
    private LiveData<ThirdPartyLink> thirdPartyLinkLiveData;

    public ChannelViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Method to send user channel list data to the observer
     */
    public LiveData<ChannelResponse> sendChannelListDataToObserver() {
        // Returns the same field as sendInitialChannelListDataToObserver.
        return this.channelResponseLiveData;
    }


    public LiveData<SuccessMessage> sendLogoutSuccessDataToObserver() {
        // Filled only by getLogoutSuccessData.
        return this.LogoutSuccessLiveData;
    }
    public LiveData<PremiumPurchase> sendPremiumPurchaseSuccessDataToObserver() {
        return this.premiumPurchaseLiveData;
    }
    public LiveData<PremiumCheck> sendPremiumCheckSuccessDataToObserver() {
        return this.premiumCheckLiveData;
    }
    public LiveData<TopupSuccess> sendTopUpSuccessDataToObserver(){
        return this.topupSuccessLiveData;
    }

    public LiveData<ConcurentDevices> sendConcurrentDevicesSuccessDataToObserver() {
        return this.concurentDevicesLiveData;
    }

    public LiveData<RechargeCardResponse> sendRechargeCardDataToObserver() {
        return this.cardResponseLiveData;
    }

    public LiveData<ChannelBuy> sendChannelPurchaseDataToObserver() {
        // Filled by getChannelBuyData; BuyClickListener reads it right after that call.
        return this.channelBuyLiveData;
    }

    public LiveData<LoginData> sendAutoLoginSuccessDataToObserver() {
        return this.autoLoginSuccessLiveData;
    }
    /**
     * Method to send the initial channel list data to the observer
     */
    public LiveData<ChannelResponse> sendInitialChannelListDataToObserver() {
        // Returns the same field as sendChannelListDataToObserver, so after getChannelsData it
        // yields the user's list, not the initial one.
        return this.channelResponseLiveData;
    }

    public LiveData<Links> sendChannelLinksToObserver() {
        return this.linksLiveData;
    }
    public LiveData<ThirdPartyLink> sendThirdPartyLinkToObserver() {
        return this.thirdPartyLinkLiveData;
    }

    public void getAutoLoginSuccessData(String userId, String autoLoginToken, String appKey) {
        // The auto-login token is passed second, ahead of the app key, matching the data model's
        // parameter order.
        this.autoLoginSuccessLiveData = ChannelDataModel.getInstance().getAutoLoginSuccessFromServer(userId,autoLoginToken,appKey);
    }

    /**
     * Method to get the channel list from the server
     */
    public void getChannelsData(String userID, String jwtToken,String appKey) {
        // Overwrites the field that getInitialChannelsData also writes.
        channelResponseLiveData = ChannelDataModel.getInstance().getChannelListFromServer(userID,jwtToken,appKey);
    }

    public void getLogoutSuccessData(String userId,String jwt,String appKey){
        this.LogoutSuccessLiveData = ChannelDataModel.getInstance().getLogoutSuccessFromServer(userId,jwt,appKey);
    }

    public void getTopUpSuccessData(String userId,String token,String productId,String jwt,String appKey){
        this.topupSuccessLiveData = ChannelDataModel.getInstance().getTopUpSuccessFromServer(userId,token,productId,jwt,appKey);
    }


    public void getPremiumCheckSuccessData(String userId,String jwt,String appKey){
        this.premiumCheckLiveData = ChannelDataModel.getInstance().getPremiumCheckSuccessFromServer(userId,jwt,appKey);
    }

    public void getPremiumPurchaseSuccessData(String userId,String currency,String jwt,String appKey){
        // PremiumConfirmClickListener calls this with the user's currency code, then reads the
        // result through sendPremiumPurchaseSuccessDataToObserver.
        this.premiumPurchaseLiveData = ChannelDataModel.getInstance().getPremiumPurchaseSuccessFromServer(userId,currency,jwt,appKey);
    }


    public void getConcurrentDevice(String userID, String jwtToken,String appKey) {
        this.concurentDevicesLiveData = ChannelDataModel.getInstance().getConcurrentDevicesSuccessFromServer(userID, jwtToken,appKey);
    }

    public void getRechargeCardData(String jwt,String appKey) {
        this.cardResponseLiveData = ChannelDataModel.getInstance().getRechargeCardsFromServer(jwt,appKey);
    }

    public void getChannelBuyData(String userID, String channelID, String dur, String currency, String jwt,String appKey){
        // dur is text; BuyClickListener passes selectedMonths converted with String.valueOf, e.g.
        // 3 becomes "3".
        this.channelBuyLiveData = ChannelDataModel.getInstance().getChannelPurchaseFromServer(userID,channelID,dur,currency,jwt,appKey);
    }

    public void getInitialChannelsData(){
        // Needs no user data, unlike getChannelsData, but writes the same channelResponseLiveData
        // field.
        channelResponseLiveData = ChannelDataModel.getInstance().getIntialChannelListFromServer();
    }

    public void getChannelPlayLink(String url, String type,String jwt,String appKey) {
        this.linksLiveData = ChannelDataModel.getInstance().getChannelPlayLinkFromServer(url,type,jwt,appKey);
    }
    public void getChannelThirdParyLink(String channelId, String jwt,String appKey) {
        // Result is read through sendThirdPartyLinkToObserver.
        this.thirdPartyLinkLiveData = ChannelDataModel.getInstance().getChannelThirdPartyLinkFromServer(channelId,jwt,appKey);
    }

}
