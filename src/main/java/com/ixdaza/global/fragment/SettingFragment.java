/*
 * Runs a settings screen as an activity. Four tab buttons swap profile, genre-subscription,
 * language and concurrent-device fragments into one frame, and a session-expiry flow logs the user
 * in again and may switch their region. The tab state lives in each button's selected flag and
 * background, and every button has a focus listener and a click listener that keep them in step. A
 * sticky SessionTimeOut event opens showDialog. Its Re-Login button runs auto-login and then a
 * Firebase token registration, which observerForFirebaseResponse handles by reopening the dialog,
 * restarting ChannelsActivity, or fetching agreement HTML for openRegionChangeLinkDialog. The
 * Realm instance and the loginData opened in onCreate are shared by all these paths, and the
 * instance is closed in onDestroy.
 */
package com.ixdaza.global.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdaza.global.R;
import com.ixdaza.global.channel.ChannelViewModel;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.RegionChange;
import com.ixdaza.global.entity.SessionTimeOut;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.login.FirebaseTokenRegister;
import com.ixdaza.global.entity.login.Links;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.login.UserInfo;
import com.ixdaza.global.login.LoginViewModel;
import com.ixdaza.global.utils.LinkConfig;
import com.ixdaza.global.utils.NetworkUtil;

import io.realm.Realm;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends FragmentActivity {
    /**
     * The tab buttons are bound by ButterKnife in onCreate. Every listener below sets exactly one
     * of them selected and clears the other three, so at most one tab counts as active at a time.
     */
    @BindView(R.id.btn_profile)
    Button profileButton;
    @BindView(R.id.btn_genre)
    Button genreButton;
    @BindView(R.id.btn_language)
    Button languageButton;
    @BindView(R.id.btn_devices)
    Button devicesButton;
    /**
     * Opened with Realm.getDefaultInstance in onCreate and closed in onDestroy. Every transaction
     * in the dialogs runs on it, so none may run after onDestroy.
     */
    Realm realm;
    /**
     * Holds the first stored LoginData row, which is null when no row exists. A successful
     * Re-Login replaces it with the object the server returned. The region-change and restart
     * paths then persist whichever object is held at that time.
     */
    LoginData loginData;
    /**
     * Assigned only in showDialog's auto-login success path. The Agree handler in
     * openRegionChangeLinkDialog reads it, so that dialog must be reached through showDialog and
     * then observerForFirebaseResponse, which is the only caller here.
     */
    LoginViewModel loginViewModel;
    /**
     * Takes the href of the first link whose rel matches "agreement-link", ignoring case. When no
     * link matches, it keeps its earlier value, which starts as null.
     */
    String agreementLink;
    /**
     * Created when Agree is pressed. It is closed either by the region-change observer or by the
     * agreement dialog's dismiss listener.
     */
    ProgressDialog progressDialog;

    /**
     * As a sticky, main-thread subscriber, this also receives a SessionTimeOut that was posted
     * while the activity was stopped, once onStart registers again. Removing the sticky event
     * afterwards stops it from being delivered again at the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SessionTimeOut event) {
        if (event != null) {
            try {
                // Any exception from building or showing the dialog is only printed, so the sticky
                // event is still removed below.
                showDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events arrive only while the activity
        // is started. Sticky events posted in between are delivered on the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate. Callbacks that still touch realm must not fire
        // after this point.
        realm.close();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();
        // findFirst returns null when no LoginData is stored. Later code reads through this field
        // without checking.
        loginData = realm.where(LoginData.class).findFirst();
        // The screen opens on the profile tab, with focus, selection and fragment all in place
        // before any listener is attached.
        profileButton.requestFocus();
        profileButton.setSelected(true);

        // The "profile" tag is what the profile focus listener looks up to tell whether this
        // fragment is already in the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new ProfileFragment(), "profile").commit();
        // Clicking always replaces the frame with a fresh ProfileFragment, even when the profile
        // tab is already shown. Unlike the other tabs, it has no network check.
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileButton.setSelected(true);
                genreButton.setSelected(false);
                languageButton.setSelected(false);
                devicesButton.setSelected(false);
                // A clicked tab takes channel_time_selected straight away, and the other three go
                // back to profile_button_selector.
                profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new ProfileFragment(), "profile").commit();
            }
        });
        // Pointing the leftmost and rightmost tabs' next focus at themselves stops directional
        // navigation from leaving the tab row at either end.
        profileButton.setNextFocusLeftId(profileButton.getId());
        devicesButton.setNextFocusRightId(devicesButton.getId());
        // On gaining focus, this listener selects the tab, resets all four backgrounds to
        // profile_button_selector, and adds a fragment only when none with its tag is attached.
        // Moving focus back onto the tab already shown therefore doesn't rebuild it. On losing
        // focus, a tab that is still selected switches to channel_time_selected, so the active tab
        // stays marked while focus moves into the content.
        profileButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    profileButton.setSelected(true);
                    genreButton.setSelected(false);
                    languageButton.setSelected(false);
                    devicesButton.setSelected(false);
                    ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
                    languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    // The tag lookup only finds the fragment currently in the frame, because
                    // replace without a back stack removes the old one. For example, if focus goes
                    // profile, then genre, then profile, "profile" is no longer found and a new
                    // ProfileFragment is created.
                    if (profileFragment == null) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new ProfileFragment(), "profile").commit();

                    }
                } else {
                    if (profileButton.isSelected())
                        profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                }
            }
        });

        // The genre and devices tabs check the network before the tag. When offline, they show the
        // toast even if their fragment is already shown.
        genreButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    profileButton.setSelected(false);
                    genreButton.setSelected(true);
                    languageButton.setSelected(false);
                    devicesButton.setSelected(false);
                    GenreSubscriptionFragment genreSubscriptionFragment = (GenreSubscriptionFragment) getSupportFragmentManager().findFragmentByTag("genre");
                    genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    // When offline, the tab is still marked selected while the frame keeps the
                    // previous fragment.
                    if (NetworkUtil.isConnected(SettingFragment.this)) {
                        if (genreSubscriptionFragment == null) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new GenreSubscriptionFragment(), "genre").commit();
                        }
                    } else {
                        Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (genreButton.isSelected())
                        genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                }
            }
        });

        // The language tab checks the tag first, so focusing it while its fragment is already
        // shown does nothing, online or offline.
        languageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    profileButton.setSelected(false);
                    genreButton.setSelected(false);
                    languageButton.setSelected(true);
                    devicesButton.setSelected(false);
                    languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    LanguageFragment languageFragment = (LanguageFragment) getSupportFragmentManager().findFragmentByTag("language");
                    if (languageFragment == null) {
                        if (NetworkUtil.isConnected(SettingFragment.this)) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new LanguageFragment(), "language").commit();
                        } else {
                            Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (languageButton.isSelected())
                        languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                }
            }
        });

        devicesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    profileButton.setSelected(false);
                    genreButton.setSelected(false);
                    languageButton.setSelected(false);
                    devicesButton.setSelected(true);
                    devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                    // The devices tab uses the tag "device" in both its focus and click listeners.
                    ConcurrentDeviceFragment concurrentDeviceFragment = (ConcurrentDeviceFragment) getSupportFragmentManager().findFragmentByTag("device");
                    if (NetworkUtil.isConnected(SettingFragment.this)) {
                        if (concurrentDeviceFragment == null) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new ConcurrentDeviceFragment(), "device").commit();
                        }
                    } else {
                        Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (devicesButton.isSelected())
                        devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                }
            }
        });

        // Like the profile click, this always commits a new fragment when online, whether or not
        // the genre tab is already shown.
        genreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileButton.setSelected(false);
                genreButton.setSelected(true);
                languageButton.setSelected(false);
                devicesButton.setSelected(false);
                profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                if (NetworkUtil.isConnected(SettingFragment.this)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new GenreSubscriptionFragment(), "genre").commit();
                } else {
                    Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same sequence as the genre click, with the "language" tag and a network check before
        // replacing.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileButton.setSelected(false);
                genreButton.setSelected(false);
                languageButton.setSelected(true);
                devicesButton.setSelected(false);
                profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));
                if (NetworkUtil.isConnected(SettingFragment.this)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new LanguageFragment(), "language").commit();
                } else {
                    Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same sequence again, with the "device" tag for the concurrent-device fragment.
        devicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileButton.setSelected(false);
                genreButton.setSelected(false);
                languageButton.setSelected(false);
                devicesButton.setSelected(true);
                profileButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                genreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                languageButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_button_selector));
                devicesButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_time_selected));

                if (NetworkUtil.isConnected(SettingFragment.this)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, new ConcurrentDeviceFragment(), "device").commit();
                } else {
                    Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the agreement HTML in a full-screen, transparent, cancelable dialog. Agree is the only
     * way to commit the region change; closing the dialog any other way goes through the dismiss
     * listener at the end.
     */
    public void openRegionChangeLinkDialog(String html) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_terms_and_condition);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final ProgressBar progressBar;
        Button agreeButton;
        WebView webView;
        progressBar = (ProgressBar) dialog.findViewById(R.id.termsProgress);
        agreeButton = (Button) dialog.findViewById(R.id.btnAgree);
        // Agree starts disabled and onPageFinished enables it, so the page must finish loading
        // before the terms can be accepted.
        agreeButton.setEnabled(false);
        webView = (WebView) dialog.findViewById(R.id.termsConditionWebView);
        // JavaScript is turned on so that scripts embedded in the agreement HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The HTML is loaded as it is, not URL-encoded, so '%', '#' and non-ASCII text show as
        // written. Relative links in it have no base URL to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hiding the progress bar and enabling Agree happen together once the page has
                // loaded.
                progressBar.setVisibility(View.GONE);
                agreeButton.setEnabled(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agree's own dismiss leaves out the listener below, whose message would otherwise
                // arrive after progressDialog is shown and close it at once.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                // The progress dialog is not cancelable, so it stays up until the observer or the
                // dismiss listener closes it.
                progressDialog = new ProgressDialog(SettingFragment.this);
                progressDialog.setMessage("Switching Location. Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The request uses the userId, jwt and appkey held in loginData at click time,
                // which after Re-Login come from the auto-login response.
                loginViewModel.getRegionSuccessResoponse(loginData.getUserInfo().getUserId(), loginData.getJwt(), loginData.getAppkey());
                // The observer is tied to this activity's lifecycle. Only a success code writes to
                // Realm and leaves the screen; a null change is ignored.
                loginViewModel.sendRegionChangeSuccessToObserver().observe(SettingFragment.this, new Observer<RegionChange>() {
                    @Override
                    public void onChanged(@Nullable final RegionChange change) {
                        if (change != null) {
                            if (change.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                // The edits happen inside the write transaction because Realm only
                                // allows a managed object to change inside one.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // The last-modified value is copied only when an AppUpdate
                                        // row already exists; none is created here.
                                        AppUpdate appUpdate = realm.where(AppUpdate.class).findFirst();
                                        if (appUpdate != null) {
                                            appUpdate.setLastModified(change.getLastModified());
                                            realm.insertOrUpdate(appUpdate);
                                        }
                                        // The balance passes through its string form into
                                        // Double.valueOf, so a value such as 12.5 becomes "12.5"
                                        // and comes back as 12.5. A form that isn't a number would
                                        // throw NumberFormatException inside the transaction.
                                        String userBalance = String.valueOf(change.getUserInfo().getUserBalance());
                                        String currnecyCode = change.getUserInfo().getCurrency().getCurrencyCode();
                                        String symbol = change.getUserInfo().getCurrency().getSymbol();
                                        // loginData's own UserInfo takes the new balance and
                                        // currency; other fields keep their values.
                                        UserInfo userInfo = loginData.getUserInfo();
                                        if (userInfo != null) {
                                            userInfo.setUserBalance(Double.valueOf(userBalance));
                                            userInfo.getCurrency().setCurrencyCode(currnecyCode);
                                            userInfo.getCurrency().setSymbol(symbol);
                                            realm.insertOrUpdate(userInfo);
                                        }
                                        // loginData is written even when it has no UserInfo, so
                                        // the other stored fields stay current.
                                        realm.insertOrUpdate(loginData);
                                    }
                                });
                                // The progress dialog closes before loginData is written a second
                                // time and the screen changes.
                                progressDialog.dismiss();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.insertOrUpdate(loginData);
                                    }
                                });
                                // NEW_TASK together with CLEAR_TOP brings up ChannelsActivity and
                                // closes any activities above an existing instance in its task.
                                // finish then removes this screen as well.
                                Intent intent = new Intent(SettingFragment.this, ChannelsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                // On a failure code, the progress dialog closes and the server's
                                // message is shown. Nothing is written to Realm.
                                progressDialog.dismiss();
                                Toast.makeText(SettingFragment.this, change.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        // This covers dismissal by back or by a touch outside. It closes a progress dialog that is
        // still showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Handles the result of the Firebase token registration started in showDialog. Success leads
     * either to the region-change agreement or to a restart of ChannelsActivity, and failure
     * reopens the session dialog.
     */
    public void observerForFirebaseResponse(LoginViewModel loginViewModel) {
        loginViewModel.sendFirebaseResponseToObserver().observe(this, new Observer<FirebaseTokenRegister>() {
            @Override
            public void onChanged(@Nullable FirebaseTokenRegister firebaseData) {
                if (firebaseData != null) {
                    if (firebaseData.getResponseCode() == LinkConfig.CODE_SUCCESS) {

                        // The region-change flag comes from the loginData returned by auto-login,
                        // since showDialog replaces the field before calling here.
                        if (loginData.getRegionChange()) {
                            Toast.makeText(SettingFragment.this, "Location has been changed", Toast.LENGTH_SHORT).show();
                            // The loop stops at the first matching link. If none matches,
                            // agreementLink keeps whatever value it had before.
                            for (Links links : loginData.getLinks()) {
                                if (links.getRel().equalsIgnoreCase("agreement-link")) {
                                    agreementLink = links.getHref();
                                    break;
                                }
                            }

                            // ViewModelProviders scopes the view model to this activity, so this
                            // is the same LoginViewModel instance that showDialog stored in the
                            // field.
                            LoginViewModel loginDetailsViewModel = ViewModelProviders.of(SettingFragment.this).get(LoginViewModel.class);
                            loginDetailsViewModel.getRegionChangeResoponse(agreementLink, loginData.getJwt(), loginData.getAppkey());
                            loginDetailsViewModel.sendRegionChangeResponseToObserver().observe(SettingFragment.this, new Observer<ThirdPartyLink>() {
                                @Override
                                public void onChanged(@Nullable final ThirdPartyLink link) {
                                    if (link != null) {
                                        if (link.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                            // The HTML text of the agreement is passed straight to
                                            // the dialog, which loads it as-is.
                                            openRegionChangeLinkDialog(link.getText());
                                        }
                                    }
                                }
                            });
                        } else {
                            // When firebaseData.isValid() returns false, this branch neither
                            // writes nor navigates.
                            if (firebaseData.isValid()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // The refreshed loginData is stored before
                                        // ChannelsActivity starts, so the next screen reads the
                                        // new session.
                                        realm.insertOrUpdate(loginData);
                                    }
                                });


                                Intent intent = new Intent(SettingFragment.this, ChannelsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                SettingFragment.this.startActivity(intent);
                                SettingFragment.this.finish();


                            }
                        }

                    } else {
                        // A failure code reopens the session dialog, so the user can try Re-Login
                        // again.
                        showDialog();
                    }

                }
            }
        });
    }

    /**
     * Builds the session-expired dialog. It is not cancelable, so back can't close it and Re-Login
     * is the only way out.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_up_message_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.error_message);
        TextView textViewTitle = (TextView) dialog.findViewById(R.id.erro_title);
        Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
        ImageView errorIcon = (ImageView) dialog.findViewById(R.id.error_icon);
        textViewTitle.setText(getResources().getString(R.string.txt_session_title));
        textView.setText(getResources().getString(R.string.txt_session_message));
        // The close button is relabelled "Re-Login" because pressing it starts auto-login rather
        // than just closing.
        btnClose.setText("Re-Login");
        errorIcon.setBackgroundResource(R.drawable.session_error);
        dialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the network check. When offline, only the toast appears
                // and nothing here reopens the dialog.
                dialog.dismiss();

                if (NetworkUtil.isConnected(SettingFragment.this)) {
                    final ChannelViewModel channelViewModel = ViewModelProviders.of(SettingFragment.this).get(ChannelViewModel.class);
                    // Auto-login uses the stored autoLoginToken rather than the jwt, together with
                    // the userId and appkey from the current loginData.
                    channelViewModel.getAutoLoginSuccessData(loginData.getUserInfo().getUserId(), loginData.getAutoLoginToken(), loginData.getAppkey());
                    channelViewModel.sendAutoLoginSuccessDataToObserver().observe(SettingFragment.this, new Observer<LoginData>() {
                        @Override
                        public void onChanged(@Nullable LoginData loginData) {
                            // The callback parameter hides the field of the same name. This
                            // loginData is the server response, not the stored row.
                            if (loginData.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                // Storing the response in the field makes later requests and Realm
                                // writes use its jwt, appkey and flags.
                                SettingFragment.this.loginData = loginData;
                                if (loginData.getGivenAccess() && loginData.getVerified()) {
                                    // A new random UUID is sent as the unique key with each
                                    // registration.
                                    String mUniqueKey = UUID.randomUUID().toString();
                                    loginViewModel = ViewModelProviders.of(SettingFragment.this).get(LoginViewModel.class);
                                    // The appkey is read through the field, which by this point
                                    // refers to the same response object as the parameter.
                                    loginViewModel.setFirebaseToken(loginData.getUserInfo().getUserId(), mUniqueKey, loginData.getJwt(), SettingFragment.this.loginData.getAppkey());
                                    // LiveData passes its current value to a newly added observer,
                                    // so a response that arrives before this call is still
                                    // handled.
                                    observerForFirebaseResponse(loginViewModel);

                                } else {
                                    // When the account lacks access or verification, the server's
                                    // message is shown and no Firebase registration is attempted.
                                    Toast.makeText(SettingFragment.this, loginData.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                } else {
                    Toast.makeText(SettingFragment.this, "Internet is not available. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
