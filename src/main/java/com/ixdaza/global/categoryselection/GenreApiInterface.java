/*
 * Declares Retrofit endpoints that read the genre and language lists and read or replace one
 * user's selected genres and languages. Every call sends a token in the authorization header and
 * the app key as a query parameter. Each returns an RxJava Observable of the whole Retrofit
 * Response, so callers can read the status code and headers as well as the body. The relative
 * paths resolve against the base URL of whichever Retrofit instance creates the interface.
 */
package com.ixdaza.global.categoryselection;

import com.ixdaza.global.entity.genre.Genre;
import com.ixdaza.global.entity.genre.Languages;
import com.ixdaza.global.entity.genre.SelectedGenre;
import com.ixdaza.global.entity.genre.SuccessMessage;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime through create, and each subscription sends one
 * request and emits one Response.
 */
public interface GenreApiInterface {

    // get genres
    @GET("genres")
    Observable<Response<List<Genre>>> getGenres(@Header("authorization")String Authorization,
                                                @Query("appkey") String appkey);

    // get languages
    @GET("languages")
    Observable<Response<List<Languages>>> getLanguageList(@Header("authorization")String Authorization,
                                                          @Query("appkey") String appkey);

    // get selected languages
    @GET("users/{user-id}/languages")
    Observable<Response<List<Languages>>> getSelectedLanguages(@Path("user-id") String userid,
                                                           @Header("authorization")String Authorization,
                                                           @Query("appkey")String appkey);
// get selected genre
    @GET("users/{userid}/genres")
    Observable<Response<List<SelectedGenre>>> getSelectedGenre(@Path("userid") String userid,
                                                               @Header("authorization")String Authorization,
                                                               @Query("appkey")String appkey);
// put selected genre
    @PUT("users/{userid}/genres")
    Observable<Response<SuccessMessage>> takeGenreIds(@Path("userid") String userid,
                                                      @Query("ids")String ids,
                                                      @Header("authorization")String Authorization,
                                                      @Query("appkey")String appkey);

    @PUT("users/{user-id}/languages")
    Observable<Response<SuccessMessage>> takeLanguagesIds(@Path("user-id") String userid,
                                                          @Query("ids")String ids,
                                                          @Header("authorization")String Authorization,
                                                          @Query("appkey")String appkey);
}
