/*
 * Fetches a channel's EPG list from a caller-supplied URL and delivers the outcome as LiveData.
 * getChannelEpgFromServer builds the request from ApiManager's adapter, runs it on an IO thread
 * and handles the result on the main thread. A success, a non-success status code or a thrown
 * error each becomes an EpgResponseData, which is set on the returned LiveData. One shared
 * instance is created lazily by getInstance.
 */
package com.ixdaza.global.epg;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixdaza.global.entity.channel.EPG;
import com.ixdaza.global.entity.channel.EpgResponseData;
import com.ixdaza.global.utils.ApiManager;
import com.ixdaza.global.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmList;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public class EpgDataModel {
    private static EpgDataModel epgDataModel;

    private EpgDataModel() {
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static EpgDataModel getInstance() {
        if (epgDataModel == null) {
            epgDataModel = new EpgDataModel();
        }
        return epgDataModel;
    }


    /**
     * 从给定的url获取频道EPG
     *
     * @param url EPG地址
     */
    public LiveData<EpgResponseData> getChannelEpgFromServer(String url) {

        // Each call makes its own LiveData, which is returned at once with no value and is filled
        // when the request finishes.
        MutableLiveData<EpgResponseData> liveData = new MutableLiveData<>();
        // The Retrofit implementation of EpgInterface is created anew on every call.
        ApiManager.getAdapter().create(EpgInterface.class)
                .getChannelEPG(url)
                .subscribeOn(Schedulers.io())      //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())        // 在主线程回调结果
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<EPG>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<List<EPG>> listResponse) {

                        EpgResponseData epgResponseData = null;
                        RealmList<EPG> epgList = new RealmList<>();
                        // Only a status equal to LinkConfig.CODE_SUCCESS counts as success; any
                        // other status produces data that holds only the code, with no list and no
                        // message.
                        if (listResponse.code() == LinkConfig.CODE_SUCCESS) {


                            //资料获取成功，处理返回的频道信息列表数据
                            epgResponseData = new EpgResponseData();
                            // The response body is copied into a RealmList because that is the
                            // list type EpgResponseData stores.
                            epgList.addAll(listResponse.body());
                            epgResponseData.setEpgRealmList(epgList);
                            epgResponseData.setResponsecode(listResponse.code());
                            epgResponseData.setMessage(LinkConfig.SUCCESS_MESSAGE);
                        } else {
                            //资料获取失败，显示失败信息
                            try {
                                epgResponseData = new EpgResponseData();
                                epgResponseData.setResponsecode(listResponse.code());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // setValue is allowed here because observeOn has moved this callback to
                        // the main thread, which setValue requires.
                        liveData.setValue(epgResponseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EpgResponseData errorData = new EpgResponseData();
                        // Every thrown error gets code 800, which lies outside the HTTP status
                        // range, so observers can tell it apart from a server status; the message
                        // is then chosen by the exception type.
                        errorData.setResponsecode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            errorData.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            errorData.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            errorData.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            errorData.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            // Any error type not matched above falls back to the internal-server
                            // message.
                            errorData.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        liveData.setValue(errorData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The LiveData is returned before the request completes, so observers must wait for a
        // value to arrive.
        return liveData;
    }
}
