/*
 * Wraps each remote channel, account, premium and balance request in a LiveData that receives the
 * outcome as a single value. Every request method creates a fresh MutableLiveData, builds
 * ChannelApiInterface from ApiManager's adapter, runs the call on the io scheduler and delivers on
 * the main thread, where onNext or onError turns the outcome into the entity's response code and
 * message. A successful reply reuses or wraps the body and stamps the code and a message, a
 * non-success reply yields an empty entity carrying only the status code, and an error yields an
 * entity with code 800 and a message picked by exception type. The two channel-list methods also
 * write the successful list to the default Realm, and only those two retry failed requests. A
 * single shared instance comes from getInstance, and no other state is kept between calls.
 */
package com.ixdaza.global.channel;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixdaza.global.entity.ConcurentDevices;
import com.ixdaza.global.entity.balance.RechargeCard;
import com.ixdaza.global.entity.balance.RechargeCardResponse;
import com.ixdaza.global.entity.balance.TopupSuccess;
import com.ixdaza.global.entity.channel.ChannelBuy;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.ChannelResponse;
import com.ixdaza.global.entity.channel.Links;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.premium.PremiumCheck;
import com.ixdaza.global.entity.premium.PremiumPurchase;
import com.ixdaza.global.utils.ApiManager;
import com.ixdaza.global.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Response;

import static com.ixdaza.global.utils.LinkConfig.CODE_SUCCESS;
import static com.ixdaza.global.utils.LinkConfig.ERROR_CONNECT_EXCEPTION;
import static com.ixdaza.global.utils.LinkConfig.ERROR_HTTP_EXCEPTION;
import static com.ixdaza.global.utils.LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION;
import static com.ixdaza.global.utils.LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION;
import static com.ixdaza.global.utils.LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION;
import static com.ixdaza.global.utils.LinkConfig.SUCCESS_MESSAGE;

public class ChannelDataModel {
    /**
     * Lazily created shared instance. It stays null until the first getInstance call and is then
     * handed back by every later call.
     */
    private static ChannelDataModel channelDataModel;

    /**
     * Private, so instances come only from getInstance. The class holds no per-instance fields,
     * and every request method works from its arguments alone.
     */
    private ChannelDataModel() {

    }

    /**
     * Creates the instance on the first call only. Later calls find the field set and return that
     * same object, so every caller shares one ChannelDataModel.
     */
    public static ChannelDataModel getInstance() {
        if (channelDataModel == null) {
            channelDataModel = new ChannelDataModel();
        }
        return channelDataModel;
    }

    /**
     * Retrieving channel data from server
     */
    @SuppressLint("CheckResult")
    public LiveData<ChannelResponse> getChannelListFromServer(String userId, String jwt, String appKey) {
        // A new holder is made on each call and has no initial value, so observers see nothing
        // until onNext or onError fills it. It is returned at once, before the request has
        // finished, and observers of an earlier call never see later results.
        final MutableLiveData<ChannelResponse> data = new MutableLiveData<>();

        // Runs the request on the io scheduler and moves results to the main thread, where
        // LiveData.setValue must be called. retry(5) resubscribes after an error up to five more
        // times, so one call can send six requests before onError sees the last failure. For
        // example, two timeouts followed by a good reply give three requests and a single onNext,
        // with the two failures never reported.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                getChannelList(userId, jwt, appKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).retry(5)
                .subscribe(new Observer<Response<List<ChannelMainDatum>>>() {
                               // The Disposable is not stored, so this class offers no way to
                               // cancel. The request runs until it completes or fails, whether or
                               // not anything observes the LiveData.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               // Unlike the other handlers here, only the status code is tested,
                               // not whether the body is null. On CODE_SUCCESS the list is
                               // wrapped, stored in Realm and then published. Any other code
                               // publishes a code-only ChannelResponse.
                               @Override
                               public void onNext(Response<List<ChannelMainDatum>> response) {
                                   // Starts as null so that the variable is definitely assigned
                                   // before setValue, even if the else branch's try block throws
                                   // before assigning it.
                                   ChannelResponse channelResponse = null;
                                   RealmList<ChannelMainDatum> channelList = new RealmList<>();

                                   // For example, a 404 reply skips storage entirely and publishes
                                   // a ChannelResponse carrying code 404 with no list and no
                                   // message set.
                                   if (response.code() == CODE_SUCCESS) {
                                       channelResponse = new ChannelResponse();
                                       // Copies the server's elements, in the order received, into
                                       // a RealmList, the list type that setMainDatumList accepts.
                                       channelList.addAll(response.body());
                                       channelResponse.setMainDatumList(channelList);
                                       channelResponse.setResponseCode(response.code());
                                       channelResponse.setMessage(SUCCESS_MESSAGE);

                                       // A separate final reference is needed because the
                                       // anonymous Transaction can only capture effectively final
                                       // locals, and channelResponse is assigned more than once.
                                       final ChannelResponse storedResponse = channelResponse;
                                       // onNext runs on the main thread because of observeOn, so
                                       // this default Realm instance is opened on the main thread.
                                       // It is closed again straight after the write.
                                       Realm realm = Realm.getDefaultInstance();
                                       // executeTransaction blocks until the write commits, so the
                                       // list is already stored by the time setValue runs.
                                       // insertOrUpdate overwrites a stored object whose primary
                                       // key matches instead of failing on a duplicate.
                                       realm.executeTransaction(new Realm.Transaction() {
                                           @Override
                                           public void execute(@NonNull Realm realm) {
                                               realm.insertOrUpdate(storedResponse);
                                           }
                                       });
                                       // Balances getDefaultInstance. insertOrUpdate does not
                                       // attach the passed object to Realm, so the ChannelResponse
                                       // published next is the plain in-memory object and stays
                                       // readable after this close.
                                       realm.close();
                                   } else {
                                       // If building the fallback throws, the exception is
                                       // printed, channelResponse stays null, and null is what
                                       // gets published.
                                       try {
                                           channelResponse = new ChannelResponse();
                                           channelResponse.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Runs for both branches, once per response. Observers must be
                                   // ready for a null value from the fallback path.
                                   data.setValue(channelResponse);

                               }

                               // Reached only after the retries are used up. Whatever failed, the
                               // published ChannelResponse has code 800 and no list, and only its
                               // message tells which kind of failure it was.
                               @Override
                               public void onError(Throwable e) {
                                   ChannelResponse responseData = new ChannelResponse();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   // None of the four exception classes extends another, so at
                                   // most one branch can match. Any other throwable, such as a
                                   // body that cannot be parsed, falls through to the
                                   // internal-server message.
                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   // Like onNext, this callback runs on the main thread because of
                                   // observeOn, so calling setValue here is legal.
                                   data.setValue(responseData);

                               }

                               // Left empty because a single reply drives everything through
                               // onNext. Completion carries no further data to publish.
                               @Override
                               public void onComplete() {

                               }
                           }
                );

        return data;
    }

    /**
     * Auto login api
     *
     * @return LoginData
     */
    @SuppressLint("CheckResult")
    public LiveData<LoginData> getAutoLoginSuccessFromServer(String userId, String autoLoginToken,
                                                             String appKey) {
        // Holder for the login outcome. The anonymous Observer may capture it because it is never
        // reassigned, even without the final keyword.
        MutableLiveData<LoginData> data = new MutableLiveData<>();

        // autoLogin takes the app key before the token, which differs from this method's parameter
        // order. Keep the argument order in step with ChannelApiInterface when editing either
        // side.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                autoLogin(userId, appKey, autoLoginToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<LoginData>>() {
                               // The Disposable is dropped, so an auto-login request cannot be
                               // cancelled and always runs to its end.
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               // Splits three ways. A body with CODE_SUCCESS reuses the server's
                               // LoginData. A body with any other code, or no body at all, each
                               // publish a new LoginData that holds only the status code.
                               @Override
                               public void onNext(Response<LoginData> response) {
                                   LoginData responseData = null;
                                   // Retrofit leaves body() null for non-2xx replies and puts
                                   // their payload in errorBody(), so most error statuses take the
                                   // outer else branch.
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           responseData = response.body();
                                           // On success the server's own message is replaced by
                                           // SUCCESS_MESSAGE. The link, purchase, logout, device
                                           // and premium handlers instead keep the body's message.
                                           responseData.setResponseCode(response.code());
                                           responseData.setMessage(SUCCESS_MESSAGE);
                                       } else {
                                           // The fallback LoginData keeps none of the server's
                                           // fields. Its message stays at whatever LoginData
                                           // defaults to, since only the code is set.
                                           try {
                                               responseData = new LoginData();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       try {
                                           responseData = new LoginData();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // For example, a 401 reply with no body publishes a LoginData
                                   // with response code 401 and a message that was never set.
                                   data.setValue(responseData);
                               }

                               // There is no retry on this call, so the first failure ends here,
                               // with code 800 and a category message.
                               @Override
                               public void onError(Throwable e) {

                                   LoginData responseData = new LoginData();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   // Publishes the error entity on the main thread. The same
                                   // LiveData never receives a second value, because the request
                                   // is not repeated.
                                   data.setValue(responseData);

                               }

                               // Nothing is done on completion. The result was already published
                               // from onNext.
                               @Override
                               public void onComplete() {

                               }
                           }
                );

        return data;
    }

    /**
     * Retrieving play link from server
     */
    @SuppressLint("CheckResult")
    public LiveData<Links> getChannelPlayLinkFromServer(String url, String type, String jwt, String appKey) {
        // Holder for the play-link result. It is returned immediately and filled later on the main
        // thread.
        final MutableLiveData<Links> data = new MutableLiveData<>();
        // This request is not retried, so one network failure goes straight to onError. url and
        // type are passed in the order received, followed by jwt and appKey.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                getChannelUrl(url, type, jwt, appKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<Links>>() {
                               // The Disposable is not kept, so the request cannot be cancelled
                               // once started.
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               // On CODE_SUCCESS with a body, the server's Links object itself is
                               // published, with the code stamped onto it. Otherwise a new Links
                               // carries only the status code.
                               @Override
                               public void onNext(Response<Links> response) {
                                   Links responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           // Writes the body's own message back onto the same
                                           // object, so on success the message is whatever the
                                           // server sent, null included.
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               // A body that arrives with a non-success code is
                                               // discarded in favour of an empty Links holding just
                                               // that code.
                                               responseData = new Links();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       // The no-body case, typical of Retrofit error replies,
                                       // yields the same code-only Links as the previous branch.
                                       try {
                                           responseData = new Links();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Exactly one of the three branches has run, so responseData is
                                   // either a populated or code-only Links, or null if a
                                   // constructor threw.
                                   data.setValue(responseData);
                               }

                               // Maps any failure to code 800 and leaves the link fields empty, so
                               // code 800 alone marks a transport-level failure.
                               @Override
                               public void onError(Throwable e) {
                                   Links responseData = new Links();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   // Delivered on the main thread like every other setValue in
                                   // this class.
                                   data.setValue(responseData);
                               }

                               // Unused, because the whole outcome is handled in onNext or
                               // onError.
                               @Override
                               public void onComplete() {

                               }
                           }
                );
        return data;
    }

    /**
     * Retrieving third party link from server
     */
    @SuppressLint("CheckResult")
    public LiveData<ThirdPartyLink> getChannelThirdPartyLinkFromServer(String channelId, String jwt, String appKey) {
        // Holder for the agreement-link result of one channel. It is fresh per call, so repeated
        // calls give independent LiveData objects.
        final MutableLiveData<ThirdPartyLink> data = new MutableLiveData<>();
        // Sends channelId, jwt and appKey to getChannelAgreeUrl without retry, so a failure
        // reaches onError after a single attempt.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                getChannelAgreeUrl(channelId, jwt, appKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ThirdPartyLink>>() {
                               // The Disposable is not kept, so this request cannot be cancelled.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               // Follows the same three-way split as the other single-object
                               // handlers: a populated body on CODE_SUCCESS, otherwise a new
                               // ThirdPartyLink that carries only the status code.
                               @Override
                               public void onNext(Response<ThirdPartyLink> response) {
                                   ThirdPartyLink responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           // Reuses the deserialized ThirdPartyLink rather than
                                           // copying it, so observers receive the very object
                                           // Retrofit built.
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               // The non-success code is kept, and every other
                                               // field of the fallback object is left at its
                                               // default.
                                               responseData = new ThirdPartyLink();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       try {
                                           responseData = new ThirdPartyLink();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // A null reaches observers only if a ThirdPartyLink constructor
                                   // threw inside one of the try blocks.
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A new ThirdPartyLink with code 800 is published for any
                                   // error, with the message picked by exception class below.
                                   ThirdPartyLink responseData = new ThirdPartyLink();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);
                               }

                               // No action on completion, since the reply was already published
                               // from onNext.
                               @Override
                               public void onComplete() {
                               }
                           }
                );
        return data;
    }

    /**
     * Passes its six arguments to channelBuy in the order received and publishes one ChannelBuy.
     * The request is not retried, so a failure surfaces after a single attempt.
     */
    public LiveData<ChannelBuy> getChannelPurchaseFromServer(String liveCode, String username, String hash, String channelId, String parentalControlPass, String password) {
        // Holder for the purchase outcome. It is returned before the purchase request has been
        // answered.
        final MutableLiveData<ChannelBuy> data = new MutableLiveData<>();
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                channelBuy(liveCode, username, hash, channelId, parentalControlPass, password)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ChannelBuy>>() {
                               // The Disposable is dropped, so a purchase request cannot be
                               // cancelled once subscribed.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               // On CODE_SUCCESS with a body, the server's ChannelBuy is published
                               // with its own message kept. Any other outcome publishes a
                               // ChannelBuy holding only the status code.
                               @Override
                               public void onNext(Response<ChannelBuy> response) {
                                   ChannelBuy responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           // Copies the body's message onto itself, which leaves
                                           // the server-supplied text, or null, in place.
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               // For example, a reply with a body but code 403
                                               // becomes a new ChannelBuy with code 403, and the
                                               // body's content is dropped.
                                               responseData = new ChannelBuy();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       try {
                                           responseData = new ChannelBuy();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Published on the main thread whether the purchase succeeded
                                   // or not. Observers must read the response code to tell the
                                   // cases apart.
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Transport and parse failures become a ChannelBuy with code
                                   // 800 and a category message, never a thrown exception.
                                   ChannelBuy responseData = new ChannelBuy();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);
                               }

                               // Empty, because completion follows the single onNext and adds
                               // nothing.
                               @Override
                               public void onComplete() {
                               }
                           }
                );
        return data;
    }


    /**
     * getting logout data from server
     */
    @SuppressLint("CheckResult")
    public LiveData<SuccessMessage> getLogoutSuccessFromServer(String userId, String jwt, String appKey) {

        // Holder for the logout result. It is created per call and filled once.
        final MutableLiveData<SuccessMessage> data = new MutableLiveData<>();

        // Sends userId, jwt and appKey to logoutUser once, with no retry.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                logoutUser(userId, jwt, appKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<SuccessMessage>>() {
                               // The Disposable is not kept, so the logout request cannot be
                               // cancelled from here.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(Response<SuccessMessage> response) {
                                   // Null until a branch assigns it. It stays null only if the
                                   // SuccessMessage constructor throws.
                                   SuccessMessage responseData = null;

                                   if (response.body() != null) {
                                       // Only a body together with CODE_SUCCESS keeps the server's
                                       // SuccessMessage. Every other reply yields one that carries
                                       // just the status code.
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           // Keeps the server's own message text on success,
                                           // unlike auto-login, which overwrites it with
                                           // SUCCESS_MESSAGE.
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               responseData = new SuccessMessage();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }

                                   } else {
                                       try {
                                           responseData = new SuccessMessage();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Delivered on the main thread, once per reply.
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Named successMessage even though it reports a failure: it
                                   // gets code 800 and an error message.
                                   SuccessMessage successMessage = new SuccessMessage();
                                   successMessage.setResponseCode(800);
                                   e.printStackTrace();
                                   // Refers to LinkConfig's constants by class name, but these are
                                   // the same constants the other handlers use through static
                                   // imports, so the messages are identical.
                                   if (e instanceof HttpException) {
                                       successMessage.setMessage(LinkConfig.ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       successMessage.setMessage(LinkConfig.ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       successMessage.setMessage(LinkConfig.ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       successMessage.setMessage(LinkConfig.ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       successMessage.setMessage(LinkConfig.ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(successMessage);

                               }

                               // Nothing to do on completion, because onNext has already published
                               // the result.
                               @Override
                               public void onComplete() {

                               }
                           }
                );

        return data;
    }

    /**
     * Concurrent Devices data from server
     */
    @SuppressLint("CheckResult")
    public LiveData<ConcurentDevices> getConcurrentDevicesSuccessFromServer(String userId, String jwt, String appKey) {
        // Holder for the concurrent-devices result. It is returned unfilled and set later on the
        // main thread.
        MutableLiveData<ConcurentDevices> data = new MutableLiveData<>();

        // Sends userId, jwt and appKey once to getConcurrentDevices, with no retry.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                getConcurrentDevices(userId, jwt, appKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<ConcurentDevices>>() {
                               // The Disposable is dropped, so the request cannot be cancelled.
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(Response<ConcurentDevices> response) {
                                   // Null only if a ConcurentDevices constructor throws in one of
                                   // the fallback try blocks.
                                   ConcurentDevices responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           // Publishes the server's ConcurentDevices object itself
                                           // on success, stamped with the reply code and its own
                                           // message.
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               responseData = new ConcurentDevices();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       try {
                                           // A reply without a body gives a ConcurentDevices with
                                           // only the status code, so the device fields stay at
                                           // their defaults.
                                           responseData = new ConcurentDevices();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Any error gives a ConcurentDevices with code 800 and a
                                   // message chosen by exception class.
                                   ConcurentDevices responseData = new ConcurentDevices();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);

                               }

                               // Empty, because the single reply was handled in onNext.
                               @Override
                               public void onComplete() {

                               }
                           }
                );

        return data;
    }

    /**
     * retrieving initial channel data from server
     */
    @SuppressLint("CheckResult")
    public LiveData<ChannelResponse> getIntialChannelListFromServer() {
        // Holder for the initial channel list. Unlike getChannelListFromServer, the success value
        // is set only after the asynchronous Realm write reports success.
        final MutableLiveData<ChannelResponse> data = new MutableLiveData<>();
        // Calls getInitialChannelList with no arguments and retries up to five more times on
        // error, so up to six requests may be sent before onError runs.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                getInitialChannelList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).retry(5)
                .subscribe(new Observer<Response<List<ChannelMainDatum>>>() {
                               // The Disposable is not stored, so the retries and the request
                               // cannot be cancelled.
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               // Like the other list handler, it tests only the status code. On
                               // CODE_SUCCESS it stores the list asynchronously and publishes from
                               // the success callback. Otherwise it publishes a code-only
                               // ChannelResponse at once.
                               @Override
                               public void onNext(Response<List<ChannelMainDatum>> response) {
                                   // Declared without a value. Each branch assigns it before use,
                                   // which Java's definite-assignment check enforces.
                                   ChannelResponse channelResponse;
                                   RealmList<ChannelMainDatum> channelList = new RealmList<>();
                                   if (response.code() == CODE_SUCCESS) {
                                       channelResponse = new ChannelResponse();
                                       // Copies the server's elements into the RealmList that
                                       // setMainDatumList takes, in the order received.
                                       channelList.addAll(response.body());
                                       channelResponse.setMainDatumList(channelList);
                                       channelResponse.setResponseCode(response.code());
                                       channelResponse.setMessage(SUCCESS_MESSAGE);
                                       // A final alias is needed because both the Transaction and
                                       // the OnSuccess callback capture it, while channelResponse
                                       // is assigned in more than one place.
                                       final ChannelResponse storedResponse = channelResponse;
                                       // Opened on the main thread, where onNext runs. It must
                                       // remain open until the async callback fires, so it is
                                       // closed inside onSuccess rather than here.
                                       Realm realm = Realm.getDefaultInstance();
                                       // executeTransactionAsync runs insertOrUpdate on a Realm
                                       // background thread and calls back on this main thread.
                                       // Only a success callback is registered, so if the write
                                       // fails, nothing reaches the LiveData from this branch.
                                       realm.executeTransactionAsync(new Realm.Transaction() {
                                           @Override
                                           public void execute(@NonNull Realm realm) {
                                               realm.insertOrUpdate(storedResponse);
                                           }
                                       }, new Realm.Transaction.OnSuccess() {
                                           // Fires on the main thread after the write commits, so
                                           // setValue is legal here, and the stored data already
                                           // matches what observers receive.
                                           @Override
                                           public void onSuccess() {
                                               // Publishes the unmanaged in-memory ChannelResponse.
                                               // insertOrUpdate does not attach it to Realm, so it
                                               // stays readable after the close below.
                                               data.setValue(storedResponse);
                                               // This realm is the outer instance from
                                               // getDefaultInstance, not the transaction's
                                               // parameter. Closing it here balances the earlier
                                               // open.
                                               realm.close();
                                           }
                                       });
                                   } else {
                                       // Without this null, Java would reject the setValue below,
                                       // because the try block may throw before assigning
                                       // channelResponse.
                                       channelResponse = null;
                                       try {
                                           channelResponse = new ChannelResponse();
                                           channelResponse.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }

                                       // Set directly on the main thread, with no storage step.
                                       // For example, a 500 reply publishes a ChannelResponse with
                                       // code 500 and no list.
                                       data.setValue(channelResponse);
                                   }


                               }

                               // Runs after the retries are spent and publishes code 800 with a
                               // category message. Nothing is written to Realm on this path.
                               @Override
                               public void onError(Throwable e) {
                                   ChannelResponse responseData = new ChannelResponse();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);
                               }

                               // Completion is ignored, because the result comes from onNext or
                               // the Realm success callback.
                               @Override
                               public void onComplete() {

                               }
                           }
                );
        return data;
    }

    /**
     * Sends liveCode, username and hash once to premiumCheck and publishes a single PremiumCheck
     * outcome.
     */
    @SuppressLint("CheckResult")
    public LiveData<PremiumCheck> getPremiumCheckSuccessFromServer(String liveCode, String username, String hash) {
        // Holder for the premium-check result. It is fresh per call and returned before the
        // request completes.
        MutableLiveData<PremiumCheck> data = new MutableLiveData<>();

        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                premiumCheck(liveCode, username, hash)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<PremiumCheck>>() {
                               // The Disposable is dropped, so this check cannot be cancelled.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(Response<PremiumCheck> response) {
                                   // Null until a branch assigns it. It stays null only when a
                                   // PremiumCheck constructor throws.
                                   PremiumCheck responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           // On CODE_SUCCESS with a body, the server's
                                           // PremiumCheck is reused and keeps its own message.
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               responseData = new PremiumCheck();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       try {
                                           // A reply without a body yields a PremiumCheck with
                                           // only the status code, so its other fields stay at
                                           // their defaults.
                                           responseData = new PremiumCheck();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Published on the main thread. Observers must read the
                                   // response code before trusting any other field.
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Any error produces a PremiumCheck with code 800 and a
                                   // category message instead of propagating the throwable.
                                   PremiumCheck responseData = new PremiumCheck();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);

                               }

                               // Left empty, because the single reply drives everything.
                               @Override
                               public void onComplete() {

                               }
                           }
                );

        return data;
    }

    /**
     * Sends liveCode, username, hash and channelId to premiumUnlock once, with no retry, and
     * publishes one PremiumPurchase.
     */
    @SuppressLint("CheckResult")
    public LiveData<PremiumPurchase> getPremiumPurchaseSuccessFromServer(String liveCode, String username, String hash, String channelId) {

        // Holder for the unlock outcome. It is returned immediately and filled on the main thread.
        MutableLiveData<PremiumPurchase> data = new MutableLiveData<>();

        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                premiumUnlock(liveCode, username, hash, channelId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<PremiumPurchase>>() {
                               // The Disposable is not stored, so an unlock request cannot be
                               // cancelled.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(Response<PremiumPurchase> response) {
                                   // Assigned by exactly one of the three branches below, or left
                                   // null if a constructor throws.
                                   PremiumPurchase responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           // Publishes the deserialized PremiumPurchase itself on
                                           // success, with the reply code and the server's message
                                           // written onto it.
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           responseData.setMessage(response.body().getMessage());
                                       } else {
                                           try {
                                               responseData = new PremiumPurchase();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }


                                   } else {
                                       try {
                                           // The no-body branch, typical of non-2xx replies, gives
                                           // a PremiumPurchase with only the status code.
                                           responseData = new PremiumPurchase();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Delivered once on the main thread, whichever branch ran.
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Failures become a PremiumPurchase with code 800 and a message
                                   // chosen by exception class.
                                   PremiumPurchase responseData = new PremiumPurchase();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);
                               }

                               // Empty, because completion carries no data.
                               @Override
                               public void onComplete() {

                               }
                           }
                );

        return data;
    }

    /**
     * getting data of top up
     */
    @SuppressLint("CheckResult")
    public LiveData<RechargeCardResponse> getRechargeCardsFromServer(String liveCode, String username) {

        // Holder for the list of top-up cards. It is returned before the list arrives.
        final MutableLiveData<RechargeCardResponse> data = new MutableLiveData<>();
        // Requests the top-up list with liveCode and username once. There is no retry, unlike the
        // channel lists.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                getTopUpList(liveCode, username)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<List<RechargeCard>>>() {
                               // The Disposable is dropped, so the request cannot be cancelled.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(Response<List<RechargeCard>> response) {
                                   // Null until a branch assigns it, and null stays only if the
                                   // constructor throws.
                                   RechargeCardResponse responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           // The server replies with a bare list, so on success it
                                           // is wrapped in a new RechargeCardResponse rather than
                                           // reused. The code and SUCCESS_MESSAGE are then set on
                                           // the wrapper.
                                           responseData = new RechargeCardResponse();
                                           // Stores the body list directly, with no copy into a
                                           // RealmList, because this result is not written to
                                           // Realm.
                                           responseData.setRechargeCardList(response.body());
                                           responseData.setResponseCode(response.code());
                                           responseData.setMessage(SUCCESS_MESSAGE);
                                       } else {
                                           try {
                                               // A body with a non-success code gives a wrapper
                                               // with that code and no card list.
                                               responseData = new RechargeCardResponse();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }

                                   } else {
                                       try {
                                           responseData = new RechargeCardResponse();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Published on the main thread. An empty list from the server
                                   // still counts as success, with a list of zero cards.
                                   data.setValue(responseData);

                               }

                               @Override
                               public void onError(Throwable e) {

                                   // Any error gives a RechargeCardResponse with code 800, no
                                   // cards and a category message.
                                   RechargeCardResponse responseData = new RechargeCardResponse();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);

                               }

                               // No action on completion.
                               @Override
                               public void onComplete() {
                               }
                           }
                );
        return data;
    }

    /**
     * send top up to server
     */
    @SuppressLint("CheckResult")
    public LiveData<TopupSuccess> getTopUpSuccessFromServer(String liveCode, String parentalPassword, String username, String rechargeId, String balanceId) {

        // Holder for the top-up result. It is fresh per call and filled once on the main thread.
        final MutableLiveData<TopupSuccess> data = new MutableLiveData<>();
        // Passes liveCode, parentalPassword, username, rechargeId and balanceId to balanceTopUp in
        // that order, once and without retry.
        ApiManager.getAdapter().
                create(ChannelApiInterface.class).
                balanceTopUp(liveCode, parentalPassword, username, rechargeId, balanceId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<TopupSuccess>>() {
                               // The Disposable is not kept, so a top-up cannot be cancelled once
                               // sent.
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onNext(Response<TopupSuccess> response) {
                                   // Null until assigned, and null stays only if a TopupSuccess
                                   // constructor throws.
                                   TopupSuccess responseData = null;
                                   if (response.body() != null) {
                                       if (response.code() == LinkConfig.CODE_SUCCESS) {
                                           responseData = response.body();
                                           responseData.setResponseCode(response.code());
                                           // Like auto-login, success replaces the server's
                                           // message with SUCCESS_MESSAGE instead of keeping the
                                           // body's text.
                                           responseData.setMessage(SUCCESS_MESSAGE);
                                       } else {
                                           try {
                                               // For example, a 402 reply with a body becomes a new
                                               // TopupSuccess carrying only code 402. The body's
                                               // fields are dropped.
                                               responseData = new TopupSuccess();
                                               responseData.setResponseCode(response.code());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                       }
                                   } else {
                                       try {
                                           responseData = new TopupSuccess();
                                           responseData.setResponseCode(response.code());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }
                                   }
                                   // Delivered on the main thread for every reply. Observers
                                   // compare the code with CODE_SUCCESS to tell success from
                                   // failure.
                                   data.setValue(responseData);
                               }

                               @Override
                               public void onError(Throwable e) {

                                   // Errors yield a TopupSuccess with code 800, despite the class
                                   // name, and a message chosen by exception type.
                                   TopupSuccess responseData = new TopupSuccess();
                                   responseData.setResponseCode(800);
                                   e.printStackTrace();

                                   if (e instanceof HttpException) {
                                       responseData.setMessage(ERROR_HTTP_EXCEPTION);
                                   } else if (e instanceof UnknownHostException) {
                                       responseData.setMessage(ERROR_UNKNOWN_HOST_EXCEPTION);
                                   } else if (e instanceof SocketTimeoutException) {
                                       responseData.setMessage(ERROR_SOCKET_TIMEOUT_EXCEPTION);
                                   } else if (e instanceof ConnectException) {
                                       responseData.setMessage(ERROR_CONNECT_EXCEPTION);
                                   } else {
                                       responseData.setMessage(ERROR_INTERNAL_SERVER_EXCEPTION);
                                   }
                                   data.setValue(responseData);

                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
        // Returned before the top-up finishes. The value appears later, when onNext or onError
        // calls setValue.
        return data;
    }

}
