/*
 * Wraps the six GenreApiInterface calls so each method returns a LiveData that later receives one
 * result object. Every method builds a fresh MutableLiveData, runs the request on the io scheduler
 * and handles the result on the main thread. In onNext a success code wraps the body, and any
 * other code wraps the status plus the "message" response header. In onError the failure becomes
 * code 800 with a LinkConfig message chosen by exception type. Nothing is cached between calls, so
 * each call sends a new request; one shared instance comes from getInstance.
 */
package com.ixdaza.global.categoryselection;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixdaza.global.entity.genre.Genre;
import com.ixdaza.global.entity.genre.GenreResopnse;
import com.ixdaza.global.entity.genre.GenreSelectedResonse;
import com.ixdaza.global.entity.genre.LanguageResponse;
import com.ixdaza.global.entity.genre.Languages;
import com.ixdaza.global.entity.genre.SelectedGenre;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.utils.ApiManager;
import com.ixdaza.global.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Keeps no per-request state; each method creates its own LiveData and observer, so calls do not
 * affect one another.
 */
public class GenreSelectionDataModel {
    /**
     * Holds the shared instance, null until getInstance first runs.
     */
    public static GenreSelectionDataModel genreSelectionDataModel;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static GenreSelectionDataModel getInstance(){
        if (genreSelectionDataModel == null){
            genreSelectionDataModel = new GenreSelectionDataModel();
        }
        return genreSelectionDataModel;
    }
    // get languages from server
    public LiveData<LanguageResponse> getLanguageListFromServer(String jwtToken, String appkey){
        // A new LiveData per call means observers see only this request's result, never one from
        // an earlier call.
        MutableLiveData<LanguageResponse> languageResponseMutableLiveData = new MutableLiveData<>();
        // subscribeOn moves the network work off the main thread, and observeOn brings the
        // callbacks back to it, which setValue requires because LiveData only accepts setValue on
        // the main thread.
        ApiManager.getAdapter().create(GenreApiInterface.class)
                .getLanguageList(jwtToken, appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<Languages>>>() {
                    // The Disposable is not kept, so this method gives no way to cancel the
                    // request once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<Languages>> listResponse) {
                        // Stays null if the status is a success but the body is null, and that
                        // null is what observers then receive.
                        LanguageResponse languageResponse = null;
                        // Any status other than CODE_SUCCESS takes the else branch, including
                        // other success codes, so those carry only a code and a header message.
                        if(listResponse.code() == LinkConfig.CODE_SUCCESS){
                            if(listResponse.body() != null){
                                List<Languages> languagesList = listResponse.body();
                                // Logs the body at error level on every successful fetch.
                                Log.e("onNext: ", listResponse.body().toString());
                                languageResponse = new LanguageResponse();
                                languageResponse.setLanguagesList(languagesList);
                                languageResponse.setResponseCode(listResponse.code());
                            }
                        } else {
                            // If building the error object throws, the catch logs it and whatever
                            // was set so far is still posted below.
                            try {
                                languageResponse = new LanguageResponse();
                                languageResponse.setResponseCode(listResponse.code());
                                // Reads the server's "message" header, which is null when the
                                // header is absent.
                                languageResponse.setMessage(listResponse.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                            // Runs on the main thread because of observeOn, so setValue delivers
                            // straight to active observers.
                            languageResponseMutableLiveData.setValue(languageResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Because the Observable emits the whole Response, non-success statuses
                        // arrive in onNext, and onError carries failures that produced no usable
                        // response.
                        e.printStackTrace();
                        LanguageResponse languageResponse = new LanguageResponse();
                        // Code 800 is set only in onError, which lets observers tell these
                        // failures apart from codes taken from a real response.
                        languageResponse.setResponseCode(800);
                        e.printStackTrace();
                        // The checks run in order and the first match wins; for example, a failed
                        // DNS lookup gives ERROR_UNKNOWN_HOST_EXCEPTION, and any unmatched
                        // Throwable gets ERROR_INTERNAL_SERVER_EXCEPTION.
                        if (e instanceof HttpException) {
                            languageResponse.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            languageResponse.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            languageResponse.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            languageResponse.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            languageResponse.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        // Either onNext or onError posts, so the LiveData receives one value per
                        // call.
                        languageResponseMutableLiveData.setValue(languageResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned before the request finishes, so the value arrives later and observers must not
        // expect it to be set yet.
        return languageResponseMutableLiveData;
    }

    // get selected languages from server
    public LiveData<LanguageResponse> getSelectedLanguagesFromModel(String userID, String jwtToken, String appkey){
        // Follows the same flow as the full language list, but fetches only the languages saved
        // for the user whose id fills the path.
        MutableLiveData<LanguageResponse> languageResponseMutableLiveData = new MutableLiveData<>();
        // A new GenreApiInterface proxy is created from the adapter on every call.
        ApiManager.getAdapter().create(GenreApiInterface.class)
                .getSelectedLanguages(userID, jwtToken, appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<Languages>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<Languages>> listResponse) {
                        LanguageResponse languageResponse = null;
                        // Here too, only CODE_SUCCESS yields a list; every other status produces a
                        // code and a header message with no list.
                        if(listResponse.code() == LinkConfig.CODE_SUCCESS){
                            if(listResponse.body() != null){
                                List<Languages> languagesList = listResponse.body();
                                Log.e("onNext: ", listResponse.body().toString());
                                languageResponse = new LanguageResponse();
                                languageResponse.setLanguagesList(languagesList);
                                languageResponse.setResponseCode(listResponse.code());
                            }
                        } else {
                            try {
                                languageResponse = new LanguageResponse();
                                languageResponse.setResponseCode(listResponse.code());
                                languageResponse.setMessage(listResponse.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Posts null when a success status comes with no body, so observers must
                        // check for null before reading the list.
                        languageResponseMutableLiveData.setValue(languageResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LanguageResponse languageResponse = new LanguageResponse();
                        // A failure with no response gets the same code 800 used by every other
                        // method in this class.
                        languageResponse.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            languageResponse.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            languageResponse.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            languageResponse.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            languageResponse.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            languageResponse.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        languageResponseMutableLiveData.setValue(languageResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The LiveData is returned empty and filled once the request ends.
        return languageResponseMutableLiveData;
    }





    // get genres from server
    public LiveData<GenreResopnse> sendGenreToViewModel(String jwtToken, String appkey){
        // Fetches the full genre list into a GenreResopnse, using the same success and failure
        // handling as the language calls.
        MutableLiveData<GenreResopnse> genreListLiveData = new MutableLiveData<>();
        ApiManager.getAdapter().create(GenreApiInterface.class)
                .getGenres(jwtToken, appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<Genre>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<Genre>> listResponse) {
                        List<Genre> genreList = new ArrayList<>();
                        GenreResopnse genreResopnse = null;
                        // For example, a 401 status skips the body and posts a GenreResopnse that
                        // holds only 401 and the header message.
                        if(listResponse.code() == LinkConfig.CODE_SUCCESS){
                            if(listResponse.body() != null){
                                genreList = listResponse.body();
                                // Logs the whole body at error level whenever the list arrives.
                                Log.e("onNext: ", listResponse.body().toString());
                                genreResopnse = new GenreResopnse();
                                genreResopnse.setGenreList(genreList);
                                genreResopnse.setResponseCode(listResponse.code());
                            }
                        } else {
                            try {
                                genreResopnse = new GenreResopnse();
                                genreResopnse.setResponseCode(listResponse.code());
                                genreResopnse.setMessage(listResponse.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Observers receive null when a success code comes with a null body.
                        genreListLiveData.setValue(genreResopnse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        GenreResopnse genreResopnse = new GenreResopnse();
                        // Marks a transport or conversion failure with 800 so it cannot be
                        // mistaken for an HTTP status.
                        genreResopnse.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            genreResopnse.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            genreResopnse.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            genreResopnse.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            genreResopnse.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            genreResopnse.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        genreListLiveData.setValue(genreResopnse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Each call returns its own LiveData, so repeated calls cause repeated requests.
        return genreListLiveData;
    }

    // get selected genre
    public LiveData<GenreSelectedResonse> sendSelectedGenreToViewModel(String userid, String jwtToken, String appkey){
        // Fetches the genres saved for one user, wrapping them in a GenreSelectedResonse.
        MutableLiveData<GenreSelectedResonse> genreSelectedLiveData = new MutableLiveData<>();
        ApiManager.getAdapter().create(GenreApiInterface.class)
                .getSelectedGenre(userid, jwtToken, appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<SelectedGenre>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<SelectedGenre>> listResponse) {
                        GenreSelectedResonse genreSelectedResponse = null;
                        if(listResponse.code() == LinkConfig.CODE_SUCCESS){
                            if(listResponse.body() != null){
                                genreSelectedResponse = new GenreSelectedResonse();
                                // The body list is stored as received, with no filtering or
                                // copying step in this method.
                                genreSelectedResponse.setGenreList(listResponse.body());
                                genreSelectedResponse.setResponseCode(listResponse.code());
                            }
                        } else {
                            try {
                                genreSelectedResponse = new GenreSelectedResonse();
                                genreSelectedResponse.setResponseCode(listResponse.code());
                                // A missing "message" header leaves the message null alongside the
                                // status code.
                                genreSelectedResponse.setMessage(listResponse.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Posts null for a success status with no body, like the other list
                        // methods.
                        genreSelectedLiveData.setValue(genreSelectedResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        GenreSelectedResonse genreSelectedResponse = new GenreSelectedResonse();
                        // Uses the same failure marker 800 as the other methods, so callers can
                        // handle every method's errors the same way.
                        genreSelectedResponse.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            genreSelectedResponse.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            genreSelectedResponse.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            genreSelectedResponse.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            genreSelectedResponse.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            genreSelectedResponse.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        genreSelectedLiveData.setValue(genreSelectedResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Returned before the response arrives.
        return genreSelectedLiveData;
    }

    /**
     * Sends the chosen genre ids for the user; genreIds is passed through unchanged as the "ids"
     * query parameter, so the caller decides its format.
     */
    public MutableLiveData<SuccessMessage> sendNewSelectedGenreToViewModel(String userid,
                                                                               String genreIds,
                                                                               String jwtToken,
                                                                               String appkey){
        MutableLiveData<SuccessMessage> successMessageMutableLiveData = new MutableLiveData<>();
        ApiManager.getAdapter().create(GenreApiInterface.class)
                .takeGenreIds(userid, genreIds, jwtToken, appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<SuccessMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<SuccessMessage> successMessageResponse) {
                        // No wrapper is built here: on success the server's SuccessMessage is
                        // posted with the status code stored on it.
                        SuccessMessage successMessage = null;
                        if(successMessageResponse.code() == LinkConfig.CODE_SUCCESS){
                            if(successMessageResponse.body() != null){
                                // The status code is stored on the body object itself before it is
                                // posted.
                                successMessage = successMessageResponse.body();
                                successMessage.setResponseCode(successMessageResponse.code());
                            }
                        } else {
                            try {
                                // On a non-success status a new SuccessMessage holds the code and
                                // the header message in place of a body.
                                successMessage = new SuccessMessage();
                                successMessage.setResponseCode(successMessageResponse.code());
                                successMessage.setMessage(successMessageResponse.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Null is posted if a success status comes with no body.
                        successMessageMutableLiveData.setValue(successMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        SuccessMessage successMessage = new SuccessMessage();
                        // Failures without a response get code 800 and a message chosen by
                        // exception type below.
                        successMessage.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            successMessage.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            successMessage.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            successMessage.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            successMessage.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            successMessage.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        successMessageMutableLiveData.setValue(successMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The return type is MutableLiveData, so callers can also set values on it themselves.
        return successMessageMutableLiveData;
    }

    // put languages to server
    public MutableLiveData<SuccessMessage> sendNewSelectedLanguageToViewModel(String userid,
                                                                           String languagesIds,
                                                                           String jwtToken,
                                                                           String appkey){
        // Sends the chosen language ids for the user, following the same flow as the genre update.
        MutableLiveData<SuccessMessage> successMessageMutableLiveData = new MutableLiveData<>();
        ApiManager.getAdapter().create(GenreApiInterface.class)
                .takeLanguagesIds(userid, languagesIds, jwtToken, appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<SuccessMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<SuccessMessage> successMessageResponse) {
                        SuccessMessage successMessage = null;
                        // Only CODE_SUCCESS returns the server's SuccessMessage; every other
                        // status builds a new one from the code and header.
                        if(successMessageResponse.code() == LinkConfig.CODE_SUCCESS){
                            if(successMessageResponse.body() != null){
                                successMessage = successMessageResponse.body();
                                successMessage.setResponseCode(successMessageResponse.code());
                            }
                        } else {
                            try {
                                successMessage = new SuccessMessage();
                                successMessage.setResponseCode(successMessageResponse.code());
                                // Takes the message from the "message" response header, which is
                                // null when the server omits it.
                                successMessage.setMessage(successMessageResponse.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Delivered on the main thread; a null value means a success status came
                        // with no body.
                        successMessageMutableLiveData.setValue(successMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        SuccessMessage successMessage = new SuccessMessage();
                        // The shared 800 code lets one observer handle failures from either update
                        // call.
                        successMessage.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            successMessage.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            successMessage.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            successMessage.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            successMessage.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            successMessage.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        successMessageMutableLiveData.setValue(successMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned at once, and filled by onNext or onError when the request ends.
        return successMessageMutableLiveData;
    }
}
