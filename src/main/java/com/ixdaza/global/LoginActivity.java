/*
 * Runs the sign-in screen: email and password login, and Facebook or Google sign-up through a
 * device-code flow. A successful password login registers a random token with the server through
 * LoginViewModel. The reply then leads to one of three places: the region-change agreement, genre
 * selection for first-time users, or ChannelsActivity. For social sign-up, a device code is
 * requested and the user code is shown in a dialog. A shared Handler then polls every five seconds
 * until a token arrives; the token is stored in Realm, the profile is fetched, and a sign-up
 * dialog opens prefilled with the profile's name and email. The fields loginData, realm, handler,
 * deviceCodeDialog and the social* values are shared across these callbacks, so onCreate must set
 * up realm, viewModel and handler before any click handler runs.
 */
package com.ixdaza.global;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixdaza.global.categoryselection.GenreSelectionFragment;
import com.ixdaza.global.channel.ChannelViewModel;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.RegionChange;
import com.ixdaza.global.entity.RegisterData;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.ChannelResponse;
import com.ixdaza.global.entity.channel.PurchaseInfo;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.facebooklogin.FacebookAccessToken;
import com.ixdaza.global.entity.facebooklogin.FacebookLoginStatus;
import com.ixdaza.global.entity.facebooklogin.FacebookLoginToken;
import com.ixdaza.global.entity.gmaillogin.GmailAccessToken;
import com.ixdaza.global.entity.gmaillogin.GmailCodeMain;
import com.ixdaza.global.entity.gmaillogin.GmailUserData;
import com.ixdaza.global.entity.login.FirebaseTokenRegister;
import com.ixdaza.global.entity.login.Links;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.login.UserInfo;
import com.ixdaza.global.login.LoginViewModel;
import com.ixdaza.global.utils.LinkConfig;
import com.ixdaza.global.utils.NetworkUtil;

import io.realm.Realm;

import java.util.UUID;

import static com.ixdaza.global.utils.LinkConfig.APP_NAME;
import static com.ixdaza.global.utils.LinkConfig.APP_PLATFORM;
import static com.ixdaza.global.utils.LinkConfig.CODE_SUCCESS;

public class LoginActivity extends FragmentActivity {
    @BindView(R.id.edt_email)
    EditText mEmailEditText;

    @BindView(R.id.edt_password)
    EditText mPasswordEditText;

    @BindView(R.id.btn_signIn)
    Button mSignInButton;

    @BindView(R.id.btn_signup)
    Button mSignUpButton;

    /**
     * Obtained with ViewModelProviders.of(this), so the later
     * ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class) calls return this same
     * instance.
     */
    LoginViewModel viewModel;

    @BindView(R.id.progress_layout)
    View mProgressView;

    /**
     * Kept after a sign-in attempt so the "internet" retry button in showDialog can resend the
     * same credentials.
     */
    String emailInput;
    String passwordInput;

    /**
     * Starts as the first LoginData row in Realm, or null if there is none. Each login or
     * auto-login reply replaces it; the Firebase, region-change and session code all read the user
     * id, JWT and app key from it.
     */
    LoginData loginData;
    Realm realm;
    /**
     * Set to the href of the first link whose rel is "agreement-link"; if no link matches, it
     * keeps its previous value.
     */
    String agreementLink;
    ProgressDialog progressDialog;
    InputMethodManager inputMethodManager;

    @BindView(R.id.login_fb)
    LinearLayout mFacebookLoginLayout;

    @BindView(R.id.login_google)
    LinearLayout login_google;

    /**
     * One handler serves both device-code polls, so a single removeCallbacksAndMessages(null)
     * clears every pending Facebook and Google poll at once.
     */
    Handler handler;
    /**
     * The dialog showing the current user code; it is replaced whenever a new code arrives and is
     * dismissed by the cross button or by a successful poll.
     */
    Dialog deviceCodeDialog;
    /**
     * In milliseconds; used both as the wait before the first poll and as the gap between later
     * polls.
     */
    private final int FIVE_SECONDS = 5000;
    /**
     * Read from the "from" intent extra; the value "first" makes back close this activity at once.
     */
    String launchSource;
    boolean backPressedOnce = false;
    /**
     * Filled by getFacebookUserData or getGmailUserData and read by showSignupDialog; socialUserId
     * starts as "" rather than null.
     */
    String socialUserName;
    String socialEmail;
    String socialUserId = "";
    String socialPictureUrl;

    /**
     * Asks the view model for a token for this device code and observes the reply. Polling ends
     * only on a CODE_SUCCESS reply with a non-null access token: the code dialog closes, pending
     * polls are cleared, the token is saved and the profile is requested. Any other reply leaves
     * the poll scheduled, so the next tick asks again.
     */
    private void checkFacebookLoginStatus(final String deviceCode) {
        viewModel.getFacebookAccessToken(deviceCode);
        viewModel.sendAccessTokenToObserver().observe(this, new Observer<FacebookAccessToken>() {
            @Override
            public void onChanged(final FacebookAccessToken response) {
                if (response != null && response.getResponseCode() == CODE_SUCCESS && response.getAccessToken() != null) {
                    if (deviceCodeDialog != null) {
                        deviceCodeDialog.dismiss();
                    }
                    // Clears the pending poll runnables on the shared handler, so no further token
                    // checks are posted.
                    handler.removeCallbacksAndMessages(null);
                    // The token is kept in Realm so the Facebook click handler in onCreate finds
                    // it with findFirst() on a later click and looks the profile up with it.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(response);
                        }
                    });

                    // Stays visible while the profile is fetched; getFacebookUserData hides it
                    // when the profile reply succeeds.
                    mProgressView.setVisibility(View.VISIBLE);
                    getFacebookUserData(response.getAccessToken());
                }
            }
        });
    }


    /**
     * Works like checkFacebookLoginStatus, but for the Google device flow; after storing the token
     * it looks the profile up with the ID token rather than the access token.
     */
    private void checkGmailLoginStatus(final String deviceCode) {
        viewModel.getGmailDeviceAccessToken(deviceCode);

        viewModel.sendGmailDeviceAccessTokenToObserver().observe(this, new Observer<GmailAccessToken>() {
            @Override
            public void onChanged(final GmailAccessToken response) {
                if (response != null && response.getResponseCode() == CODE_SUCCESS && response.getAccessToken() != null) {
                    if (deviceCodeDialog != null) {
                        deviceCodeDialog.dismiss();
                    }
                    handler.removeCallbacksAndMessages(null);
                    // Stored so attemptGmailLogin finds it with findFirst() and looks the profile
                    // up with it instead of requesting a new device code.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(response);
                        }
                    });
                    getGmailUserData(response.getIdToken());
                }
            }
        });
    }

    /**
     * Returns true only when Play services reports SUCCESS. For an error the user can resolve, it
     * shows the library's error dialog with request code 2404; otherwise it shows a toast and
     * finishes the activity. Both cases return false, so the Google click handler does not start a
     * login.
     */
    private boolean checkPlayServices() {
        int RC_PLAY_SERVICES_RESOLUTION = 2404;
        int resultCode;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, RC_PLAY_SERVICES_RESOLUTION)
                        .show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Requests the profile for an access token. On CODE_SUCCESS it copies name, email, id and
     * picture URL into the social fields and opens the sign-up dialog in "facebook" mode. Any
     * other reply, including null, shows the generic error through showDialog's default branch.
     */
    private void getFacebookUserData(String accessToken) {
        viewModel.getFacebookUserData(accessToken);

        viewModel.sendFacebookUserDataToObserver().observe(this, new Observer<FacebookLoginStatus>() {
            @Override
            public void onChanged(@Nullable FacebookLoginStatus response) {
                if (response != null && response.getResponseCode() == CODE_SUCCESS) {
                    mProgressView.setVisibility(View.GONE);

                    socialUserName = response.getName();
                    socialEmail = response.getEmail();
                    socialUserId = response.getId();
                    // The picture URL is read through two nested objects of the reply.
                    socialPictureUrl = response.getPicture().getData().getUrl();

                    showSignupDialog("facebook");

                } else {
                    showDialog("Unknown Error Exceptin Occured!");
                }
            }
        });

    }

    /**
     * Shows the progress view and requests the profile for a Google ID token. On CODE_SUCCESS it
     * fills the social fields and opens the sign-up dialog in "google" mode; otherwise it shows
     * the generic error dialog.
     */
    private void getGmailUserData(String idToken) {
        mProgressView.setVisibility(View.VISIBLE);
        viewModel.getGmailUserData(idToken);

        viewModel.sendGmailUserDataToObserver().observe(this, new Observer<GmailUserData>() {
            @Override
            public void onChanged(@Nullable GmailUserData response) {
                if (response != null && response.getResponseCode() == CODE_SUCCESS) {
                    mProgressView.setVisibility(View.GONE);

                    socialUserName = response.getName();
                    socialEmail = response.getEmail();

                    // The reply's sub value is used as the social user id sent with registration.
                    socialUserId = response.getSub();
                    socialPictureUrl = response.getPicture();

                    showSignupDialog("google");

                } else {
                    showDialog("Unknown Error Exceptin Occured!");
                }
            }
        });
    }

    public static final boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Starts Google sign-in. A usable stored token skips straight to the profile lookup; otherwise
     * it requests a device code, shows the user code, and starts polling with the device code.
     */
    public void attemptGmailLogin() {
        mProgressView.setVisibility(View.VISIBLE);



        // A device code is requested only when no token is stored or the stored one has a null
        // access token; a stored token goes straight to the profile lookup.
        final GmailAccessToken storedToken = realm.where(GmailAccessToken.class).findFirst();

        if (storedToken == null || storedToken.getAccessToken() == null) {
            mProgressView.setVisibility(View.VISIBLE);
            // The reply arrives through the observer below, which is added right after the
            // request.
            viewModel.getGmailDeviceCode();

            viewModel.sendGmailDeviceCodeToObserver().observe(LoginActivity.this, new Observer<GmailCodeMain>() {
                @Override
                public void onChanged(@Nullable GmailCodeMain response) {
                    if (response != null && response.getResponseCode() == CODE_SUCCESS) {
                        mProgressView.setVisibility(View.GONE);

                        // Reuses the Facebook code-dialog layout; only the notice text below
                        // differs for Google.
                        deviceCodeDialog = new Dialog(LoginActivity.this);
                        deviceCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        deviceCodeDialog.setContentView(R.layout.facebook_code_dialog_layout);
                        // Not cancelable, so back or an outside tap cannot close it; only the
                        // cross button or a successful poll dismisses it.
                        deviceCodeDialog.setCancelable(false);
                        deviceCodeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        deviceCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        deviceCodeDialog.show();

                        TextView code = deviceCodeDialog.findViewById(R.id.facebook_code);
                        TextView loginMessage = deviceCodeDialog.findViewById(R.id.login_message);

                        loginMessage.setText(getResources().getString(R.string.google_device_notice));
                        code.setText(response.getUserCode());

                        ImageButton imageButton = deviceCodeDialog.findViewById(R.id.fb_dialog_cross);
                        // Closing the dialog also clears pending polls, so no token check keeps
                        // running for a code the user abandoned.
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deviceCodeDialog.dismiss();
                                handler.removeCallbacksAndMessages(null);
                            }
                        });


                        // Polling uses the device code; the user code shown above is what the user
                        // types on the other device.
                        scheduleGmailLoginStatus(response.getDeviceCode());

                    } else if(response != null){
                        showDialog(response.getMessage());
                    }

                }
            });
        } else {
            // The stored token is reused for the profile lookup with its ID token.
            getGmailUserData(storedToken.getIdToken());
        }


    }


    /**
     * Handles the reply to the token registration; a null reply is ignored. A non-success code
     * opens the "session" dialog. On success, a region change fetches and shows the agreement
     * text. Otherwise, when response.isValid() is true, cached channel data is cleared and the
     * user goes to genre selection or ChannelsActivity.
     */
    public void observerForFirebaseResponse(LoginViewModel viewModel) {
        viewModel.sendFirebaseResponseToObserver().observe(this, new Observer<FirebaseTokenRegister>() {
            @Override
            public void onChanged(@Nullable final FirebaseTokenRegister response) {


                if (response != null) {

                    if (response.getResponseCode() == CODE_SUCCESS) {
                        if (loginData.getRegionChange()) {
                            Toast.makeText(LoginActivity.this, "Location has been changed", Toast.LENGTH_SHORT).show();

                            // The loop stops at the first link whose rel equals "agreement-link",
                            // ignoring case.
                            for (Links links : loginData.getLinks()) {
                                if (links.getRel().equalsIgnoreCase("agreement-link")) {
                                    agreementLink = links.getHref();
                                    break;
                                }
                            }

                            // Same owner and class as viewModel, so this resolves to the same
                            // LoginViewModel instance.
                            LoginViewModel regionViewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
                            regionViewModel.getRegionChangeResoponse(agreementLink, loginData.getJwt(), loginData.getAppkey());
                            regionViewModel.sendRegionChangeResponseToObserver().observe(LoginActivity.this, new Observer<ThirdPartyLink>() {
                                @Override
                                public void onChanged(@Nullable ThirdPartyLink response) {
                                    if (response != null && response.getResponseCode() == CODE_SUCCESS) {
                                        // The agreement text arrives as HTML and is shown in a
                                        // full-screen dialog whose Agree button completes the
                                        // switch.
                                        openRegionChangeLinkDialog(response.getText());
                                    }
                                }
                            });

                        } else if (response.isValid()) {
                            // Removes cached channel, purchase and user-info rows so none from an
                            // earlier session remain when the next screen starts.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.delete(ChannelResponse.class);
                                    realm.delete(ChannelMainDatum.class);
                                    realm.delete(Channel.class);
                                    realm.delete(PurchaseInfo.class);
                                    realm.delete(UserInfo.class);
                                }
                            });

                            // First-time users get the genre picker in mainFrame, with loginData
                            // passed as a parcelable argument; this branch does not write
                            // loginData to Realm here.
                            if (loginData.getFirstTime()) {
                                GenreSelectionFragment genreSelectionFragment = new GenreSelectionFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("login_data", loginData);
                                genreSelectionFragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.mainFrame, genreSelectionFragment, "genre_selection_fragment");
                                fragmentTransaction.commit();
                            } else {

                                // insertOrUpdate writes loginData together with the objects it
                                // links to, so its user info is stored again after the delete
                                // above.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.insertOrUpdate(loginData);
                                    }
                                });

                                Intent intent = new Intent(LoginActivity.this, ChannelsActivity.class);
                                // finish() removes this screen, so back from the channels screen
                                // does not return to login.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // The "session" dialog's button attempts an auto-login with the stored
                        // auto-login token.
                        showDialog("session");
                    }
                }

            }
        });

    }

    /**
     * Observes the login reply. Any non-null reply becomes loginData, even a failed one. On
     * success the user id and JWT are published as static LinkConfig values before token
     * registration; on failure the progress view hides and the server message is shown.
     */
    public void observerLoginData(LoginViewModel viewModel) {
        viewModel.sendLoginDataToObserver().observe(this, new Observer<LoginData>() {
            @Override
            public void onChanged(@Nullable LoginData loginResult) {

                if (loginResult != null) {
                    loginData = loginResult;
                    if (loginResult.getResponseCode() == CODE_SUCCESS) {
                        LinkConfig.USERID = loginResult.getUserInfo().getUserId();
                        LinkConfig.JWT = loginResult.getJwt();
                        sendFireBaseTokenToServer(loginResult);
                    } else {
                        mProgressView.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, loginResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * When launched with "from" equal to "first", back closes only this activity. Otherwise a
     * first press sets backPressedOnce and shows a hint, and a handler clears the flag 2000 ms
     * later. A second press within that time calls System.exit(0): pressing at t=0 and again at
     * t=1500 ms exits, while pressing again at t=2500 ms only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (launchSource.equalsIgnoreCase("first")) {
            this.finish();
        } else {
            if (backPressedOnce) {
                System.exit(0);
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click back again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * The order matters: views are bound before setupUI attaches listeners to them, and realm,
     * viewModel and handler are created before any click can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        ButterKnife.bind(this);
        mEmailEditText.requestFocus();
        setupUI();
        launchSource = getIntent().getStringExtra("from");


        //Creating RealM Instance
        realm = Realm.getDefaultInstance();

        viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
        // May be null when nothing is stored; the Facebook stored-token path below requires it to
        // be non-null.
        loginData = realm.where(LoginData.class).findFirst();

        handler = new Handler();

        // Reads the stored Facebook token on every click, so a token saved by an earlier poll is
        // picked up without restarting the screen.
        mFacebookLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final FacebookAccessToken storedToken = realm.where(FacebookAccessToken.class).findFirst();

                if (NetworkUtil.isConnected(LoginActivity.this)) {

                    // A stored token is reused only when its access token and loginData are both
                    // present; otherwise the device-code flow starts again.
                    if (storedToken != null && storedToken.getAccessToken() != null && loginData != null) {
                        mProgressView.setVisibility(View.VISIBLE);
                        getFacebookUserData(storedToken.getAccessToken());
                    } else {
                        mProgressView.setVisibility(View.VISIBLE);
                        //STart the facebook Login Process

                        viewModel.getFacebookDeviceCode();

                        viewModel.sendDeviceCodeToObserver().observe(LoginActivity.this, new Observer<FacebookLoginToken>() {
                            @Override
                            public void onChanged(@Nullable FacebookLoginToken response) {
                                if (response != null && response.getResponseCode() == CODE_SUCCESS) {
                                    mProgressView.setVisibility(View.GONE);

                                    deviceCodeDialog = new Dialog(LoginActivity.this);
                                    deviceCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    deviceCodeDialog.setContentView(R.layout.facebook_code_dialog_layout);
                                    deviceCodeDialog.setCancelable(false);
                                    deviceCodeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                            WindowManager.LayoutParams.WRAP_CONTENT);
                                    deviceCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    deviceCodeDialog.show();

                                    TextView code = deviceCodeDialog.findViewById(R.id.facebook_code);
                                    TextView loginMessage = deviceCodeDialog.findViewById(R.id.login_message);

                                    loginMessage.setText(getResources().getString(R.string.facebook_device_notice));
                                    code.setText(response.getUserCode());

                                    ImageButton imageButton = deviceCodeDialog.findViewById(R.id.fb_dialog_cross);
                                    imageButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deviceCodeDialog.dismiss();
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                    });

                                    // response.getCode() is the device code used for polling;
                                    // getUserCode() is the code shown to the user above.
                                    scheduleFacebookLoginStatus(response.getCode());


                                } else if(response != null){
                                    showDialog("Unknown Error Exceptin Occured!");
                                }
                            }
                        });
                    }
                } else {
                    // Without a network connection, no request is made and the generic error
                    // dialog is shown.
                    showDialog("Unknown Error Exceptin Occured!");
                }


            }
        });

        login_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Google login starts only when checkPlayServices returned true.
                if (checkPlayServices()) {
                    attemptGmailLogin();
                }
            }
        });


        if (deviceCodeDialog != null) {
            deviceCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Ends any device-code poll and releases this screen's Realm instance.
        handler.removeCallbacksAndMessages(null);
        realm.close();
        super.onDestroy();
    }

    /**
     * Shows the region-change agreement HTML in a full-screen dialog. Agree stays disabled until
     * the page finishes loading. Pressing it requests the region switch, updates the stored
     * AppUpdate and the user's balance and currency, clears cached channel rows, then opens genre
     * selection or ChannelsActivity as observerForFirebaseResponse does.
     */
    public void openRegionChangeLinkDialog(final String html) {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_terms_and_condition);
        dialog.setCancelable(true);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final ProgressBar progressBar = dialog.findViewById(R.id.termsProgress);

        final Button agreeButton = dialog.findViewById(R.id.btnAgree);
        // Enabled again only in onPageFinished, so the user cannot agree before the text has
        // loaded.
        agreeButton.setEnabled(false);
        agreeButton.requestFocus();
        agreeButton.setFocusable(true);

        WebView termsView = dialog.findViewById(R.id.termsConditionWebView);
        termsView.getSettings().setJavaScriptEnabled(true);
        // The text is passed as data, not as a URL, and as it is, not URL-encoded, so '%', '#' and
        // non-ASCII text show as written.
        termsView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        termsView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                agreeButton.setEnabled(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });


        // Dismissing the dialog first also fires its dismiss listener below, which hides
        // mProgressView.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Switching Location. Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Uses the user id, JWT and app key from the current loginData, so loginData must
                // hold a user before Agree can work.
                viewModel.getRegionSuccessResoponse(loginData.getUserInfo().getUserId(), loginData.getJwt(), loginData.getAppkey());
                viewModel.sendRegionChangeSuccessToObserver().observe(LoginActivity.this, new Observer<RegionChange>() {
                    @Override
                    public void onChanged(@Nullable final RegionChange response) {
                        if (response != null) {
                            if (response.getResponseCode() == CODE_SUCCESS) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {

                                        // The stored AppUpdate is changed only if one exists;
                                        // lastModified comes from the region reply.
                                        AppUpdate appUpdate = realm.where(AppUpdate.class).findFirst();
                                        if (appUpdate != null) {
                                            appUpdate.setLastModified(response.getLastModified());
                                            realm.insertOrUpdate(appUpdate);
                                        }

                                        String userBalance;
                                        String currencyCode;
                                        String symbol;
                                        // The balance is turned into text here and parsed back
                                        // with Double.valueOf below, so whatever getUserBalance
                                        // returns must print as a number.
                                        userBalance = String.valueOf(response.getUserInfo().getUserBalance());
                                        currencyCode = response.getUserInfo().getCurrency().getCurrencyCode();
                                        symbol = response.getUserInfo().getCurrency().getSymbol();
                                        // loginData's own UserInfo takes the new balance and
                                        // currency, so every later write of loginData keeps them.
                                        UserInfo userInfo = loginData.getUserInfo();
                                        if (userInfo != null) {
                                            userInfo.setUserBalance(Double.valueOf(userBalance));
                                            userInfo.getCurrency().setCurrencyCode(currencyCode);
                                            userInfo.getCurrency().setSymbol(symbol);

                                            realm.insertOrUpdate(userInfo);
                                        }
                                        realm.insertOrUpdate(loginData);

                                    }
                                });

                                // Closed once the balance and currency changes are written; the
                                // cleanup transaction follows.
                                progressDialog.dismiss();

                                // This also deletes the UserInfo rows just written. On the
                                // non-first-time branch, the later insertOrUpdate(loginData)
                                // writes loginData back.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.delete(ChannelResponse.class);
                                        realm.delete(ChannelMainDatum.class);
                                        realm.delete(Channel.class);
                                        realm.delete(PurchaseInfo.class);
                                        realm.delete(UserInfo.class);
                                    }
                                });


                                if (loginData.getFirstTime()) {
                                    GenreSelectionFragment genreSelectionFragment = new GenreSelectionFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("login_data", loginData);
                                    genreSelectionFragment.setArguments(bundle);
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.mainFrame, genreSelectionFragment, "genre_selection_fragment");
                                    fragmentTransaction.commit();
                                } else {

                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            realm.insertOrUpdate(loginData);
                                        }
                                    });

                                    Intent intent = new Intent(LoginActivity.this, ChannelsActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }


                            } else {
                                // A failed switch keeps the user on the login screen and shows the
                                // server's message.
                                progressDialog.dismiss();
                                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProgressView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The first check runs 5000 ms after this call. The runnable then posts itself again each
     * time, so checks follow at 10 s, 15 s and so on until removeCallbacksAndMessages(null) clears
     * the handler: on a successful poll, the cross button or onDestroy.
     */
    public void scheduleFacebookLoginStatus(final String deviceCode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkFacebookLoginStatus(deviceCode);
                handler.postDelayed(this, FIVE_SECONDS);
            }
        }, FIVE_SECONDS);
    }

    /**
     * Same repeating schedule as scheduleFacebookLoginStatus, calling checkGmailLoginStatus
     * instead.
     */
    public void scheduleGmailLoginStatus(final String deviceCode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkGmailLoginStatus(deviceCode);
                handler.postDelayed(this, FIVE_SECONDS);
            }
        }, FIVE_SECONDS);
    }

    /**
     * Registers a token only when the reply grants access and the account is verified. The token
     * is a new random UUID on each call; the app key comes from loginData, which observerLoginData
     * has just set to this reply. Otherwise the progress view hides and the server message is
     * shown.
     */
    public void sendFireBaseTokenToServer(LoginData loginResult) {

        if (loginResult.getGivenAccess() && loginResult.getVerified()) {

            //Generate firebsae token
            String firebaseToken = UUID.randomUUID().toString();

            viewModel.setFirebaseToken(loginResult.getUserInfo().getUserId(), firebaseToken, loginResult.getJwt(), loginData.getAppkey());
            observerForFirebaseResponse(viewModel);

        } else {
            mProgressView.setVisibility(View.GONE);
            Toast.makeText(this, loginResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Attaches the sign-in and sign-up listeners; it needs the ButterKnife-bound buttons, so it
     * runs after bind in onCreate.
     */
    public void setupUI() {


        mSignInButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        emailInput = mEmailEditText.getText().toString();
                        passwordInput = mPasswordEditText.getText().toString();

                        // Checks both fields empty first so the message names the right field. A
                        // whitespace-only value is not empty and is sent as typed.
                        if (emailInput.equalsIgnoreCase("") && passwordInput.equalsIgnoreCase("")) {
                            Toast.makeText(LoginActivity.this, "Fields cannot be empty.", Toast.LENGTH_SHORT).show();
                        } else if (emailInput.equalsIgnoreCase("")) {
                            Toast.makeText(LoginActivity.this, "Email cannot be empty.", Toast.LENGTH_SHORT).show();

                        } else if (passwordInput.equalsIgnoreCase("")) {
                            Toast.makeText(LoginActivity.this, "Password cannot be empty.", Toast.LENGTH_SHORT).show();
                        } else {

                            if (NetworkUtil.isConnected(LoginActivity.this)) {

                                // The observer is added right after the request, and the progress
                                // view stays visible until a reply hides it or navigation leaves
                                // the screen.
                                viewModel.setLoginDataLiveData(emailInput, passwordInput, APP_NAME, APP_PLATFORM);
                                observerLoginData(viewModel);
                                mProgressView.setVisibility(View.VISIBLE);

                            } else {
                                showDialog("internet");
                            }

                            // The keyboard is hidden whether or not a request was sent; any
                            // failure is only printed.
                            try {
                                inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "normal" mode leaves the name and email fields editable and registers the user
                // as "inapp".
                showSignupDialog("normal");

            }
        });


    }

    /**
     * Builds a fixed, non-cancelable message dialog. The keys "internet", "session" and "signup"
     * pick preset texts; any other string is shown as the message itself under an "Unknown
     * Exception!!" title. The close button's action is keyed the same way.
     */
    public void showDialog(String action) {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_up_message_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView website;
        TextView errorMessage;
        TextView errorTitle;
        TextView errorSubtitle;
        Button btnClose;
        ImageView errorIcon;

        website = dialog.findViewById(R.id.website);
        errorMessage = dialog.findViewById(R.id.error_message);
        errorTitle = dialog.findViewById(R.id.erro_title);
        errorSubtitle = dialog.findViewById(R.id.error_subtitle);
        btnClose = dialog.findViewById(R.id.btn_close);
        errorIcon = dialog.findViewById(R.id.error_icon);

        // action must not be null, because a switch on a null String throws NullPointerException.
        switch (action) {

            case "internet":
                errorTitle.setText(getResources().getString(R.string.txt_no_internet));
                errorMessage.setText(getResources().getString(R.string.txt_no_internet_message));
                errorSubtitle.setText("Error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                btnClose.setText("Retry");
                break;


            case "session":
                errorTitle.setText(getResources().getString(R.string.txt_session_title));
                errorMessage.setText(getResources().getString(R.string.txt_session_message));
                btnClose.setText("Re-Login");
                errorSubtitle.setText("error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;

            case "signup":

                errorTitle.setText(getResources().getString(R.string.service_unavailable));
                errorMessage.setText(getResources().getString(R.string.signup_message));
                // Only the "signup" case fills the website text.
                website.setText(getResources().getString(R.string.website));
                btnClose.setText("Close");
                errorSubtitle.setText("error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;

            default:
                errorTitle.setText("Unknown Exception!!");
                errorMessage.setText(action);
                errorSubtitle.setText("Error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                btnClose.setText("Dismiss");
                break;

        }

        dialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (action) {

                    // Closes the dialog and logs in again with the stored user id, auto-login
                    // token and app key through ChannelViewModel, so loginData must still hold
                    // them.
                    case "session":
                        dialog.dismiss();
                        mProgressView.setVisibility(View.VISIBLE);
                        final ChannelViewModel channelViewModel = ViewModelProviders.of(LoginActivity.this).get(ChannelViewModel.class);
                        channelViewModel.getAutoLoginSuccessData(loginData.getUserInfo().getUserId(), loginData.getAutoLoginToken(),
                                loginData.getAppkey());
                        channelViewModel.sendAutoLoginSuccessDataToObserver().observe(LoginActivity.this, new Observer<LoginData>() {
                            @Override
                            public void onChanged(@Nullable LoginData loginResult) {

                                // Only a CODE_SUCCESS reply continues. It then applies the same
                                // access and verification check as sendFireBaseTokenToServer; any
                                // other reply hides the progress view and shows its message.
                                if (loginResult.getResponseCode() == CODE_SUCCESS) {

                                    // Replaced before the app key is read on the next lines, so
                                    // token registration uses this reply's key.
                                    loginData = loginResult;

                                    if (loginResult.getGivenAccess() && loginResult.getVerified()) {

                                        //Generate firebsae token
                                        String firebaseToken = UUID.randomUUID().toString();

                                        // Same owner and class as viewModel, so this is the same
                                        // LoginViewModel instance.
                                        LoginViewModel loginViewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
                                        loginViewModel.setFirebaseToken(loginResult.getUserInfo().getUserId(), firebaseToken, loginResult.getJwt(),
                                                loginData.getAppkey());
                                        observerForFirebaseResponse(loginViewModel);
                                    } else {
                                        Toast.makeText(LoginActivity.this, loginResult.getMessage(), Toast.LENGTH_LONG).show();
                                        mProgressView.setVisibility(View.GONE);
                                    }
                                } else {
                                    mProgressView.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, loginResult.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    // Retries with the credentials saved by the last sign-in press.
                    case "internet":

                        dialog.dismiss();
                        viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
                        viewModel.setLoginDataLiveData(emailInput, passwordInput, APP_NAME, APP_PLATFORM);
                        observerLoginData(viewModel);
                        mProgressView.setVisibility(View.VISIBLE);
                        break;
                    // Every other message just closes and hides the progress view.
                    default:
                        dialog.dismiss();
                        mProgressView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * In "facebook" or "google" mode, the name and email come from the social fields and are
     * locked, and focus moves to the password field. On submit, the email and password must be
     * non-empty, the email must be valid, the trimmed password must have at least 7 characters,
     * and the network must be up. A 201 reply closes the dialog, and any non-null reply's message
     * is shown.
     */
    public void showSignupDialog(String from){

        final Dialog signupDialog = new Dialog(LoginActivity.this);

        signupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signupDialog.setContentView(R.layout.signup_dialog);
        signupDialog.setCancelable(true);
        signupDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        signupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        signupDialog.show();

        final EditText mFirstNameView;
        final EditText mEmailView;
        final EditText mPasswordView;
        final ProgressBar signupProgress;
        Button mSignupButton;

        mFirstNameView = signupDialog.findViewById(R.id.fname);
        signupProgress = signupDialog.findViewById(R.id.signup_progress);
        mEmailView = signupDialog.findViewById(R.id.registration_email);
        mPasswordView = signupDialog.findViewById(R.id.registration_password);
        mSignupButton = signupDialog.findViewById(R.id.sign_up_button);

        if (from.equalsIgnoreCase("facebook") || from.equalsIgnoreCase("google")){

            mFirstNameView.setText(socialUserName);
            mFirstNameView.setEnabled(false);
            mEmailView.setText(socialEmail);
            mEmailView.setEnabled(false);
            mPasswordView.requestFocus();

        } else {

            mEmailView.setEnabled(true);
            mFirstNameView.setEnabled(true);

        }


        mSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fname = mFirstNameView.getText().toString();
                String lname = "";
                String email = mEmailView.getText().toString();
                // Only the password is trimmed; the name and email are sent as typed.
                String password = mPasswordView.getText().toString().trim();


                // The first name is not checked here, so an empty name can still be submitted in
                // "normal" mode.
                if (!email.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {

                    if (isValidEmail(email)) {

                        // A password of 6 characters such as "abcdef" is rejected, while 7 such as
                        // "abcdefg" passes.
                        if (password.length() > 6) {
                            //check network

                            if (NetworkUtil.isConnected(LoginActivity.this)) {

                                inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);

                                signupProgress.setVisibility(View.VISIBLE);

                                LoginViewModel viewModel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);

                                if (from.equalsIgnoreCase("facebook")){
                                    // Splits on runs of whitespace and keeps the first two words:
                                    // "Ann Marie Lee" gives fname "Ann" and lname "Marie", and
                                    // "Lee" is dropped.
                                    String fullName[] = fname.split("\\s+");
                                    fname = fullName[0];
                                    lname = fullName.length > 1 ? fullName[1] : "";

                                    viewModel.getRegisteruccessResoponse(fname, "", lname, email, password, "facebook", socialUserId, socialPictureUrl, APP_PLATFORM);

                                } else if (from.equalsIgnoreCase("google")){

                                    String fullName[] = fname.split("\\s+");
                                    fname = fullName[0];
                                    lname = fullName.length > 1 ? fullName[1] : "";

                                    // Same name split as Facebook; the provider is sent as
                                    // "gmail", with the Google sub as the social id.
                                    viewModel.getRegisteruccessResoponse(fname, "", lname, email, password, "gmail", socialUserId, socialPictureUrl, APP_PLATFORM);

                                } else {
                                    // In "inapp" mode, lname stays "" and no social id or picture
                                    // is sent.
                                    viewModel.getRegisteruccessResoponse(fname, "", lname, email, password, "inapp", "", "", APP_PLATFORM);
                                }



                                viewModel.sendRegisterChangeSuccessToObserver().observe(LoginActivity.this, new Observer<RegisterData>() {
                                    @Override
                                    public void onChanged(@Nullable RegisterData response) {
                                        if (response != null) {

                                            // Only 201 closes the dialog; other codes keep it open
                                            // so the user can correct the input, and the message
                                            // is shown either way.
                                            if (response.getResponseCode() == 201) {
                                                signupProgress.setVisibility(View.GONE);
                                                signupDialog.dismiss();
                                            } else {
                                                signupProgress.setVisibility(View.GONE);
                                            }

                                            Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } else {
                                Toast.makeText(LoginActivity.this, "No Internet Available. Please check your connection and try again!",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(LoginActivity.this, "Password should be atleast 7 characters.", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(LoginActivity.this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(LoginActivity.this, "All fields are required", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
