package com.ixdaza.global;

import android.app.Application;

import io.realm.Realm;

/**
 * The app's Application class, named in the manifest. It sets up Realm before any screen calls
 * Realm.getDefaultInstance().
 */
public class IxdazaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
