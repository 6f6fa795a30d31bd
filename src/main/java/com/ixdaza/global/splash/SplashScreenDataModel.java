/*
 * Fetches app update information from the server and hands the result to callers as LiveData. One
 * shared instance builds a Retrofit client through ApiManager and runs
 * AppUpdateInterface.checkUpdate on an IO thread. It then posts one AppUpdate, or null, on the
 * main thread. Success, other HTTP replies and network errors all become AppUpdate objects with a
 * response code and message, so observers read one type for every outcome.
 */
package com.ixdaza.global.splash;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.utils.ApiManager;
import com.ixdaza.global.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

class SplashScreenDataModel {

    private static SplashScreenDataModel instance;

    private SplashScreenDataModel() {
    }

    /**
     * The instance is created lazily on first call and reused afterwards.
     */
    public static SplashScreenDataModel getInstance() {
        if (instance == null) {
            instance = new SplashScreenDataModel();
        }
        return instance;
    }

    /**
     * Each call builds a fresh client and a fresh LiveData, so every request has its own result
     * holder. The request runs on Schedulers.io() and delivers on the main thread, which is why
     * setValue, not postValue, is used below.
     */
    public LiveData<AppUpdate> sendAppUpdateData(String appVersionCode, String userId, String appPlatform, String appName) {
        final MutableLiveData<AppUpdate> appUpdateMutableLiveData = new MutableLiveData<>();
        Retrofit retrofitClient = ApiManager.getAdapter();
        AppUpdateInterface appUpdateInterface = retrofitClient.create(AppUpdateInterface.class);

        appUpdateInterface.checkUpdate(appVersionCode,userId, appPlatform, appName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<AppUpdate>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<AppUpdate> response) {

                        AppUpdate appUpdate = null;

                        // A null body leaves appUpdate null, and observers then receive null
                        // rather than an AppUpdate.
                        if (response.body() != null) {
                            // Only code 200, LinkConfig.CODE_SUCCESS, keeps the server's parsed
                            // object; its code and the "Success" message are written onto it.
                            if (response.code() == LinkConfig.CODE_SUCCESS) {
                                appUpdate = response.body();
                                appUpdate.setResponseCode(response.code());
                                appUpdate.setMessage(LinkConfig.SUCCESS_MESSAGE);

                            } else {
                                try {

                                    // Any other code with a body is replaced by an empty AppUpdate
                                    // carrying that code and the value of the "message" response
                                    // header, which may be null.
                                    appUpdate = new AppUpdate();

                                    appUpdate.setResponseCode(response.code());
                                    appUpdate.setMessage(response.headers().get("message"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        appUpdateMutableLiveData.setValue(appUpdate);

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUpdate appUpdate = new AppUpdate();
                        // 800 marks a failure that produced no HTTP response object for this
                        // observer. The message only names the exception kind, checked in the
                        // order HttpException, UnknownHostException, then ConnectException.
                        appUpdate.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            appUpdate.setMessage("HttpException");
                        } else if (e instanceof UnknownHostException) {
                            appUpdate.setMessage("UnknownHostException");
                        } else if (e instanceof ConnectException) {
                            appUpdate.setMessage("ConnectException");
                        } else {
                            appUpdate.setMessage("Unknown Exception");
                        }
                        appUpdateMutableLiveData.setValue(appUpdate);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return appUpdateMutableLiveData;
    }
}
