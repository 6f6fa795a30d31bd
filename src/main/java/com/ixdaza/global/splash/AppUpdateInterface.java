/*
 * Declares the Retrofit call that asks the server about app updates. The version code fills the
 * path, and the user id, platform and app name become query parameters.
 */
package com.ixdaza.global.splash;

import com.ixdaza.global.entity.AppUpdate;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppUpdateInterface {

    /**
     * The Response wrapper gives the caller the status code and headers, not only the parsed body.
     */
    @GET("app/version/{code}")
    Observable<Response<AppUpdate>> checkUpdate(@Path("code") String appVersionCode, @Query("user-id") String userId, @Query("platform") String appPlatform, @Query("app-name") String appName);
}
