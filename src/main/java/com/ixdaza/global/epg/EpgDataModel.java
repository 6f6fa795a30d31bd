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

/**
 * Lazily created singleton. It keeps no request state, so every call builds its own request and
 * LiveData.
 */
public class EpgDataModel {
    private static EpgDataModel epgDataModel;

    private EpgDataModel() {
    }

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

        // A new LiveData is made per call. Only observers of this returned object get the result.
        MutableLiveData<EpgResponseData> liveData = new MutableLiveData<>();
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

                        // The call returns Response, so non-2xx replies arrive here rather than in
                        // onError. For any code other than CODE_SUCCESS the result carries only
                        // the code, with no list and no message.
                        EpgResponseData epgRealmList = null;
                        RealmList<EPG> epgs_res_list = new RealmList<>();
                        if (listResponse.code() == LinkConfig.CODE_SUCCESS) {


                            //资料获取成功，处理返回的频道信息列表数据
                            epgRealmList = new EpgResponseData();
                            // The body is read only on the success path.
                            epgs_res_list.addAll(listResponse.body());
                            epgRealmList.setEpgRealmList(epgs_res_list);
                            epgRealmList.setResponsecode(listResponse.code());
                            epgRealmList.setMessage(LinkConfig.SUCCESS_MESSAGE);
                        } else {
                            //资料获取失败，显示失败信息
                            try {
                                epgRealmList = new EpgResponseData();
                                epgRealmList.setResponsecode(listResponse.code());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        liveData.setValue(epgRealmList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EpgResponseData epgs_message = new EpgResponseData();
                        // onError always reports code 800. The message is what tells the failure
                        // kinds apart.
                        epgs_message.setResponsecode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            epgs_message.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            epgs_message.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            epgs_message.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            epgs_message.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            // Any throwable not matched above gets the internal-server message.
                            epgs_message.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        liveData.setValue(epgs_message);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }
}
