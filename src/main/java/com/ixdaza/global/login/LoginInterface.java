/*
 * Declares the login-related HTTP endpoints as a Retrofit service. Each method returns an RxJava
 * Observable of Response, so callers see the status code as well as the parsed body. The signup
 * and signin calls take credentials. The device-token and region-change calls take the user id as
 * a path segment and the JWT as an authorization header. The remaining methods drive device-code
 * login flows, and their fixed client parameters are written into the annotated path.
 */
package com.ixdaza.global.login;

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

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LoginInterface {

    @FormUrlEncoded
    @POST ("users/signup")
    Observable<Response<RegisterData>> registrationStatus(
            @Field("first-name") String firstName,
            @Field("middle-name") String middleName,
            @Field ("last-name") String lastName,
            @Field("email") String email,
            @Field("password") String password,
            @Field("subscribed-from") String subscribedFrom,
            @Field("facebook-id") String facebookId,
            @Field("platform") String platform,
            @Field("app-name") String appName,
            @Field("picture") String picture
    );

    /**
     * Credentials travel as query parameters of a GET request.
     */
    @GET ("users/signin")
    Observable<Response<LoginData>> loginStatus(
            @Query("email") String email,
            @Query("password") String password,
            @Query("app-name") String appName,
            @Query("platform") String platform
    );

    @PUT ("users/{user_pic-id}/firebase")
    Observable<Response<FirebaseTokenRegister>> getFirebaseTokenStatus(
            @Path("user_pic-id") String userId,
            @Query("token") String firebaseToken,
            @Query("device-info") String deviceInfo,
            @Header("authorization") String jwt,
            @Query("appkey") String appkey
    );

    @GET("users/{user-id}/regionchange")
    Observable<Response<RegionChange>> regionalChangeApiCall(
            @Path("user-id") String userId,
            @Header("authorization") String jwt,
            @Query("appkey") String appkey
    );

    @GET
    Observable<Response<ThirdPartyLink>> getRegionalAgreementUrl(
            @Url String url,
            @Header("Authorization") String jwt,
            @Query("appkey") String appKey
    );
    
    @POST ("v2.6/device/login?access_token=FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN&scope=public_profile,email")
    Observable<Response<FacebookLoginToken>> getFacebookCode ();
    
     @POST ("v2.6/device/login_status?access_token=FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN")
    Observable<Response<FacebookAccessToken>> getFacebookAccessToken(
            @Query ("code")String code
     );

    @GET ("v2.3/me?fields=name,picture,email")
    Observable<Response<FacebookLoginStatus>> getFacebookLoginStatus(
            @Query ("access_token")String access_token
     );

    /**
     * The leading slash resolves this path against the host root, dropping any path part of the
     * base URL, unlike the relative paths of the other methods.
     */
    @Headers( "Content-Type: application/x-www-form-urlencoded" )
    @POST ("/device/code?client_id=GOOGLE_CLIENT_ID&scope=email%20profile")
    Observable<Response<GmailCodeMain>> getGmailCode ();

    @Headers( "Content-Type: application/x-www-form-urlencoded" )
    @POST ("token?client_id=GOOGLE_CLIENT_ID&client_secret=GOOGLE_CLIENT_SECRET&grant_type=http://oauth.net/grant_type/device/1.0")
    Observable<Response<GmailAccessToken>> getGmailAccessToken (
            @Query ( "code" ) String code
    );

    @GET ("tokeninfo")
    Observable<Response<GmailUserData>> getGmailUserData (
            @Query ( "id_token" ) String idToken
    );
}
