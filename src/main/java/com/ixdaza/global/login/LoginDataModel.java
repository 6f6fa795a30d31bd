/*
 * Sends the app's sign-in HTTP requests and hands each result to the UI layer as LiveData. The
 * requests cover email login, region change, regional agreement link, Firebase token registration,
 * account registration, and the Facebook and Google device-code steps. Every public method follows
 * one path: it builds a LoginInterface proxy from an ApiManager Retrofit adapter, runs the call on
 * the RxJava io scheduler, switches to the Android main thread, maps the Response or thrown error
 * into an entity carrying a responseCode and message, and sets that entity on a LiveData made for
 * that call. The methods share no state apart from the singleton reference. Values such as
 * deviceCode, accessToken or idToken are passed through unchanged, so callers supply them from
 * earlier results.
 */
package com.ixdaza.global.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixdaza.global.entity.RegionChange;
import com.ixdaza.global.entity.RegisterData;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.facebooklogin.FacebookAccessToken;
import com.ixdaza.global.entity.facebooklogin.FacebookLoginStatus;
import com.ixdaza.global.entity.facebooklogin.FacebookLoginToken;
import com.ixdaza.global.entity.gmaillogin.GmailAccessToken;
import com.ixdaza.global.entity.gmaillogin.GmailCodeMain;
import com.ixdaza.global.entity.gmaillogin.GmailUserData;
import com.ixdaza.global.entity.login.FirebaseTokenRegister;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.utils.ApiManager;
import com.ixdaza.global.utils.DeviceName;
import com.ixdaza.global.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * Instances hold no fields of their own. Each method builds its own service proxy, Observer and
 * LiveData, so overlapping calls on the one instance do not affect each other's results.
 */
public class LoginDataModel {
    /**
     * Filled in lazily by getInstance. The field is public, so other code can assign or clear it;
     * if it is set back to null, the next getInstance call creates a new object.
     */
    public static LoginDataModel loginDataModel;

    /**
     * The first call creates the instance and later calls return the same object while the field
     * stays set. The object holds nothing, so a second instance would behave identically.
     */
    public static LoginDataModel getInstance() {
        if (loginDataModel == null)
            loginDataModel = new LoginDataModel();
        return loginDataModel;
    }

    /**
     * Posts the four strings to loginStatus and returns at once with an empty LiveData. The result
     * arrives later as a single setValue from either onNext or onError. Observers must handle a
     * null value, which onNext publishes when the status equals CODE_SUCCESS but the body is
     * missing.
     */
    public LiveData<LoginData> sendLoginDataToViewModel(String email, String password, String appName, String platform) {
        // A new LiveData is made per call, so an observer attached to an earlier login never sees
        // the result of a later one.
        MutableLiveData<LoginData> loginDataMutableLiveData = new MutableLiveData<>();
        // The proxy is rebuilt on every call. subscribeOn(io) keeps the network request off the
        // caller's thread. observeOn(mainThread) is required because LiveData.setValue throws when
        // called off the main thread. Moving or removing that line would make every callback below
        // fail.
        ApiManager.getAdapter().create(LoginInterface.class)
                .loginStatus(email, password, appName, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<LoginData>>() {
                    // The Disposable is not stored, so callers have no handle to cancel the
                    // request. It runs to completion even if nobody observes, and the LiveData
                    // simply keeps the last value for any later observer.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The stream carries Retrofit Response objects, so HTTP error statuses such as
                    // 401 or 500 arrive here with their code. Only transport or conversion
                    // failures reach onError.
                    @Override
                    public void onNext(Response<LoginData> response) {
                        // Stays null on one path only: the status equals CODE_SUCCESS but Retrofit
                        // gave no body, for example an empty reply. That null is then published as
                        // is.
                        LoginData loginData = null;
                        // Success is decided by the status code alone. The parsed body is used
                        // only when it is present.
                        if (response.code() == LinkConfig.CODE_SUCCESS) {
                            if (response.body() != null) {
                                loginData = response.body();
                                // The HTTP status is written onto the parsed object, so observers
                                // read responseCode from the same place on every path, whether
                                // success, HTTP failure or transport error.
                                loginData.setResponseCode(response.code());
                            }
                        } else {
                            // Any other status builds a fresh LoginData. For a 401 reply, the
                            // observer gets responseCode 401 and whatever the server put in the
                            // "message" header. If the object was created before an exception, the
                            // catch lets that partial object still be published.
                            try {
                                loginData = new LoginData();
                                loginData.setResponseCode(response.code());
                                // The OkHttp header lookup ignores case and returns null when the
                                // header is absent, so the message can be null even on a failure
                                // status.
                                loginData.setMessage(response.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs on the main thread because of observeOn, delivering to active
                        // observers immediately and to inactive ones when they become active.
                        loginDataMutableLiveData.setValue(loginData);
                    }

                    // Reached for failures that produced no Response, such as no network, a
                    // timeout or a body that could not be converted. Code 800 lies outside the
                    // 100–599 HTTP range, so observers can tell these apart from real server
                    // statuses.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoginData loginData = new LoginData();
                        loginData.setResponseCode(800);
                        e.printStackTrace();
                        // The first matching exception class picks the message. The four named
                        // classes are unrelated to each other, so their order does not change the
                        // result. Anything else, such as a conversion error, falls through to
                        // ERROR_INTERNAL_SERVER_EXCEPTION.
                        if (e instanceof retrofit2.HttpException) {
                            loginData.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            loginData.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            loginData.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            loginData.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            loginData.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        // Unlike onNext, this path sets a newly built object, so the observer gets
                        // code 800 plus a message rather than null.
                        loginDataMutableLiveData.setValue(loginData);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned before the request has finished. Reading getValue right away yields null, so
        // callers must observe it.
        return loginDataMutableLiveData;
    }

    /**
     * Sends userId, jwt and appKey to regionalChangeApiCall. The result mapping checks the body
     * before the status, which changes the outcomes compared with the login call; the branches
     * below give the cases.
     */
    public LiveData<RegionChange> sendRegionChangeSuccessToViewModel(String userId, String jwt, String appKey) {
        // Fresh per call, like the other methods, so each region-change request reports to its own
        // observer.
        MutableLiveData<RegionChange> regionChangeMutableLiveData = new MutableLiveData<>();
        ApiManager.getAdapter().create(LoginInterface.class)
                .regionalChangeApiCall(userId, jwt, appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<RegionChange>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<RegionChange> response) {
                        // Assigned on every branch below unless a constructor itself throws, so
                        // the null start value normally never reaches observers.
                        RegionChange regionChange = null;
                        // Retrofit fills body() only for 2xx replies that have content, so error
                        // statuses like 403 or 500 always take the else branch with the header
                        // message.
                        if (response.body() != null) {
                            // Only this path keeps the server's parsed object; the code is stamped
                            // onto it so observers read status from one field.
                            if (response.code() == LinkConfig.CODE_SUCCESS) {
                                regionChange = response.body();
                                regionChange.setResponseCode(response.code());
                            } else {
                                try {
                                    regionChange = new RegionChange();
                                    regionChange.setResponseCode(response.code());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                regionChange = new RegionChange();
                                regionChange.setResponseCode(response.code());
                                // The header may be absent, giving a null message with a valid
                                // status code.
                                regionChange.setMessage(response.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Set on the main thread whichever branch ran above.
                        regionChangeMutableLiveData.setValue(regionChange);
                    }

                    // Same exception-to-message mapping as the login call, with code 800 marking a
                    // failure that produced no HTTP status.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        RegionChange regionChange = new RegionChange();
                        regionChange.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof retrofit2.HttpException) {
                            regionChange.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            regionChange.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            regionChange.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            regionChange.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            regionChange.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        regionChangeMutableLiveData.setValue(regionChange);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Empty when returned; the single value arrives after the request ends.
        return regionChangeMutableLiveData;
    }


    /**
     * Fetches the regional agreement link from the given agreement URL. The status handling
     * matches the login call: 200 without a body publishes null, and other statuses carry the
     * "message" header.
     */
    public LiveData<ThirdPartyLink> sendFRegionChangeResponseToViewModel(String agreementUrl, String jwt, String appKey) {
        // One LiveData per request. agreementUrl is passed to getRegionalAgreementUrl unchanged,
        // so how it is resolved against the adapter's base URL depends on how that interface
        // method declares it.
        MutableLiveData<ThirdPartyLink> thirdPartyLinkLiveData = new MutableLiveData<>();
        // Uses the same shared adapter as login and region change, with io and main-thread
        // scheduling for the same LiveData threading reason.
        ApiManager.getAdapter().create(LoginInterface.class)
                .getRegionalAgreementUrl(agreementUrl, jwt, appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ThirdPartyLink>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ThirdPartyLink> response) {
                        // Published as null only when the status equals CODE_SUCCESS and the body
                        // is missing; every other path replaces it.
                        ThirdPartyLink thirdPartyLink = null;
                        // Status decides first and body presence second, the reverse of the
                        // region-change call. So a success code with an empty body gives null here
                        // but a new object there.
                        if (response.code() == LinkConfig.CODE_SUCCESS) {
                            if (response.body() != null) {
                                thirdPartyLink = response.body();
                                thirdPartyLink.setResponseCode(response.code());
                            }
                        } else {
                            // For a 404 reply, the observer gets a ThirdPartyLink with
                            // responseCode 404 and the "message" header text, or null text if the
                            // header is absent.
                            try {
                                thirdPartyLink = new ThirdPartyLink();
                                thirdPartyLink.setResponseCode(response.code());
                                thirdPartyLink.setMessage(response.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        thirdPartyLinkLiveData.setValue(thirdPartyLink);
                    }

                    // Code 800 marks a request that never produced an HTTP status. The message
                    // comes from the exception type, checked in the same order as the login call.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ThirdPartyLink thirdPartyLink = new ThirdPartyLink();
                        thirdPartyLink.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof retrofit2.HttpException) {
                            thirdPartyLink.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            thirdPartyLink.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            thirdPartyLink.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            thirdPartyLink.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            thirdPartyLink.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        thirdPartyLinkLiveData.setValue(thirdPartyLink);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Callers observe this to receive the link once the request finishes.
        return thirdPartyLinkLiveData;
    }

    /**
     * Registers the Firebase token for the user. The device name is added here, so callers pass
     * only user, token, JWT and app key. The status handling matches the login call, and 200 with
     * an empty body publishes null.
     */
    public LiveData<FirebaseTokenRegister> sendFirebaseTokenResponseToViewModel(String userId, String firebaseToken, String jwt,
                                                                                String appKey) {
        // Fresh LiveData for each registration attempt, so repeated token refreshes each get their
        // own result.
        MutableLiveData<FirebaseTokenRegister> firebaseTokenLiveData = new MutableLiveData<>();
        // DeviceName.getDeviceName() runs on the caller's thread when this chain is built, before
        // subscribeOn takes effect. Only the HTTP request itself moves to the io scheduler.
        ApiManager.getAdapter().create(LoginInterface.class)
                .getFirebaseTokenStatus(userId, firebaseToken, DeviceName.getDeviceName(), jwt, appKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<FirebaseTokenRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<FirebaseTokenRegister> response) {

                        // Stays null when CODE_SUCCESS arrives with no body, for instance an empty
                        // acknowledgement, which the caller then receives as null.
                        FirebaseTokenRegister firebaseTokenRegister = null;
                        // Only an exact match with CODE_SUCCESS counts. Any other 2xx status, such
                        // as 201, goes to the else branch even if the server sent a body.
                        if (response.code() == LinkConfig.CODE_SUCCESS) {
                            if (response.body() != null) {
                                firebaseTokenRegister = response.body();
                                firebaseTokenRegister.setResponseCode(response.code());
                            }
                        } else {
                            // The failure object carries the HTTP status and the "message" header.
                            // The catch keeps a header-reading problem from escaping the callback.
                            try {
                                firebaseTokenRegister = new FirebaseTokenRegister();
                                firebaseTokenRegister.setResponseCode(response.code());
                                firebaseTokenRegister.setMessage(response.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        firebaseTokenLiveData.setValue(firebaseTokenRegister);
                    }

                    // Transport or conversion failures produce code 800 with a message picked by
                    // exception type.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        FirebaseTokenRegister firebaseTokenRegister = new FirebaseTokenRegister();
                        firebaseTokenRegister.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof retrofit2.HttpException) {
                            firebaseTokenRegister.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            firebaseTokenRegister.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            firebaseTokenRegister.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            firebaseTokenRegister.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            firebaseTokenRegister.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        firebaseTokenLiveData.setValue(firebaseTokenRegister);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The returned LiveData is empty until the request ends.
        return firebaseTokenLiveData;
    }

    /**
     * Sends the nine profile fields to registrationStatus. Unlike the other calls, success is the
     * literal status 201 rather than CODE_SUCCESS, and a non-201 reply keeps its real code so the
     * UI can tell which failure occurred.
     */
    public LiveData<RegisterData> sendRegisterChangeSuccessToViewModel(String firstName, String middleName, String lastName, String email,
                                                                       String password, String subscribedFrom, String facebookId, String picture, String platform) {

        // Created per call. Observers get one RegisterData, built here unless the 201 body is
        // used.
        MutableLiveData<RegisterData> registerDataLiveData = new MutableLiveData<>();
        // The argument order differs from this method's own parameters. platform goes before
        // the app name and picture, and the app name comes from LinkConfig.APP_NAME rather than
        // a parameter. Check it against registrationStatus when editing either side.
        ApiManager.getAdapter().create(LoginInterface.class)
                .registrationStatus(firstName, middleName, lastName, email, password, subscribedFrom, facebookId, platform, LinkConfig.APP_NAME, picture)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<RegisterData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<RegisterData> response) {
                        // Only the 201-with-body path keeps the parsed object; every other path
                        // builds a new one.
                        RegisterData registerData = null;
                        if (response.body() != null) {
                            // A 200 reply with a body counts as failure here: the body is dropped
                            // and the observer sees responseCode 200 plus the "message" header.
                            // Only 201 keeps the server's RegisterData.
                            if (response.code() == 201) {
                                registerData = response.body();
                                registerData.setResponseCode(response.code());
                            } else {
                                try {
                                    registerData = new RegisterData();
                                    registerData.setResponseCode(response.code());
                                    // The message for a non-201 2xx status comes from the header,
                                    // not from the discarded body.
                                    registerData.setMessage(response.headers().get("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                registerData = new RegisterData();
                                registerData.setResponseCode(response.code());
                                registerData.setMessage(response.headers().get("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        registerDataLiveData.setValue(registerData);
                    }

                    // Registration failures without an HTTP status get code 800 and a message from
                    // the same exception-type chain as the login call.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        RegisterData registerData = new RegisterData();
                        registerData.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof retrofit2.HttpException) {
                            registerData.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            registerData.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            registerData.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            registerData.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            registerData.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        registerDataLiveData.setValue(registerData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned immediately; the value is set later on the main thread.
        return registerDataLiveData;
    }

    /**
     * Get facebook access code
     * @return LiveData
     */

    public LiveData<FacebookLoginToken> getFacebookDeviceCode() {
        // Each call makes its own LiveData for one device-code request; there are no parameters,
        // so any request details live in getFacebookCode.
        MutableLiveData<FacebookLoginToken> mutableLiveData = new MutableLiveData<>();
        // getFacebookAdapter takes the base URL as an argument, here LinkConfig.FACEBOOK_BASE_URL.
        // This request goes to that host rather than through the adapter that getAdapter returns.
        ApiManager.getFacebookAdapter(LinkConfig.FACEBOOK_BASE_URL).create(LoginInterface.class)
                .getFacebookCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<FacebookLoginToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<FacebookLoginToken> facebookLoginTokenResponse) {
                        // Replaced on every path below, so unlike the login call, a missing body
                        // never reaches observers as null.
                        FacebookLoginToken facebookLoginToken = null;
                        if (facebookLoginTokenResponse.body() != null) {
                            if (facebookLoginTokenResponse.code() == LinkConfig.CODE_SUCCESS) {
                                // With a body and CODE_SUCCESS, the server object is kept and only
                                // the code is added.
                                facebookLoginToken = facebookLoginTokenResponse.body();
                                facebookLoginToken.setResponseCode(facebookLoginTokenResponse.code());
                                // Reads the message back from the same body object and stores it
                                // again, so the parsed message is left as it was.
                                facebookLoginToken.setMessage(facebookLoginTokenResponse.body().getMessage());
                            } else {
                                // A 2xx status other than CODE_SUCCESS that still had a body is
                                // replaced by a new object. The message is the fixed text
                                // "Response Exception"; no header is consulted, unlike the calls
                                // to the app's own server.
                                try {
                                    facebookLoginToken = new FacebookLoginToken();
                                    facebookLoginToken.setResponseCode(facebookLoginTokenResponse.code());
                                    facebookLoginToken.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Error statuses and empty replies land here. A 400 reply, for
                            // example, gives responseCode 400 with the message "Response
                            // Exception".
                            try {
                                facebookLoginToken = new FacebookLoginToken();
                                facebookLoginToken.setResponseCode(facebookLoginTokenResponse.code());
                                facebookLoginToken.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mutableLiveData.setValue(facebookLoginToken);
                    }

                    // Prints the stack trace once, then maps the exception type to a message under
                    // code 800.
                    @Override
                    public void onError(Throwable e) {
                        FacebookLoginToken facebookLoginToken = new FacebookLoginToken();
                        facebookLoginToken.setResponseCode(800);
                        e.printStackTrace();
                        // This HttpException is the class imported from the com.jakewharton
                        // adapter package, not retrofit2.HttpException as checked in the calls to
                        // the app's own server.
                        if (e instanceof HttpException) {
                            facebookLoginToken.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            facebookLoginToken.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            facebookLoginToken.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            facebookLoginToken.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            facebookLoginToken.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        mutableLiveData.setValue(facebookLoginToken);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Empty at return; one FacebookLoginToken is set when the request ends.
        return mutableLiveData;
    }

    /**
     * Get facebook access token
     * @return LiveData
     */
    public LiveData<FacebookAccessToken> getFacebookDeviceAccessToken(String deviceCode) {
        // Requests the Facebook access token for the given deviceCode. The success and failure mapping
        // matches getFacebookDeviceCode: body message on 200, "Response Exception" otherwise, 800
        // on transport errors.
        MutableLiveData<FacebookAccessToken> mutableLiveData = new MutableLiveData<>();
        // Same Facebook base URL as the device-code call, so both steps go to one host.
        ApiManager.getFacebookAdapter(LinkConfig.FACEBOOK_BASE_URL).create(LoginInterface.class)
                .getFacebookAccessToken(deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<FacebookAccessToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<FacebookAccessToken> facebookAccessTokenResponse) {
                        // Every branch below assigns a new or parsed object, so this null start is
                        // not published unless a constructor throws.
                        FacebookAccessToken facebookAccessToken = null;
                        if (facebookAccessTokenResponse.body() != null) {
                            // Body presence is checked before status. A success code with an empty
                            // body therefore takes the outer else, not a null result.
                            if (facebookAccessTokenResponse.code() == LinkConfig.CODE_SUCCESS) {
                                facebookAccessToken = facebookAccessTokenResponse.body();
                                facebookAccessToken.setResponseCode(facebookAccessTokenResponse.code());
                                facebookAccessToken.setMessage(facebookAccessTokenResponse.body().getMessage());
                            } else {
                                // A 2xx status other than CODE_SUCCESS discards any returned body
                                // and reports the fixed text in place of a server message.
                                try {
                                    facebookAccessToken = new FacebookAccessToken();
                                    facebookAccessToken.setResponseCode(facebookAccessTokenResponse.code());
                                    facebookAccessToken.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // For a 401 with no body, the observer sees responseCode 401 and
                            // "Response Exception", and no token fields.
                            try {
                                facebookAccessToken = new FacebookAccessToken();
                                facebookAccessToken.setResponseCode(facebookAccessTokenResponse.code());
                                facebookAccessToken.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Delivered on the main thread through observeOn.
                        mutableLiveData.setValue(facebookAccessToken);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // No HTTP response was received, so the status slot holds 800 and only the
                        // message shows the exception type.
                        FacebookAccessToken facebookAccessToken = new FacebookAccessToken();
                        facebookAccessToken.setResponseCode(800);
                        e.printStackTrace();
                        // Tests against the com.jakewharton HttpException import; any other
                        // exception class falls to the final else.
                        if (e instanceof HttpException) {
                            facebookAccessToken.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            facebookAccessToken.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            facebookAccessToken.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            facebookAccessToken.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            facebookAccessToken.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        mutableLiveData.setValue(facebookAccessToken);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Returned before the token request completes.
        return mutableLiveData;
    }

    /**
     * Get facebook login status
     * @return LiveData
     */
    public LiveData<FacebookLoginStatus> getFacebookLoginStatus(String accessToken) {
        // Queries the Facebook login status for accessToken. The mapping matches the other Facebook
        // calls, so the published value is never null.
        MutableLiveData<FacebookLoginStatus> mutableLiveData = new MutableLiveData<>();
        // Sends accessToken unchanged to getFacebookLoginStatus on the Facebook base URL.
        ApiManager.getFacebookAdapter(LinkConfig.FACEBOOK_BASE_URL).create(LoginInterface.class)
                .getFacebookLoginStatus(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<FacebookLoginStatus>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<FacebookLoginStatus> facebookLoginStatusResponse) {

                        // Each branch below replaces this start value with an object.
                        FacebookLoginStatus facebookLoginStatus = null;
                        if (facebookLoginStatusResponse.body() != null) {
                            // Only a body together with CODE_SUCCESS keeps server data. For
                            // example, CODE_SUCCESS with a body keeps the parsed status and adds
                            // the code.
                            if (facebookLoginStatusResponse.code() == LinkConfig.CODE_SUCCESS) {
                                facebookLoginStatus = facebookLoginStatusResponse.body();
                                facebookLoginStatus.setResponseCode(facebookLoginStatusResponse.code());
                                facebookLoginStatus.setMessage(facebookLoginStatusResponse.body().getMessage());
                            } else {
                                try {
                                    facebookLoginStatus = new FacebookLoginStatus();
                                    facebookLoginStatus.setResponseCode(facebookLoginStatusResponse.code());
                                    facebookLoginStatus.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A body-less reply, such as an error status, keeps its real code but
                            // loses any server explanation, since only the fixed text is stored.
                            try {
                                facebookLoginStatus = new FacebookLoginStatus();
                                facebookLoginStatus.setResponseCode(facebookLoginStatusResponse.code());
                                facebookLoginStatus.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mutableLiveData.setValue(facebookLoginStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures give code 800 and a message from the exception-type
                        // chain.
                        FacebookLoginStatus facebookLoginStatus = new FacebookLoginStatus();
                        facebookLoginStatus.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            facebookLoginStatus.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            facebookLoginStatus.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            facebookLoginStatus.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            facebookLoginStatus.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            facebookLoginStatus.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        mutableLiveData.setValue(facebookLoginStatus);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Observers receive one FacebookLoginStatus when the request ends.
        return mutableLiveData;
    }




    /**
     * Get Gmail Access Code
     * @return Livedata
     */
    public LiveData<GmailCodeMain> getGmailDeviceLoginCode() {
        // New LiveData per call; the Google code request takes no parameters here.
        MutableLiveData<GmailCodeMain> mutableLiveData = new MutableLiveData<>();
        // Reuses getFacebookAdapter but passes LinkConfig.GMAIL_BASE_URL. The base URL argument
        // alone decides the host, so the Google calls go to their own endpoint through the same
        // adapter factory.
        ApiManager.getFacebookAdapter(LinkConfig.GMAIL_BASE_URL).create(LoginInterface.class)
                .getGmailCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GmailCodeMain>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GmailCodeMain> gmailCodeResponse) {
                        // Every branch below replaces this null, so observers get an object here
                        // too.
                        GmailCodeMain gmailCode = null;
                        if (gmailCodeResponse.body() != null) {
                            if (gmailCodeResponse.code() == LinkConfig.CODE_SUCCESS) {
                                // Keeps the parsed code object and stamps the HTTP status onto it.
                                gmailCode = gmailCodeResponse.body();
                                gmailCode.setResponseCode(gmailCodeResponse.code());
                                // Re-sets the body's own message on the same object, so the value
                                // is unchanged.
                                gmailCode.setMessage(gmailCodeResponse.body().getMessage());
                            } else {
                                // A 2xx status other than CODE_SUCCESS that still had a body: the
                                // new object carries that status and the fixed text "Response
                                // Exception".
                                try {
                                    gmailCode = new GmailCodeMain();
                                    gmailCode.setResponseCode(gmailCodeResponse.code());
                                    gmailCode.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // For a 500 reply, Retrofit gives no body, so the observer gets
                            // responseCode 500 and "Response Exception".
                            try {
                                gmailCode = new GmailCodeMain();
                                gmailCode.setResponseCode(gmailCodeResponse.code());
                                gmailCode.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mutableLiveData.setValue(gmailCode);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 800 plus a message chosen by exception type. The HttpException
                        // tested here is the com.jakewharton import.
                        GmailCodeMain gmailCode = new GmailCodeMain();
                        gmailCode.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            gmailCode.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            gmailCode.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            gmailCode.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            gmailCode.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            gmailCode.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        mutableLiveData.setValue(gmailCode);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Empty at return; one GmailCodeMain is set after the request ends.
        return mutableLiveData;
    }

    /**
     * Get gmail access token
     * @param deviceCode the device code
     * @return LiveData
     */
    public LiveData<GmailAccessToken> getGmailDeviceAccessToken(String deviceCode) {
        // Exchanges deviceCode for a Gmail access token. deviceCode is passed to getGmailAccessToken
        // unchanged. The result mapping matches getGmailDeviceLoginCode.
        MutableLiveData<GmailAccessToken> mutableLiveData = new MutableLiveData<>();
        // Uses the Google base URL, matching getGmailDeviceLoginCode, so the code and the token
        // requests go to the same host.
        ApiManager.getFacebookAdapter(LinkConfig.GMAIL_BASE_URL).create(LoginInterface.class)
                .getGmailAccessToken(deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GmailAccessToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GmailAccessToken> gmailAccessTokenResponse) {

                        // Replaced on each branch below.
                        GmailAccessToken gmailAccessToken = null;
                        if (gmailAccessTokenResponse.body() != null) {
                            // Requires both a body and CODE_SUCCESS to keep the server's token
                            // object.
                            if (gmailAccessTokenResponse.code() == LinkConfig.CODE_SUCCESS) {
                                gmailAccessToken = gmailAccessTokenResponse.body();
                                gmailAccessToken.setResponseCode(gmailAccessTokenResponse.code());
                                gmailAccessToken.setMessage(gmailAccessTokenResponse.body().getMessage());
                            } else {
                                try {
                                    // Any returned body is discarded for a 2xx status other than
                                    // CODE_SUCCESS, so the observer sees no token fields, only the
                                    // code and "Response Exception".
                                    gmailAccessToken = new GmailAccessToken();
                                    gmailAccessToken.setResponseCode(gmailAccessTokenResponse.code());
                                    gmailAccessToken.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Error statuses arrive without a body and keep their real code. A 428
                            // reply, for example, gives responseCode 428 with the fixed message.
                            try {
                                gmailAccessToken = new GmailAccessToken();
                                gmailAccessToken.setResponseCode(gmailAccessTokenResponse.code());
                                gmailAccessToken.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mutableLiveData.setValue(gmailAccessToken);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Requests that produced no HTTP response get code 800, keeping them apart
                        // from the real statuses set in onNext.
                        GmailAccessToken gmailAccessToken = new GmailAccessToken();
                        gmailAccessToken.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            gmailAccessToken.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            gmailAccessToken.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            gmailAccessToken.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            gmailAccessToken.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            gmailAccessToken.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        mutableLiveData.setValue(gmailAccessToken);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned immediately; the token or failure object arrives later on the main thread.
        return mutableLiveData;
    }

    /**
     * Get gmail user data
     * @param idToken the ID token
     * @return LiveData
     */
    public LiveData<GmailUserData> getGmailUserData(String idToken) {
        // Fetches Gmail user data using idToken, passed unchanged. It uses the same adapter factory
        // and the same non-null result mapping as the other Google calls.
        MutableLiveData<GmailUserData> mutableLiveData = new MutableLiveData<>();
        // idToken goes to getGmailUserData on the Google base URL.
        ApiManager.getFacebookAdapter(LinkConfig.GMAIL_BASE_URL).create(LoginInterface.class)
                .getGmailUserData(idToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<GmailUserData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<GmailUserData> gmailUserDataResponse) {

                        // Assigned on every branch below.
                        GmailUserData gmailUserData = null;
                        if (gmailUserDataResponse.body() != null) {
                            // Only a body with CODE_SUCCESS keeps the parsed user data.
                            if (gmailUserDataResponse.code() == LinkConfig.CODE_SUCCESS) {
                                gmailUserData = gmailUserDataResponse.body();
                                gmailUserData.setResponseCode(gmailUserDataResponse.code());
                                // Copies the body's own message back onto itself, leaving it
                                // unchanged.
                                gmailUserData.setMessage(gmailUserDataResponse.body().getMessage());
                            } else {
                                try {
                                    gmailUserData = new GmailUserData();
                                    gmailUserData.setResponseCode(gmailUserDataResponse.code());
                                    gmailUserData.setMessage("Response Exception");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Covers error statuses and empty replies. For example, 401 gives
                            // responseCode 401 with "Response Exception" and no user fields.
                            try {
                                gmailUserData = new GmailUserData();
                                gmailUserData.setResponseCode(gmailUserDataResponse.code());
                                gmailUserData.setMessage("Response Exception");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mutableLiveData.setValue(gmailUserData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures without an HTTP status produce code 800 and a message from the
                        // exception-type chain.
                        GmailUserData gmailUserData = new GmailUserData();
                        gmailUserData.setResponseCode(800);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            gmailUserData.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                        } else if (e instanceof UnknownHostException) {
                            gmailUserData.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                        } else if (e instanceof SocketTimeoutException) {
                            gmailUserData.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                        } else if (e instanceof ConnectException) {
                            gmailUserData.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                        } else {
                            gmailUserData.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                        }
                        mutableLiveData.setValue(gmailUserData);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returned before the user-data request completes; observe it to receive the single
        // result.
        return mutableLiveData;
    }

}
