/*
 * Gives the UI access to EPG results: getChannelEpg starts a fetch through the shared EpgDataModel
 * and keeps the LiveData it returns, and sendChannelEpgToObserver hands that LiveData to
 * observers.
 */
package com.ixdaza.global.epg;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixdaza.global.entity.channel.EpgResponseData;

/**
 * @Describe 有关直播频道EPG信息获取VIewModel
 */
public class EpgViewModel extends AndroidViewModel {
    private LiveData<EpgResponseData> epgLiveData;

    /**
     *  构造器
     * @param application the application
     */
    public EpgViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取频道信息的EPG
     */
    public void getChannelEpg(String url) {
        // Each call replaces the stored LiveData, so observers attached to an earlier one receive
        // no later results.
        epgLiveData=EpgDataModel.getInstance().getChannelEpgFromServer(url);
    }

    /**
     * 监听返回的数据
     */
    public LiveData<EpgResponseData> sendChannelEpgToObserver(){
        // This returns null until getChannelEpg has been called, so call getChannelEpg first.
        return epgLiveData;
    }
}
