/*
 * Retrofit declaration of the REST endpoints used by the channel screens: concurrent devices,
 * channel agreement link, user and initial channel lists, channel purchase, play links, top-up
 * cards and top-up, premium check and unlock, auto sign-in and logout. Every call returns an
 * RxJava Observable wrapping the full Retrofit Response, so callers can read the HTTP status code
 * as well as the parsed body. Most calls send the JWT in an authorization header and the app key
 * as an appkey query parameter. The initial channel list sends neither, and auto sign-in sends
 * only the app key and a token.
 */
package com.ixdaza.global.channel;

import com.ixdaza.global.entity.ConcurentDevices;
import com.ixdaza.global.entity.balance.RechargeCard;
import com.ixdaza.global.entity.balance.TopupSuccess;
import com.ixdaza.global.entity.channel.ChannelBuy;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.Links;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.premium.PremiumCheck;
import com.ixdaza.global.entity.premium.PremiumPurchase;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChannelApiInterface {
    @GET("users/{user_pic-id}/devices")
    Observable<Response<ConcurentDevices>> getConcurrentDevices(@Path("user_pic-id") String userID,
                                                                @Header("authorization") String jwt,
                                                                @Query("appkey") String appKey);


    /**
     * Fetches the agreement link for one channel by its id, parsed as a ThirdPartyLink.
     */
    @GET("channels/{channelid}/agreement")
    Observable<Response<ThirdPartyLink>> getChannelAgreeUrl(@Path("channelid") String channelID,
                                                            @Header("authorization") String jwt,
                                                            @Query("appkey") String appKey);

    // API end point for getting channel list

    @GET("users/{userid}/tvchannels")
    Observable<Response<List<ChannelMainDatum>>> getChannelList(@Path("userid") String userID,
                                                                @Header("authorization") String jwt,
                                                                @Query("appkey") String appKey);

    /**
     * API end point for enabling user to purchase a channel
     * method : POST
     */
    @POST("users/{user_id}/channels/{channel-id}/buy")
    Observable<Response<ChannelBuy>> channelBuy(@Path("user_id") String userID,
                                                @Path("channel-id") String channelID,
                                                @Query("duration") String dur,
                                                @Query("currency") String currency,
                                                @Header("authorization") String jwt,
                                                @Query("appkey") String appKey);

    /**
     * API end point for getting the url of channels
     * method : GET
     */


    @GET
    Observable<Response<Links>> getChannelUrl(@Url String urlPath,
                                              @Query("type") String linkType,
                                              @Header("Authorization") String jwt,
                                              @Query("appkey") String appKey);

    /**
     * API end point for getting top up types
     * method : GET
     */
    @GET("app/cards")
    Observable<Response<List<RechargeCard>>> getTopUpList(@Header("authorization") String jwt,
                                                          @Query("appkey") String appKey);


    /**
     * Form-encoded POST: token and product-id travel as fields in the request body, while user id,
     * JWT and app key stay in the path, header and query.
     */
    @FormUrlEncoded
    @POST("users/{user_id}/topup")
    Observable<Response<TopupSuccess>> balanceTopUp(@Path("user_id") String userID,
                                                    @Field("token") String token,
                                                    @Field("product-id") String productID,
                                                    @Header("authorization") String jwt,
                                                    @Query("appkey") String appKey);

    /**
     * API end point for checking whether premium feature is purchase or not
     * method : GET
     */
    @GET("users/{user_id}/premium-unlock")
    Observable<Response<PremiumCheck>> premiumCheck(@Path("user_id") String userID,
                                                    @Header("authorization") String jwtKey,
                                                    @Query("appkey") String appKey);


    /**
     * API end point for enabling the premium feature
     * method : POST
     */
    @POST("users/{user_id}/premium-unlock")
    Observable<Response<PremiumPurchase>> premiumUnlock(@Path("user_id") String userID,
                                                        @Query("currency") String currencyCode,
                                                        @Header("authorization") String jwt,
                                                        @Query("appkey") String appKey);


    /**
     * Signs in from stored data with the user id, the app key and a device token; unlike the calls
     * around it, it sends no authorization header.
     */
    @GET("users/{user_pic-id}/auto-signin")
    Observable<Response<LoginData>> autoLogin(@Path("user_pic-id") String userID,
                                              @Query("appkey") String appKey,
                                              @Query("token") String deviceToken);

    /**
     * API end point for logging out of the user
     * method : GET
     */
    @GET("users/{user-id}/log-out")
    Observable<Response<SuccessMessage>> logoutUser(@Path("user-id") String userId,
                                                    @Header("Authorization") String jwt,
                                                    @Query("appkey") String appKey);

    /**
     * The query parameter is fixed in the relative URL, and no user id, JWT or app key is sent, so
     * it can be called before any login data exists.
     */
    @GET("app/tvchannels?replete=true")
    Observable<Response<List<ChannelMainDatum>>> getInitialChannelList();
}
