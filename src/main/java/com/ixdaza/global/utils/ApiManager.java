/*
 * Builds Retrofit clients for the API. Each client has 60-second read and connect timeouts, Gson
 * conversion and RxJava2 call adapters, so interface methods can return Observables. A static
 * DynamicEndPoint records the base URL of the most recent build, and all access to it is guarded
 * by the class lock.
 */
package com.ixdaza.global.utils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static DynamicEndPoint dynamicEndPoint;

    private ApiManager() {
    }

    /**
     * Builds a new client on every call and resets the shared endpoint to LinkConfig.BASE_URL each
     * time.
     */
    public static Retrofit getAdapter() {

        synchronized (ApiManager.class) {

            dynamicEndPoint = new DynamicEndPoint(LinkConfig.BASE_URL);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);

            return new Retrofit.Builder()
                    .baseUrl(dynamicEndPoint.getUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();


        }
    }

    /**
     * Same construction as getAdapter, but against the given endpoint, which also becomes the
     * shared endpoint.
     */
    public static Retrofit getFacebookAdapter(String endpoint) {

        synchronized (ApiManager.class) {

            dynamicEndPoint = new DynamicEndPoint(endpoint);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);

            return new Retrofit.Builder()
                    .baseUrl(dynamicEndPoint.getUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();


        }
    }

    public static void setBaseUrl(String url) {
        // Running getAdapter first guarantees dynamicEndPoint is non-null before it is changed.
        getAdapter();
        synchronized (ApiManager.class) {
            dynamicEndPoint.changeEndPoint(url);
        }
    }

    public static String getBaseUrl() {
        // getAdapter runs first so that dynamicEndPoint is set before it is read.
        getAdapter();
        return dynamicEndPoint.getUrl();
    }

}
