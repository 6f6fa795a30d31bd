/*
 * Reads the stored login for a user id (empty when nobody is signed in), asks SplashViewModel for
 * version data for this build and waits on its observer. On failure the error text is shown and
 * the screen stays. On success the update flag is set, the stored AppUpdate is replaced and the
 * channels screen opens. The Realm instance from onCreate is used again inside the observer.
 */
package com.ixdaza.global.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.ixdaza.global.BuildConfig;
import com.ixdaza.global.R;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.utils.LinkConfig;

import io.realm.Realm;

/**
 * Launcher: asks for the app's version data, stores the AppUpdate (flagged when its lastModified
 * differs from the stored one) and opens the channels.
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Realm realm = Realm.getDefaultInstance();
        LoginData loginData = realm.where(LoginData.class).findFirst();
        String userId = loginData != null ? loginData.getUserInfo().getUserId() : "";
        SplashViewModel splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        splashViewModel.getAppUpdateData(String.valueOf(BuildConfig.VERSION_CODE), userId, LinkConfig.APP_PLATFORM, LinkConfig.APP_NAME);
        splashViewModel.sendAppUpdateDataObserver().observe(this, appUpdate -> {
            if (appUpdate == null || appUpdate.getResponseCode() != LinkConfig.CODE_SUCCESS) {
                ((TextView) findViewById(R.id.splash_message)).setText(LinkConfig.ERROR_API);
                return;
            }
            AppUpdate stored = realm.where(AppUpdate.class).findFirst();
            // Stored lastModified 5 and new 5 gives false; new 6, or no stored row, gives true.
            appUpdate.setUpdateAvailable(stored == null || stored.getLastModified() != appUpdate.getLastModified());
            realm.executeTransaction(r -> {
                // Clearing every row before inserting keeps at most one AppUpdate, which findFirst
                // above relies on.
                r.delete(AppUpdate.class);
                r.insertOrUpdate(appUpdate);
            });
            startActivity(new Intent(this, ChannelsActivity.class));
            finish();
        });
    }
}
