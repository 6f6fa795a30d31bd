/*
 * Runs the email and password sign-in screen and routes the user onward once the server accepts
 * them. A sign-in click checks the fields and connectivity and asks LoginViewModel for login data.
 * The login observer stores the result in the shared loginData field, publishes the user id and
 * JWT to LinkConfig and registers a random device token. The token observer then starts the
 * region-change agreement flow, or sends the user to genre selection on a first login, or saves
 * loginData in Realm and opens ChannelsActivity. Failures show as toasts or through showDialog,
 * whose buttons retry the login or try an auto-login; realm must be opened in onCreateView before
 * any callback writes to it.
 */
package com.ixdaza.global.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdaza.global.R;
import com.ixdaza.global.categoryselection.GenreSelectionFragment;
import com.ixdaza.global.channel.ChannelViewModel;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.RegionChange;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.login.FirebaseTokenRegister;
import com.ixdaza.global.entity.login.Links;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.login.UserInfo;
import com.ixdaza.global.utils.LinkConfig;

import io.realm.Realm;

import java.util.UUID;

public class LoginFragment extends Fragment {

    /**
     * These bound views are filled by LoginFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and are null before that and after unbinding.
     */
    @BindView(R.id.edt_email)
    EditText mEmailEditText;
    @BindView(R.id.edt_password)
    EditText mPasswordEditText;
    @BindView(R.id.progress_layout)
    View mProgressView;
    @BindView(R.id.btn_signup)
    Button mSignUpButton;
    @BindView(R.id.btn_signIn)
    Button mSignInButton;

    LoginViewModel viewModel;
    /**
     * email and password are kept from the last sign-in click so the internet dialog's Retry can
     * resend them; agreementLink holds the href of the last matched agreement link and stays at
     * its earlier value (null at first) when no link matches.
     */
    String email, password,agreementLink;
    /**
     * Set by the login and auto-login observers even when the response is a failure; the token,
     * region-change and session callbacks all read it, so it must be set before they fire.
     */
    LoginData loginData;
    InputMethodManager inputMethodManager;
    /**
     * Default Realm instance opened in onCreateView and used to persist loginData, its UserInfo
     * and the AppUpdate row.
     */
    Realm realm;
    /**
     * Created afresh on each agreement click and dismissed by the region-change observer on both
     * success and failure.
     */
    ProgressDialog progressDialog;

    /**
     * Returns true only when there is an active network and at least one of the mobile, Wi-Fi or
     * Ethernet networks is connected or connecting. Each type is null-checked because a device may
     * lack that interface, and then its flag stays false. Example: active network present, Wi-Fi
     * connecting and no Ethernet interface gives true.
     */
    public  boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isMobile = false, isWifi = false, isETH = false;

        if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
            isMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

        if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
            isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        if(cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET) != null)
            isETH = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).isConnectedOrConnecting();

        return activeNetwork != null && (isMobile || (isWifi || isETH));
    }

    /**
     * Observes the token-registration result and ignores a null value. A success code with
     * getRegionChange() true starts the agreement flow; a success with it false and a valid result
     * sends the user on; any other code opens the session dialog.
     */
    public void observerForFirebaseResponse(LoginViewModel viewModel){
        viewModel.sendFirebaseResponseToObserver().observe(this,new Observer<FirebaseTokenRegister>() {
            @Override
            public void onChanged(@Nullable FirebaseTokenRegister firebaseTokenRegister) {
                if (firebaseTokenRegister != null) {
                    if (firebaseTokenRegister.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        if(loginData.getRegionChange()){
                            Toast.makeText(getActivity(),"Location has been changed",Toast.LENGTH_SHORT).show();
                            // Takes the first link whose rel matches agreement-link, ignoring
                            // case; if none matches, agreementLink keeps its earlier value.
                            for (Links l : loginData.getLinks()){
                                if (l.getRel().equalsIgnoreCase("agreement-link")){
                                    agreementLink = l.getHref();
                                    break;
                                }
                            }
                            // ViewModelProviders.of(this) returns the same fragment-scoped
                            // instance already held in viewModel, so the agreement request and its
                            // LiveData share that model.
                            LoginViewModel viewModel = ViewModelProviders.of(LoginFragment.this).get(LoginViewModel.class);
                            viewModel.getRegionChangeResoponse(agreementLink,loginData.getJwt(),loginData.getAppkey());
                            viewModel.sendRegionChangeResponseToObserver().observe(LoginFragment.this, new Observer<ThirdPartyLink>() {
                                @Override
                                public void onChanged(@Nullable ThirdPartyLink thirdPartyLink) {
                                    if (thirdPartyLink != null){
                                        if (thirdPartyLink.getResponseCode() == LinkConfig.CODE_SUCCESS){
                                            // The returned text is HTML shown in the agreement
                                            // dialog, and agreeing there continues the login.
                                            openRegionChangeLinkDialog(thirdPartyLink.getText());
                                        }
                                    }
                                }
                            });
                        }else {
                            // TO GO TO NEXT FRAGMENT
                            if (firebaseTokenRegister.isValid()) {
                                // First-time users pick genres before reaching the channels; the
                                // LoginData is passed as a parcelable under login_data, and the
                                // new fragment replaces whatever is in mainFrame.
                                if (loginData.getFirstTime()) {
                                    Fragment fragment = new GenreSelectionFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("login_data", loginData);
                                    fragment.setArguments(bundle);
                                    FragmentManager manager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    transaction.replace(R.id.mainFrame, fragment, "genre_selection_fragment");
                                    transaction.commit();
                                } else {
                                    // Only returning users are saved to Realm here; on the
                                    // first-time path loginData goes to GenreSelectionFragment
                                    // without being saved.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            realm.insertOrUpdate(loginData);
                                        }
                                    });
                                    Intent intent = new Intent(getActivity(), ChannelsActivity.class);
                                    // finish() closes the hosting activity, so Back from
                                    // ChannelsActivity does not lead to the login screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    } else {
                        // A non-success code on token registration is shown as a session error,
                        // whose Re-Login button retries through auto-login.
                        showDialog("session");
                    }
                }
            }
        });
    }
    
    /**
     * Observes the sign-in response. On success the user id and JWT are written to the static
     * LinkConfig fields before the token is registered; on failure the progress overlay is hidden
     * and the server message is shown.
     */
    public void observerLoginData(LoginViewModel viewModel){
        viewModel.sendLoginDataToObserver().observe(this,new Observer<LoginData>() {
            @Override
            public void onChanged(@Nullable LoginData loginData) {
                if (loginData != null){
                    LoginFragment.this.loginData = loginData;
                    if (loginData.getResponseCode() == LinkConfig.CODE_SUCCESS){
                        LinkConfig.USERID = loginData.getUserInfo().getUserId();
                        LinkConfig.JWT = loginData.getJwt();
                        sendFireBaseTokenToServer(loginData);
                    }else{
                        mProgressView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),loginData.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Views are bound before setupUI because setupUI attaches listeners to the bound buttons;
     * Realm is opened here, before any response callback can write to it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login,container,false);
        ButterKnife.bind(this,view);
        setupUI();
        realm = Realm.getDefaultInstance();
        return  view;
    }

    /**
     * Shows the region agreement HTML in a full-screen WebView dialog. The agree button stays
     * disabled until onPageFinished, so it cannot be tapped before the content loads. Tapping it
     * calls the region-success endpoint and, on success, updates AppUpdate, the balance and the
     * currency in Realm before routing the same way as the token observer.
     */
    public void openRegionChangeLinkDialog(String linkData){
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_terms_and_condition);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        ProgressBar progressBar = dialog.findViewById(R.id.termsProgress);
        Button btnAgree = dialog.findViewById(R.id.btnAgree);
        btnAgree.setEnabled(false);
        WebView webView = dialog.findViewById(R.id.termsConditionWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With a null base URL the string is loaded as an inline HTML document, with JavaScript
        // enabled.
        webView.loadDataWithBaseURL(null,linkData,"text/html","UTF-8",null);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                btnAgree.setEnabled(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // CALL REGIONCHANGE RESPONSE API
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Switching Location. Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Uses the fragment-scoped viewModel and the shared loginData, so loginData must
                // still hold the response that triggered the region change.
                viewModel.getRegionSuccessResoponse(loginData.getUserInfo().getUserId(),loginData.getJwt(),loginData.getAppkey());
                viewModel.sendRegionChangeSuccessToObserver().observe(LoginFragment.this, new Observer<RegionChange>() {
                    @Override
                    public void onChanged(@Nullable RegionChange regionChange) {
                        if (regionChange != null){
                            if (regionChange.getResponseCode() == LinkConfig.CODE_SUCCESS){
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // Update Região para o appupdate
                                        AppUpdate appUpdate = realm.where(AppUpdate.class).findFirst();
                                        // Only an existing AppUpdate row gets the new
                                        // lastModified; none is created.
                                        if (appUpdate != null){
                                            appUpdate.setLastModified(regionChange.getLastModified());
                                            realm.insertOrUpdate(appUpdate);
                                        }

                                        //update saldo usuario
                                        String balance = String.valueOf(regionChange.getUserInfo().getUserBalance());
                                        String currency = regionChange.getUserInfo().getCurrency().getCurrencyCode();
                                        String symbol = regionChange.getUserInfo().getCurrency().getSymbol();
                                        UserInfo userInfo = loginData.getUserInfo();
                                        if (userInfo != null){
                                            // The balance goes from double to String and back to
                                            // Double, so 12.5 is stored as 12.5 again. This
                                            // UserInfo belongs to loginData, so both are written
                                            // back.
                                            userInfo.setUserBalance(Double.valueOf(balance));
                                            userInfo.getCurrency().setCurrencyCode(currency);
                                            userInfo.getCurrency().setSymbol(symbol);
                                            realm.insertOrUpdate(userInfo);
                                        }

                                        // Saved in the same transaction as the balance and
                                        // currency change, so the stored loginData carries the new
                                        // values.
                                        realm.insertOrUpdate(loginData);
                                    }
                                });
                                // Routing after the dismiss mirrors the branch of
                                // observerForFirebaseResponse that runs when no region change is
                                // flagged.
                                progressDialog.dismiss();
                                // CHECK IF SELECT PREFERRENCE THIS TIME OR NOT
                                if (loginData.getFirstTime()) {

                                    Fragment fragment = new GenreSelectionFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("login_data", loginData);
                                    fragment.setArguments(bundle);
                                    FragmentManager manager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    transaction.replace(R.id.mainFrame, fragment, "genre_selection_fragment");
                                    transaction.commit();
                                } else {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            realm.insertOrUpdate(loginData);
                                        }
                                    });
                                    Intent intent = new Intent(getActivity(), ChannelsActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }else{
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(),regionChange.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers a device token only for accounts that have access and are verified. The token is a
     * fresh random UUID, so each call sends a new value. The appkey is read from the loginData
     * field, which observerLoginData has just set to the same object passed in. Otherwise the
     * overlay is hidden and the server message is shown.
     */
    public void sendFireBaseTokenToServer(LoginData loginData) {
        if (loginData.getGivenAccess() && loginData.getVerified()){
            String firebaseToken = UUID.randomUUID().toString();
            viewModel.setFirebaseToken(loginData.getUserInfo().getUserId(), firebaseToken,loginData.getJwt(),this.loginData.getAppkey());
            observerForFirebaseResponse(viewModel);
        }else{
            mProgressView.setVisibility(View.GONE);
            Toast.makeText(getActivity(),loginData.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the fragment-scoped LoginViewModel and wires the buttons. The sign-in listener
     * checks the fields in order (both empty, then email, then password) and checks connectivity
     * only after that.
     */
    public void setupUI() {
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = mEmailEditText.getText().toString();
                password = mPasswordEditText.getText().toString();
                // equalsIgnoreCase with an empty string matches only empty text, so a field
                // holding spaces passes these checks.
                if (email.equalsIgnoreCase("") && password.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Fields cannot be empty.",Toast.LENGTH_SHORT).show();
                }else if (email.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Email cannot be empty.",Toast.LENGTH_SHORT).show();
                }else if(password.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(),"Password cannot be empty.",Toast.LENGTH_SHORT).show();
                }else {
                    if (isOnline(getActivity())){
                        // The observer is attached right after the request starts; when offline,
                        // the internet dialog's Retry sends the same request later with the stored
                        // credentials.
                        viewModel.setLoginDataLiveData(email,password, LinkConfig.APP_NAME,LinkConfig.APP_PLATFORM);
                        observerLoginData(viewModel);
                        mProgressView.setVisibility(View.VISIBLE);
                    }else {
                        showDialog("internet");
                    }
                    // The keyboard is hidden whether or not the request was sent; any exception
                    // here, such as a null activity, is printed and ignored.
                    try {
                        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(),0);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Builds a non-cancelable error dialog whose texts and close-button action depend on the key:
     * signup, internet or session. Any other key leaves the layout's default texts and the button
     * only dismisses.
     */
    public void showDialog(String error) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sign_up_message_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView website = dialog.findViewById(R.id.website);
        TextView errorMessage = dialog.findViewById(R.id.error_message);
        TextView title = dialog.findViewById(R.id.erro_title);
        TextView subTitle = dialog.findViewById(R.id.error_subtitle);
        Button btnClose = dialog.findViewById(R.id.btn_close);
        ImageView errorIcon = dialog.findViewById(R.id.error_icon);
        switch (error){
            case "signup":
                title.setText(getActivity().getResources().getString(R.string.service_unavailable));
                errorMessage.setText(getActivity().getResources().getString(R.string.signup_message));
                website.setText(getActivity().getResources().getString(R.string.website));
                btnClose.setText("Close");
                subTitle.setText("error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;
            case "internet":
                title.setText(getActivity().getResources().getString(R.string.txt_no_internet));
                errorMessage.setText(getActivity().getResources().getString(R.string.txt_no_internet_message));
                subTitle.setText("Error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                btnClose.setText("Retry");
                break;
            case "session":
                title.setText(getResources().getString(R.string.txt_session_title));
                errorMessage.setText(getResources().getString(R.string.txt_session_message));
                btnClose.setText("Re-Login");
                subTitle.setText("error");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;
        }
        dialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signup shares the default body, so any key other than internet or session only
                // dismisses; case order does not change which label matches.
                switch (error){
                    case "signup":
                    default:
                        dialog.dismiss();
                        break;
                    case "internet":
                        dialog.dismiss();
                        // Retry resends the stored email and password without checking
                        // connectivity again.
                        viewModel = ViewModelProviders.of(LoginFragment.this).get(LoginViewModel.class);
                        viewModel.setLoginDataLiveData(email,password,LinkConfig.APP_NAME,LinkConfig.APP_PLATFORM);
                        observerLoginData(viewModel);
                        mProgressView.setVisibility(View.VISIBLE);
                        break;
                    case "session":
                        dialog.dismiss();

                        mProgressView.setVisibility(View.VISIBLE);
                        // Auto-login uses the activity-scoped ChannelViewModel and observes with
                        // the activity as owner, so this observer lives as long as the activity.
                        // It needs loginData from an earlier sign-in for the user id and
                        // auto-login token.
                        ChannelViewModel viewModel = ViewModelProviders.of(getActivity()).get(ChannelViewModel.class);
                        viewModel.getAutoLoginSuccessData(loginData.getUserInfo().getUserId(),loginData.getAutoLoginToken(),loginData.getAppkey());
                        viewModel.sendAutoLoginSuccessDataToObserver().observe(getActivity(), new Observer<LoginData>() {
                            @Override
                            public void onChanged(@Nullable LoginData loginData) {
                                if (loginData.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                    LoginFragment.this.loginData = loginData;
                                    if (loginData.getGivenAccess() && loginData.getVerified()){
                                        String firebaseToken = UUID.randomUUID().toString();
                                        // This LoginViewModel comes from the activity's store, an
                                        // instance separate from the fragment-scoped viewModel
                                        // field; its token response feeds the same
                                        // observerForFirebaseResponse routing.
                                        LoginViewModel viewModel = ViewModelProviders.of(getActivity()).get(LoginViewModel.class);
                                        viewModel.setFirebaseToken(loginData.getUserInfo().getUserId(), firebaseToken,loginData.getJwt(),LoginFragment.this.loginData.getAppkey());
                                        observerForFirebaseResponse(viewModel);
                                    }else{
                                        Toast.makeText(getActivity(),loginData.getMessage(),Toast.LENGTH_LONG).show();
                                        mProgressView.setVisibility(View.GONE);
                                    }
                                }else{
                                    mProgressView.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(),loginData.getMessage(),Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;
                }
            }
        });
    }
}
