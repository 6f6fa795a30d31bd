package com.ixdaza.global.splash;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixdaza.global.entity.AppUpdate;

/**
 * Holds the LiveData of the latest update check for the splash screen.
 */
public class SplashViewModel extends AndroidViewModel {

    private LiveData<AppUpdate> appUpdateMutableLiveData;

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Starts a new check and replaces the held LiveData, so observers attached to an earlier one
     * get no later results.
     */
    public void getAppUpdateData(String appVersionCode, String userId, String appPlatform, String appName) {
        appUpdateMutableLiveData = SplashScreenDataModel.getInstance().sendAppUpdateData(appVersionCode, userId, appPlatform, appName);
    }

    /**
     * Returns null until getAppUpdateData has been called at least once.
     */
    public LiveData<AppUpdate> sendAppUpdateDataObserver() {
        return appUpdateMutableLiveData;
    }
}
