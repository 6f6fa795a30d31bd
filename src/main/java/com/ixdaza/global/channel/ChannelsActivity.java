/*
 * Runs a TV channel screen: it reads the stored login from Realm, asks the server for premium
 * status, and then fetches or rebuilds the channel rows, with previously played, featured and
 * favourite rows in front, for MainFragment. Sticky EventBus events fill the details panel, start
 * a muted preview or full playback on two ExoPlayer instances, or begin an in-app purchase.
 * checkCurrentChannelStatus passes each channel through agreement, purchase and premium dialogs
 * before a play link is fetched. channelIndex, lastChannelIndex, movingNext and movingPrevious are
 * shared by D-pad stepping, link failures and dialog dismissals, which undo an unfinished step.
 */
package com.ixdaza.global.channel;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixdaza.global.ContorllerActivity;
import com.ixdaza.global.LoginActivity;
import com.ixdaza.global.R;
import com.ixdaza.global.adapters.CardListAdapter;
import com.ixdaza.global.adapters.PremiumSubscriptionAdpater;
import com.ixdaza.global.channel.agreement.UserAgreement;
import com.ixdaza.global.entity.AppUpdate;
import com.ixdaza.global.entity.ChannelSelectionEventBus;
import com.ixdaza.global.entity.RegionChange;
import com.ixdaza.global.entity.balance.RechargeCardResponse;
import com.ixdaza.global.entity.balance.Sku;
import com.ixdaza.global.entity.balance.TopupSuccess;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.ChannelPlayEventBus;
import com.ixdaza.global.entity.channel.ChannelResponse;
import com.ixdaza.global.entity.channel.EPG;
import com.ixdaza.global.entity.channel.EpgDate;
import com.ixdaza.global.entity.channel.EpgResponseData;
import com.ixdaza.global.entity.channel.Links;
import com.ixdaza.global.entity.channel.LinksHATEOA;
import com.ixdaza.global.entity.channel.ThirdPartyLink;
import com.ixdaza.global.entity.channel.UpdateChannel;
import com.ixdaza.global.entity.login.FirebaseTokenRegister;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.login.UserInfo;
import com.ixdaza.global.entity.premium.PremiumCheck;
import com.ixdaza.global.epg.EpgViewModel;
import com.ixdaza.global.fragment.SettingFragment;
import com.ixdaza.global.login.LoginViewModel;
import com.ixdaza.global.mainsection.MainFragment;
import com.ixdaza.global.utils.AutoScrollViewPager;
import com.ixdaza.global.utils.LinkConfig;
import com.ixdaza.global.utils.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Its state lives in plain fields changed from lifecycle callbacks, LiveData observers, EventBus
 * handlers, handlers, timers and dialog listeners. The callbacks that touch these fields run on
 * the main thread, except the body of the async Realm transaction in
 * checkPreviouslyPlayedChannelIsAvailableOrNot, which only reads previouslyPlayedIds. For that
 * reason no locking is used.
 */
public class ChannelsActivity extends FragmentActivity {

    /**
     * Coloured expiry line for the premium dialog. observerForPremiumCheck builds it only when the
     * user has not purchased premium but the check carries a non-zero expiration, so it stays null
     * until such a response arrives.
     */
    SpannableStringBuilder premiumExpiryText;
    @BindView(R.id.account_view)
    View accountView;
    /**
     * One factory is shared by both players. initializePlayer and initializePreviewPlayer each
     * overwrite it with an identically configured instance, and buildMediaSource reads whichever
     * was created last.
     */
    private DefaultDataSourceFactory dataSourceFactory;
    @BindView(R.id.details_layout)
    View mDetailsView;
    /**
     * ViewModelProviders.of(this).get returns the same activity-scoped instance on every call. The
     * many reassignments of this field therefore all point to one ViewModel, and observers that
     * different methods attach to its LiveData keep accumulating on that single object.
     */
    ChannelViewModel channelViewModel;
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.previewPlayer)
    PlayerView previewPlayerView;
    @BindView(R.id.progress_layout)
    View mProgressView;
    @BindView(R.id.wtv_watermark)
    View wTvWaterMarkView;
    @BindView(R.id.tvUserID)
    TextView tvboxID;
    final Random random = new Random();
    /**
     * All three handlers are created while the activity is constructed, so they post to the main
     * looper. runnableToShowMac is queued on showMacHandler for its first appearance and on
     * scheduleShowHandler for later ones, which is why every cancellation removes it from both.
     */
    final Handler showMacHandler = new Handler();
    final Handler scheduleShowHandler = new Handler();
    final Handler hideMacHandler = new Handler();
    private Runnable runnableToShowMac;
    private Runnable runnableToHideMac;
    String agreementLink;
    /**
     * Countdown created by hideChannelListingSection that hides the browse overlay after 4.5
     * seconds. Playback failures, new selections and the menu key cancel it so the overlay stays
     * open.
     */
    CountDownTimer channelListTimer;
    @BindView(R.id.main_content)
    View mMainViewContent;
    @BindView(R.id.profile)
    ImageView mProfileImageView;
    /**
     * currentGenre, currentChannels and channelIndex describe the row the playing channel came
     * from. D-pad stepping moves channelIndex within currentChannels, so a "selected" play event
     * sets all three together.
     */
    String currentGenre;
    List<ChannelMainDatum> genreList = new ArrayList<>();
    List<Channel> currentChannels = new ArrayList<>();
    String currentChannelId;
    Channel currentChannel;
    /**
     * channelIndex can move before a channel is allowed to play. lastChannelIndex records the
     * index last accepted, and the dismissal handlers copy the rolled-back channelIndex into it.
     */
    int channelIndex;
    int lastChannelIndex;
    /**
     * Position reported by the last selection event. onKeyDown lets the profile icon take focus on
     * DPAD_UP only while it is 0.
     */
    int focusPosition;
    @BindView(com.ixdaza.global.R.id.txt_titles)
    TextView mChannelNameTextView;
    @BindView(com.ixdaza.global.R.id.txt_description)
    TextView mDescriptionTextView;
    @BindView(com.ixdaza.global.R.id.txt_username)
    TextView mUsernameTextView;
    @BindView(com.ixdaza.global.R.id.txt_publisher)
    TextView mPublisherTextView;
    /**
     * Record which duration button in the buy dialog is selected. The focus listeners read them to
     * repaint the chosen button when focus leaves it, and showBuyDialog resets all three to false.
     */
    boolean monthlySelected;
    boolean semiAnnualSelected;
    boolean yearlySelected = false;
    /**
     * Price times selectedMonths, computed by the duration click listeners and shown again by
     * paymentSuccessDialog. Both values are reset to 0 whenever the buy dialog opens.
     */
    double totalPrice = 0;
    int selectedMonths = 0;
    /**
     * Views inside the most recently opened buy dialog. They are null until showBuyDialog runs,
     * and getListOfRechargeCards writes into them, so that dialog must exist first.
     */
    RecyclerView cardRecyclerView;
    LinearLayout detailsLayout;
    LinearLayout rechargeLayout;
    private ProgressDialog progressDialog;
    LoginData loginData;
    /**
     * Rebuilt by getDataFromRealm from fresh Realm queries on every call. Each list becomes the
     * channel list of its special row only when it is non-empty.
     */
    RealmList<Channel> favoriteChannels = new RealmList<>();
    RealmList<Channel> featuredChannels = new RealmList<>();
    RealmList<Channel> previouslyPlayedChannels = new RealmList<>();
    @BindView(R.id.background_image_container)
    View mBackgroundImageMainView;
    @BindView(R.id.background_image)
    ImageView mBackgroundImageView;
    /**
     * Direction of the last channel step. Dismissing a blocking dialog, or failing to get a play
     * link, uses these flags to move channelIndex back by one in the opposite direction.
     */
    boolean movingNext = false;
    boolean movingPrevious;
    @BindView(R.id.background_dim_layout)
    View backgroundDimView;

    /**
     * Snapshot taken once in onCreate, newest first. observerForPremiumCheck auto-plays its first
     * entry, and checkPreviouslyPlayedChannelIsAvailableOrNot re-flags the ids copied into
     * previouslyPlayedIds.
     */
    List<Channel> previouslyPlayedList;
    ArrayList<String> previouslyPlayedIds = new ArrayList<>();
    /**
     * These flags are static, so the premium state found by observerForPremiumCheck is visible
     * outside this instance and outlives it. Gold channels play only when one of them is true.
     */
    public static boolean mPremiumPurchaseCheck;
    public static boolean mPremiumTrialCheck;
    /**
     * Href of the last play link that succeeded. onResume replays it when returning with
     * DVRCHECK_BOOLEAN set.
     */
    String lastPlayUrl;
    /**
     * Mirrors the main player's state constant, or holds 400 after an end or error. Key and back
     * handling treat only STATE_READY as playing, and 400 matches none of the Player state
     * constants.
     */
    int playbackState;
    /**
     * Reset to false whenever an agreement dialog opens. If it is still false when that dialog is
     * dismissed, the channel step is undone.
     */
    boolean agreementDialogDismissed;
    private SimpleExoPlayer player;

    private SimpleExoPlayer previewPlayer;

    /**
     * Last successful premium check. showPremiumBuyDialog reads its currency, so that dialog must
     * not open before a check has succeeded.
     */
    PremiumCheck premiumCheck;
    String premiumPrice;
    /**
     * Origin of the last play request: "selected", "preview" or "focus", or "selected" when
     * observerForPremiumCheck auto-plays. initializePlayer reads it, so it must be set before full
     * playback starts.
     */
    String playSource;
    /**
     * Reset to false whenever a buy or premium dialog opens. The dismissal handlers undo the
     * channel step only while it is still false.
     */
    boolean premiumDialogDismissed = false;
    Realm realm;
    ProgressDialog regionChangeDialog;
    /**
     * Read once in onCreate. When it reports an available update, observerForPremiumCheck reloads
     * channels from the server instead of from Realm.
     */
    AppUpdate appUpdate;
    IInAppBillingService billingService;
    /**
     * Fills billingService when the billing service connects and clears it on disconnect.
     * purchaseItem, consumeItem and isBillingSupported call through that reference, and onDestroy
     * unbinds only while it is non-null.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };
    /**
     * Whenever preview playback should stop, this timer is cancelled if it is non-null. That
     * happens on main-player state changes, selection events, full-play selections and player
     * errors.
     */
    CountDownTimer previewTimer = null;
    /**
     * Starts empty and is set from the stored login in onCreate. The watermark shows its first 15
     * characters.
     */
    String userID = "";

    /**
     * Picks the ExoPlayer source from the content type that Util.inferContentType derives from the
     * URI, mainly from its extension. A path ending in .m3u8 yields an HLS source, .mpd a DASH
     * source and .ism a SmoothStreaming source; any other URI gets a progressive source.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(this.dataSourceFactory).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(this.dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(this.dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // If creating the progressive source throws, the empty catch lets control fall
                // into the default case. The caller then receives an IllegalStateException naming
                // the type rather than the original exception.
                try {
                    return new ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(uri);
                } catch (Exception unused) {
                }
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Receives the result of the purchase flow that purchaseItem starts with the same request
     * code, 1001.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        Timber.d("onActivityResult(" + requestCode + "," + responseCode + "," + data);
        if (requestCode == 1001) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String purchaseSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Timber.d("purchase data received");
            Timber.d("data signature %s", purchaseSignature);
            data.getExtras().getInt("channel-id");
            // Only a result code of -1 is processed. The purchase JSON must contain productId and
            // purchaseToken; a JSON error, including absent data, ends in the failure alert.
            if (responseCode == -1) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    Timber.d("purchase data parsed");
                    String sku = jo.getString("productId");
                    String purchaseToken = jo.getString("purchaseToken");
                    showAlertDialog("You have bought the " + sku + ". Excellent choice,adventurer!");
                    // The purchase is consumed on the billing service before the server hears of
                    // it. observerForGettingTheTopUpSuccessData then stores the balance the server
                    // returns.
                    consumeItem(purchaseToken);
                    this.channelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
                    this.channelViewModel.getTopUpSuccessData(loginData.getUserInfo().getUserId(), purchaseToken, sku, loginData.getJwt(), loginData.getAppkey());
                    observerForGettingTheTopUpSuccessData(this.channelViewModel);
                } catch (Exception e) {
                    showAlertDialog("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * consumePurchase runs synchronously on the calling thread before the Observable exists.
     * Observable.just only carries the finished result to a log on the main thread; that result
     * stays 0 if the remote call threw.
     */
    private void consumeItem(String purchaseToken) {
        int remove = 0;
        try {
            remove = this.billingService.consumePurchase(3, getPackageName(), purchaseToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Observable.just(Integer.valueOf(remove)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(Integer integer) {
                Timber.d("value of string in consume %s", integer);
            }

            public void onError(Throwable e) {
                e.printStackTrace();
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Asks the billing service for a buy intent for SKU si and launches it with request code 1001,
     * which routes the outcome to onActivityResult. If isBillingSupported reports false, it shows
     * an alert instead.
     */
    private void purchaseItem(String si) {
        try {
            if (!isBillingSupported()) {
                showAlertDialog("Billing is not supported");
                return;
            }
            String BuyIntent = "inapp:" + getPackageName() + ":android.splash_animation.purchased";
            Bundle buyIntentBundle = this.billingService.getBuyIntent(3, getPackageName(), si, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            Timber.d("buy intent bundle %s", buyIntentBundle);
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Any result of 0 or less from the billing service counts as supported. A RemoteException
     * counts as unsupported.
     */
    public boolean isBillingSupported() {
        try {
            return this.billingService.isBillingSupported(3, getPackageName(), "inapp") <= 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Shows the user id as a watermark at random positions, alternating visible and hidden
    private void randomDisplayUserID() {
        // Both runnables change this one LayoutParams object, copied from the view's current
        // params, so each step starts from the margins the previous step left.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.tvboxID.getLayoutParams());
        // Hiding step. It picks new random margins of 0 to 499 pixels on each side, hides the id,
        // and queues the next appearance 180000 ms (3 minutes) later on scheduleShowHandler, so
        // the cycle repeats until the callbacks are removed.
        this.runnableToHideMac = new Runnable() {
            public void run() {
                layoutParams.setMargins(ChannelsActivity.this.random.nextInt(500), ChannelsActivity.this.random.nextInt(500), ChannelsActivity.this.random.nextInt(500), ChannelsActivity.this.random.nextInt(500));
                ChannelsActivity.this.tvboxID.setLayoutParams(layoutParams);
                ChannelsActivity.this.tvboxID.setVisibility(View.INVISIBLE);
                Log.e("box is invisible", "box is invisible");
                ChannelsActivity.this.scheduleShowHandler.postDelayed(ChannelsActivity.this.runnableToShowMac, 180000);
            }
        };
        try {
            this.runnableToShowMac = new Runnable() {
                public void run() {
                    layoutParams.setMargins(ChannelsActivity.this.random.nextInt(500), ChannelsActivity.this.random.nextInt(500), ChannelsActivity.this.random.nextInt(500), ChannelsActivity.this.random.nextInt(500));
                    // userID must hold at least 15 characters, because substring(0, 15) throws
                    // StringIndexOutOfBoundsException for shorter ids. That throw happens when the
                    // runnable runs, outside this try block.
                    String returnFirst15Characters = ChannelsActivity.this.userID.substring(0, 15);
                    ChannelsActivity.this.tvboxID.setText(String.valueOf(returnFirst15Characters));
                    ChannelsActivity.this.tvboxID.bringToFront();
                    ChannelsActivity.this.tvboxID.setLayoutParams(layoutParams);
                    ChannelsActivity.this.tvboxID.setVisibility(View.VISIBLE);
                    Log.e("box is visible", "box is visible");
                    // Each visible phase lasts 5000 ms, so one cycle is 3 minutes hidden and then
                    // 5 seconds shown.
                    ChannelsActivity.this.hideMacHandler.postDelayed(ChannelsActivity.this.runnableToHideMac, 5000);
                }
            };
            // The first appearance comes 3 minutes after the call. Callers remove pending
            // runnables first, so repeated calls do not run several cycles at once.
            this.showMacHandler.postDelayed(this.runnableToShowMac, 180000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the screen in one of two ways. With a stored login, the premium check starts the
     * chain that loads channels; without one, channels are fetched anonymously and shown, while
     * play requests open the login prompt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);
        ButterKnife.bind(this);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        // FLAG_KEEP_SCREEN_ON stops the screen from sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        realm = Realm.getDefaultInstance();
        // Only the first stored LoginData and AppUpdate records are read. If no LoginData exists,
        // the anonymous path below runs.
        loginData = realm.where(LoginData.class).findFirst();
        appUpdate = realm.where(AppUpdate.class).findFirst();
        if (loginData != null) {
            genreList.clear();
            genreList.addAll(realm.where(ChannelMainDatum.class).findAll());
            userID = loginData.getUserInfo().getUserId();
            String modifiedString = loginData.getUserInfo().getName();
            // The greeting uses the first space-separated word of the name; a name without a space
            // is shown whole.
            String[] separated = modifiedString.split(" ");
            mUsernameTextView.setText("Welcome, " + separated[0]);
            // createdDate holds "yyyy-MM-dd HH:mm:ss" text, so a descending string sort is also
            // newest first. On the same day, 10:05:00 sorts above 09:59:59.
            previouslyPlayedList = new ArrayList<>(realm.where(Channel.class).equalTo("isPreviouslyPlayed", true).sort("createdDate", Sort.DESCENDING).findAll());
            Log.e("getPreviousPl", previouslyPlayedList.toString() + genreList.toString());
            for (Channel channel : previouslyPlayedList) {
                Timber.e("%s", channel.getId());
                previouslyPlayedIds.add(channel.getId());
            }
            this.channelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
            // The premium-check observer decides what happens next, either fetching channels or
            // rebuilding them from Realm, so the channel list is not loaded here.
            this.channelViewModel.getPremiumCheckSuccessData(loginData.getUserInfo().getUserId(), loginData.getJwt(), loginData.getAppkey());
            observerForPremiumCheck(this.channelViewModel);
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            ChannelViewModel initialViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
            // Without a login previouslyPlayedIds is empty, so the Realm transaction the observer
            // starts changes nothing and only leads to getDataFromRealm.
            initialViewModel.getInitialChannelsData();
            initialViewModel.sendInitialChannelListDataToObserver().observe(this, new androidx.lifecycle.Observer<ChannelResponse>() {
                public void onChanged(@Nullable ChannelResponse channelResponse) {
                    if (channelResponse != null && channelResponse.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        ChannelsActivity.this.checkPreviouslyPlayedChannelIsAvailableOrNot(channelResponse.getMainDatumList());
                    }
                }
            });
        }
        // Logged-in users go to the settings screen; everyone else gets the login prompt.
        mProfileImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(loginData != null){
                    openUserProfileDialog(loginData);
                }else{
                    showLoginAlertDialog();
                }
            }
        });
    }

    /**
     * When the static DVRCHECK_BOOLEAN flag is set, playback of lastPlayUrl restarts and the flag
     * is cleared, so later resumes do not replay it. The flag is checked before super.onResume.
     */
    @Override
    protected void onResume() {
        if (ContorllerActivity.DVRCHECK_BOOLEAN) {
            mProgressView.setVisibility(View.VISIBLE);
            initializePlayer(lastPlayUrl);
            ContorllerActivity.DVRCHECK_BOOLEAN = false;
        }
        super.onResume();
    }

    /**
     * In a background Realm transaction, each stored channel whose id was captured in onCreate
     * gets its previously-played flag set again, so getDataFromRealm can find it. The success
     * callback runs on the calling thread. It always passes fromObserver false, so a new
     * MainFragment is installed.
     */
    public void checkPreviouslyPlayedChannelIsAvailableOrNot(final List<ChannelMainDatum> genreList) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            public void execute(Realm realm) {
                for (String trimId : previouslyPlayedIds) {
                    Channel channel = realm.where(Channel.class).equalTo("id", trimId).findFirst();
                    if (channel != null) {
                        channel.setPreviouslyPlayed(true);
                        realm.insertOrUpdate(channel);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            public void onSuccess() {
                ChannelsActivity.this.getDataFromRealm(genreList, false);
            }
        });
    }

    /**
     * Starts the settings screen as a new activity and makes the profile icon and main content
     * unfocusable. onKeyDown makes the profile icon focusable again only on DPAD_UP at
     * focusPosition 0.
     */
    public void openUserProfileDialog(LoginData loginData){
        startActivity(new Intent(this, SettingFragment.class));
        ChannelsActivity.this.mProfileImageView.clearFocus();
        ChannelsActivity.this.mProfileImageView.setFocusable(false);
        ChannelsActivity.this.mMainViewContent.clearFocus();
        ChannelsActivity.this.mMainViewContent.setFocusable(false);
    }

    /**
     * Builds the full row list. Previously played (newest first), featured and favourite channels
     * (each sorted by id) become leading rows only when non-empty, and the given server rows
     * follow. With 2 played, 0 featured and 3 favourites, genreList holds the played row, then the
     * favourites row, then mainDatumList. getCurrentPlayingChannelList finds rows by these genre
     * names.
     */
    public void getDataFromRealm(List<ChannelMainDatum> mainDatumList, boolean fromObserver) {
            // A new list is assigned instead of clearing the old one, because
            // observerForPremiumCheck passes genreList itself as mainDatumList. Clearing it would
            // empty the argument before the addAll at the end.
            genreList = new ArrayList<>();

            RealmResults<Channel> previouslyPlayedResults = realm.where(Channel.class).equalTo("isPreviouslyPlayed", true).sort("createdDate", Sort.DESCENDING).findAll();
            RealmResults<Channel> favoriteResults = realm.where(Channel.class).equalTo("isFavourite", true).sort("id").findAll();
            RealmResults<Channel> featuredResults = realm.where(Channel.class).equalTo("isFeatured", true).sort("id").findAll();


            if (previouslyPlayedResults != null) {
                previouslyPlayedChannels = new RealmList<>();
                previouslyPlayedChannels.addAll(previouslyPlayedResults);
            }

            if (featuredResults != null) {
                featuredChannels = new RealmList<>();
                featuredChannels.addAll(featuredResults);
            }

            if (favoriteResults != null) {
                favoriteChannels = new RealmList<>();
                favoriteChannels.addAll(favoriteResults);
            }
            if (previouslyPlayedChannels != null) {
                // Empty special rows are left out, so the server rows move up in the list.
                if (previouslyPlayedChannels.size() != 0) {
                    ChannelMainDatum previouslyPlayedDatum = new ChannelMainDatum();
                    previouslyPlayedDatum.setGenreName("Previouly Played Channels");
                    previouslyPlayedDatum.setId("previous");
                    previouslyPlayedDatum.setChannelList(previouslyPlayedChannels);
                    genreList.add(previouslyPlayedDatum);

                }
            }

            if (featuredChannels != null) {
                if (featuredChannels.size() != 0) {
                    ChannelMainDatum featuredDatum = new ChannelMainDatum();
                    featuredDatum.setGenreName("Featured Channels");
                    featuredDatum.setId("featured");
                    featuredDatum.setChannelList(featuredChannels);
                    genreList.add(featuredDatum);
                }
            }
            if (favoriteChannels != null) {
                if (favoriteChannels.size() != 0) {
                    ChannelMainDatum favoriteDatum = new ChannelMainDatum();
                    favoriteDatum.setGenreName("Favorite Channels");
                    favoriteDatum.setId("favorite");
                    favoriteDatum.setChannelList(favoriteChannels);
                    genreList.add(favoriteDatum);

                }
            }

            genreList.addAll(mainDatumList);

        // From an observer, the rows go out as a sticky UpdateChannel event for the fragment
        // already showing; otherwise a fresh MainFragment replaces the container. In both cases
        // the account view appears and the progress view hides.
        if (fromObserver) {
            EventBus.getDefault().postSticky(new UpdateChannel(true, genreList));
        } else {
            MainFragment mainFragment = new MainFragment();
            getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, mainFragment).commit();
        }
        accountView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * A neutral button with a null listener just closes the dialog.
     */
    void showAlertDialog(String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(message);
        alertBuilder.setNeutralButton("OK", null);
        Timber.d("Showing alert dialog: " + message);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    public void lowBalanceDialog() {
        Toast.makeText(this, "You do not have sufficient balance. Please recharge and try again", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a short toast, then releases the main player.
     */
    public void updatePlayer() {
        Toast.makeText(this, "cecec", Toast.LENGTH_SHORT).show();
        releasePlayer();
    }

    /**
     * Nulling the reference makes initializePlayer build a new player on its next call; repeat
     * calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void releasePreviewPlayer() {

        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }

    }


    /**
     * Builds the main player only when none exists and attaches a listener that switches the
     * screen between browsing and full-screen playback. Every call then prepares the given URL
     * with resetPosition true and resetState false. fetchChannelPlayUrl releases the player first,
     * so each new link gets a new player.
     */
    private void initializePlayer(String playUrl) {
        if (player == null) {
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).build();
            // The app name passes through Util.getUserAgent twice, so the product part of the
            // resulting header is itself a full user-agent string.
            String userAgent = Util.getUserAgent(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
            // Connect and read timeouts are 8000 ms each, and redirects between http and https are
            // followed.
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                    8000,
                    8000,
                    true/* allowCrossProtocolRedirects */
            );
            dataSourceFactory = new DefaultDataSourceFactory(this, null, httpDataSourceFactory);
            playerView.setPlayer(player);
            player.setPlayWhenReady(true);
            player.addListener(new Player.EventListener() {
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                }

                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                public void onLoadingChanged(boolean isLoading) {

                }

                // Any state change of the main player ends the preview, so the muted preview never
                // plays over full playback. Every case of the switch returns, so the toast after
                // it is reached only when playWhenReady is false.
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (ChannelsActivity.this.previewTimer != null) {
                        ChannelsActivity.this.previewTimer.cancel();
                    }
                    ChannelsActivity.this.releasePreviewPlayer();
                    previewPlayerView.setVisibility(View.GONE);
                    if (playWhenReady) {
                        switch (playbackState) {
                            // Idle while playWhenReady is set means preparation failed or stopped.
                            // The player is released, the browse screen returns and the auto-hide
                            // countdown is cancelled.
                            case Player.STATE_IDLE: {
                                ChannelsActivity.this.playbackState = Player.STATE_IDLE;
                                ChannelsActivity.this.releasePlayer();
                                mMainViewContent.setVisibility(View.VISIBLE);
                                mBackgroundImageMainView.setVisibility(View.VISIBLE);
                                mDetailsView.setVisibility(View.VISIBLE);
                                Toast.makeText(ChannelsActivity.this, "We are having trouble playing this channel right now. Please try again later", Toast.LENGTH_SHORT).show();
                                mProgressView.setVisibility(View.GONE);
                                wTvWaterMarkView.setVisibility(View.GONE);
                                if (channelListTimer != null) {
                                    channelListTimer.cancel();
                                }
                                return;
                            }
                            // Buffering shows the spinner and the watermark view over the player.
                            case Player.STATE_BUFFERING: {
                                ChannelsActivity.this.playbackState = Player.STATE_BUFFERING;
                                mProgressView.setVisibility(View.VISIBLE);
                                wTvWaterMarkView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // On ready, the browse views hide, the channel is recorded as
                            // previously played, and the watermark cycle restarts. The pending
                            // show and hide runnables are removed first, because the player
                            // reaches READY again after every rebuffer and each
                            // randomDisplayUserID call would otherwise add a cycle. currentChannel
                            // must be non-null here.
                            case Player.STATE_READY: {
                                ChannelsActivity.this.playbackState = Player.STATE_READY;
                                mProgressView.setVisibility(View.GONE);
                                playerView.setVisibility(View.VISIBLE);
                                mBackgroundImageMainView.setVisibility(View.GONE);
                                mMainViewContent.setVisibility(View.GONE);
                                backgroundDimView.setVisibility(View.GONE);
                                ChannelsActivity.this.savePreviouslyPlayedChannel(ChannelsActivity.this.currentChannel);
                                showMacHandler.removeCallbacks(runnableToShowMac);
                                scheduleShowHandler.removeCallbacks(runnableToShowMac);
                                hideMacHandler.removeCallbacks(runnableToHideMac);
                                randomDisplayUserID();
                                wTvWaterMarkView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // On end, the player is released and browsing returns. playbackState
                            // is set to STATE_ENDED and then overwritten with 400, so later checks
                            // see neither READY nor ENDED.
                            case Player.STATE_ENDED: {
                                ChannelsActivity.this.playbackState = Player.STATE_ENDED;
                                ChannelsActivity.this.releasePlayer();
                                mBackgroundImageMainView.setVisibility(View.VISIBLE);
                                mMainViewContent.setVisibility(View.VISIBLE);
                                backgroundDimView.setVisibility(View.GONE);
                                mProgressView.setVisibility(View.GONE);
                                wTvWaterMarkView.setVisibility(View.GONE);
                                if (channelListTimer != null) {
                                    channelListTimer.cancel();
                                }
                                ChannelsActivity.this.playbackState = 400;
                                return;
                            }
                            default:
                                return;
                        }
                    }
                    Toast.makeText(ChannelsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

                public void onRepeatModeChanged(int repeatMode) {
                }

                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                // Errors do not release the player. The browse screen returns, both countdowns are
                // cancelled and the preview is dropped, and the 400 state stops the back and menu
                // keys from treating the channel as playing.
                public void onPlayerError(ExoPlaybackException error) {
                    ChannelsActivity.this.playbackState = 400;
                    wTvWaterMarkView.setVisibility(View.GONE);
                    mMainViewContent.setVisibility(View.VISIBLE);
                    mBackgroundImageMainView.setVisibility(View.VISIBLE);
                    mProfileImageView.clearFocus();
                    mProfileImageView.setFocusable(false);
                    if (channelListTimer != null) {
                        channelListTimer.cancel();
                    }
                    if (previewTimer != null) {
                        previewTimer.cancel();
                    }
                    releasePreviewPlayer();
                    previewPlayerView.setVisibility(View.GONE);
                }

                public void onPositionDiscontinuity(int reason) {
                }

                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }

                public void onSeekProcessed() {
                }
            });
        }
        // playSource must be non-null here, because equalsIgnoreCase on a null playSource throws.
        // Only a "selected" play shows the progress view at this point.
        MediaSource mediaSource = buildMediaSource(Uri.parse(playUrl));
        player.prepare(mediaSource, true, false);
        if (playSource.equalsIgnoreCase("selected")) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a second, muted player for the preview pane once; each later call only prepares the
     * new URL on it. It also replaces dataSourceFactory with an identically configured factory
     * that the main player then uses too.
     */
    private void initializePreviewPlayer(String playUrl) {
        if (this.previewPlayer == null) {
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            this.previewPlayer = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).build();
            this.previewPlayerView.setPlayer(this.previewPlayer);
            this.previewPlayer.setPlayWhenReady(true);
            String userAgent = Util.getUserAgent(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
            this.dataSourceFactory = new DefaultDataSourceFactory(this, null, new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true));
            // Volume 0 keeps the preview silent.
            this.previewPlayer.setVolume(0.0f);
            this.previewPlayer.addListener(new Player.EventListener() {
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                }

                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                public void onLoadingChanged(boolean isLoading) {
                }

                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The preview view appears only once the preview is ready to play, so a slow
                    // or failing stream leaves the pane hidden; errors are ignored.
                    if (playWhenReady && playbackState == Player.STATE_READY) {
                        ChannelsActivity.this.previewPlayerView.setVisibility(View.VISIBLE);
                        if (ChannelsActivity.this.previewTimer != null) {
                            ChannelsActivity.this.previewTimer.cancel();
                        }
                    }
                }

                public void onRepeatModeChanged(int repeatMode) {
                }

                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                public void onPlayerError(ExoPlaybackException error) {
                }

                public void onPositionDiscontinuity(int reason) {
                }

                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                }

                public void onSeekProcessed() {
                }
            });
        }
        this.previewPlayer.prepare(buildMediaSource(Uri.parse(playUrl)), true, false);
    }

    /**
     * Stores the balance the server returns after an in-app purchase. getBalance must be numeric
     * text, or Double.parseDouble throws NumberFormatException inside the observer. The setter
     * runs inside a write transaction because Realm requires one to change a managed object.
     */
    public void observerForGettingTheTopUpSuccessData(ChannelViewModel channelViewModel) {
        channelViewModel.sendTopUpSuccessDataToObserver().observe(this, new androidx.lifecycle.Observer<TopupSuccess>() {
            public void onChanged(@Nullable TopupSuccess topupSuccess) {
                if (topupSuccess != null) {
                    topupSuccess.getResponseCode();
                    final double balance = Double.parseDouble(topupSuccess.getBalance());
                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                        public void execute(@NonNull Realm realm) {
                            ChannelsActivity.this.loginData.getUserInfo().setUserBalance(balance);
                            realm.insertOrUpdate(ChannelsActivity.this.loginData);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the recharge-card grid inside the current buy dialog, so showBuyDialog must have run
     * first; it writes to cardRecyclerView, detailsLayout and rechargeLayout. The blocking
     * progress dialog is dismissed on any non-null response, while a null result leaves it
     * showing.
     */
    public void getListOfRechargeCards() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Opening payment portal...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.channelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        this.channelViewModel.getRechargeCardData(this.loginData.getJwt(), this.loginData.getAppkey());
        this.channelViewModel.sendRechargeCardDataToObserver().observe(this, new androidx.lifecycle.Observer<RechargeCardResponse>() {
            public void onChanged(@Nullable RechargeCardResponse rechargeCardResponse) {
                if (rechargeCardResponse != null && rechargeCardResponse.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                    // Cards are laid out three per row, and the details panel is swapped for the
                    // recharge panel only on success.
                    ChannelsActivity.this.cardRecyclerView.setLayoutManager(new GridLayoutManager(ChannelsActivity.this, 3));
                    ChannelsActivity.this.cardRecyclerView.setAdapter(new CardListAdapter(ChannelsActivity.this, rechargeCardResponse.getRechargeCardList(), ChannelsActivity.this.loginData));
                    ChannelsActivity.this.detailsLayout.setVisibility(View.GONE);
                    ChannelsActivity.this.rechargeLayout.setVisibility(View.VISIBLE);
                    ChannelsActivity.this.progressDialog.dismiss();
                } else if (rechargeCardResponse != null) {
                    ChannelsActivity.this.progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the per-channel purchase dialog. Opening it resets the chosen duration, the total and
     * premiumDialogDismissed, so an earlier dialog's choice does not carry over. The duration
     * buttons then set selectedMonths and totalPrice, which BuyClickListener and
     * paymentSuccessDialog use.
     */
    public void showBuyDialog(final Channel channel) {
        final Dialog dialogForPurchase = new Dialog(this);
        dialogForPurchase.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForPurchase.setContentView(R.layout.layout_buy_dialog);
        dialogForPurchase.setCancelable(true);
        dialogForPurchase.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogForPurchase.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.premiumDialogDismissed = false;
        this.totalPrice = 0.0d;
        this.selectedMonths = 0;
        TextView channelName = (TextView) dialogForPurchase.findViewById(R.id.channel_name_1);
        TextView currentAmount = (TextView) dialogForPurchase.findViewById(R.id.currentBalanceAmountText);
        TextView channelAmount = (TextView) dialogForPurchase.findViewById(R.id.channelAmountText);
        TextView channelCurrency = (TextView) dialogForPurchase.findViewById(R.id.currency);
        Button card_top_up = (Button) dialogForPurchase.findViewById(R.id.credit_topup);
        Button first_month = (Button) dialogForPurchase.findViewById(R.id.first_month);
        Button sixMonths = (Button) dialogForPurchase.findViewById(R.id.six_month);
        Button twelveMonths = (Button) dialogForPurchase.findViewById(R.id.year);
        TextView totalPriceView = (TextView) dialogForPurchase.findViewById(R.id.totalPrice);
        TextView buyNow = (TextView) dialogForPurchase.findViewById(R.id.purchase_layout);
        TextView channelNameText = (TextView) dialogForPurchase.findViewById(R.id.channel_name_text);
        TextView publisherName = (TextView) dialogForPurchase.findViewById(R.id.publisher_name);
        TextView channelDescription = (TextView) dialogForPurchase.findViewById(R.id.channel_description);
        ImageView channelLogo = (ImageView) dialogForPurchase.findViewById(R.id.channel_image_view);
        this.cardRecyclerView = (RecyclerView) dialogForPurchase.findViewById(R.id.card_recyclerView);
        this.detailsLayout = (LinearLayout) dialogForPurchase.findViewById(R.id.detailsView);
        this.rechargeLayout = (LinearLayout) dialogForPurchase.findViewById(R.id.rechargeView);
        // Amounts go through BigDecimal with scale 2 and HALF_EVEN, so a balance of 7.5 appears as
        // 7.50 after the currency code.
        currentAmount.setText(this.loginData.getUserInfo().getCurrency().getCurrencyCode() + " " + new BigDecimal(this.loginData.getUserInfo().getUserBalance()).setScale(2, RoundingMode.HALF_EVEN));
        channelName.setText(channel.getChannelName());
        channelNameText.setText(channel.getChannelName());
        publisherName.setText("Publisher: " + channel.getPublisher());
        channelDescription.setText(channel.getDescription());
        channelAmount.setText(String.valueOf(new BigDecimal(channel.getPrice()).setScale(2, RoundingMode.HALF_EVEN)));
        // The per-month label uses the channel's purchase currency, while the balance and totals
        // use the user's currency.
        channelCurrency.setText(channel.getPurchaseInfo().getCurrency().getCurrencyCode() + "/month");
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(channel.getLogo()).apply(requestOptions).into(channelLogo);
        first_month.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
        sixMonths.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
        twelveMonths.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
        this.monthlySelected = false;
        this.semiAnnualSelected = false;
        this.yearlySelected = false;
        dialogForPurchase.show();
        // Final copies let the anonymous listeners below capture these locals.
        final Channel channel2 = channel;
        final Button button = first_month;
        final Button button2 = sixMonths;
        final Button button3 = twelveMonths;
        final TextView textView7 = totalPriceView;
        final Dialog dialog = dialogForPurchase;
        first_month.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                button.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.channel_time_selected));
                button2.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                button3.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                ChannelsActivity.this.monthlySelected = true;
                ChannelsActivity.this.semiAnnualSelected = false;
                ChannelsActivity.this.yearlySelected = false;
                ChannelsActivity.this.selectedMonths = 1;
                // The total is the monthly price times the months chosen. At a price of 4.99 it is
                // 4.99 for one month, 29.94 for six and 59.88 for twelve, shown to two decimals
                // after the user's currency symbol.
                ChannelsActivity.this.totalPrice = ((double) channel2.getPrice()) * 1.0d;
                textView7.setText(ChannelsActivity.this.loginData.getUserInfo().getCurrency().getSymbol() + new BigDecimal(ChannelsActivity.this.totalPrice).setScale(2, RoundingMode.HALF_EVEN));
            }
        });

        // A focused duration button shows the normal selector. When focus leaves, the button is
        // repainted as selected only if it is the chosen duration, so the choice stays visible.
        first_month.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v,boolean hasFocus){
                if(hasFocus){
                    button.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                }else{
                    if(monthlySelected){
                        button.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.channel_time_selected));

                    }
                }
            }
        });

        sixMonths.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                button2.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.channel_time_selected));
                button.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                button3.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                ChannelsActivity.this.semiAnnualSelected = true;
                ChannelsActivity.this.yearlySelected = false;
                ChannelsActivity.this.monthlySelected = false;
                ChannelsActivity.this.selectedMonths = 6;
                ChannelsActivity.this.totalPrice = ((double) channel2.getPrice()) * 6.0d;
                textView7.setText(ChannelsActivity.this.loginData.getUserInfo().getCurrency().getSymbol() + new BigDecimal(ChannelsActivity.this.totalPrice).setScale(2, RoundingMode.HALF_EVEN));
            }
        });

        sixMonths.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v,boolean hasFocus){
                if(hasFocus){
                    button2.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                }else{
                    if(semiAnnualSelected){
                        button2.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.channel_time_selected));

                    }
                }
            }
        });
        twelveMonths.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                button3.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.channel_time_selected));
                button.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                button2.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                ChannelsActivity.this.yearlySelected = true;
                ChannelsActivity.this.semiAnnualSelected = false;
                ChannelsActivity.this.monthlySelected = false;
                ChannelsActivity.this.selectedMonths = 12;
                ChannelsActivity.this.totalPrice = ((double) channel2.getPrice()) * 12.0d;
                textView7.setText(ChannelsActivity.this.loginData.getUserInfo().getCurrency().getSymbol() + new BigDecimal(ChannelsActivity.this.totalPrice).setScale(2, RoundingMode.HALF_EVEN));
            }
        });

        twelveMonths.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            public void onFocusChange(View v,boolean hasFocus){
                if(hasFocus){
                    button3.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.button_selector));
                }else{
                    if(yearlySelected){
                        button3.setBackgroundDrawable(ChannelsActivity.this.getResources().getDrawable(R.drawable.channel_time_selected));

                    }
                }
            }
        });

        // BuyClickListener receives the activity, the channel and the dialog to complete the
        // purchase.
        buyNow.setOnClickListener(new BuyClickListener(this, channel2, dialog));
        card_top_up.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The card top-up button only shows the "topup" error dialog.
                showDialog("topup");
            }
        });
        dialogForPurchase.setOnDismissListener(new DialogInterface.OnDismissListener(){

            // Closing without buying steps the channel index back to the one still playing
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal while premiumDialogDismissed is still false counts as not bought.
                // Stepping next from index 4 to 5 and then closing the dialog sets channelIndex
                // and lastChannelIndex back to 4.
                if (!premiumDialogDismissed) {

                    if (movingPrevious) {
                       channelIndex = channelIndex + 1;
                    }
                    if (movingNext) {
                        channelIndex = channelIndex - 1;
                    }
                    lastChannelIndex = channelIndex;
                }
            }
    });
    }

    /**
     * Confirms a purchase. It shows the unit price, plus the selectedMonths and totalPrice the buy
     * dialog left, today's date, and the expiry time in milliseconds formatted as weekday, month
     * and day of month.
     */
    public void paymentSuccessDialog(final Channel mainDatum, long expiryTime) {
        final Dialog dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.payment_succes_dialog);
        dialog2.setCancelable(true);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView channelName = (TextView) dialog2.findViewById(R.id.txt_channelName);
        TextView publisherName = (TextView) dialog2.findViewById(R.id.txt_publisher);
        TextView duration = (TextView) dialog2.findViewById(R.id.txt_duration);
        TextView channelPrice = (TextView) dialog2.findViewById(R.id.txt_channelPrice);
        TextView total = (TextView) dialog2.findViewById(R.id.txt_total);
        TextView purchaseDate = (TextView) dialog2.findViewById(R.id.purchase_date);
        TextView expirationDate = (TextView) dialog2.findViewById(R.id.expiration_date);
        ImageView logo = (ImageView) dialog2.findViewById(R.id.channelLogo);
        Button premium_topup = (Button) dialog2.findViewById(R.id.btn_close);
        channelName.setText(mainDatum.getChannelName());
        publisherName.setText(mainDatum.getPublisher());
        duration.setText(this.selectedMonths + " months");
        channelPrice.setText(this.loginData.getUserInfo().getCurrency().getSymbol() + new BigDecimal((double) mainDatum.getPrice()).setScale(2, RoundingMode.HALF_EVEN));
        total.setText(this.loginData.getUserInfo().getCurrency().getSymbol() + new BigDecimal(this.totalPrice).setScale(2, RoundingMode.HALF_EVEN));
        String startDate = new SimpleDateFormat("EE, MMM dd", Locale.getDefault()).format(new Date());
        String endDate = new SimpleDateFormat("EE, MMM dd", Locale.getDefault()).format(expiryTime);
        purchaseDate.setText(startDate);
        expirationDate.setText(endDate);
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(mainDatum.getLogo()).apply(requestOptions).into(logo);
        dialog2.show();
        final Dialog dialog = dialog2;
        // Closing rebuilds the rows from Realm and posts them as a sticky update, then fetches the
        // play link for the purchased channel so playback starts right away.
        premium_topup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChannelsActivity.this.mMainViewContent.setVisibility(View.GONE);
                ChannelsActivity.this.mBackgroundImageMainView.setVisibility(View.GONE);
                ChannelsActivity.this.mProgressView.setVisibility(View.VISIBLE);
                ChannelsActivity.this.backgroundDimView.setVisibility(View.GONE);
                // This local list shadows the genreList field; getDataFromRealm builds the field
                // anew from it.
                final List<ChannelMainDatum> genreList = new ArrayList<>(realm.where(ChannelMainDatum.class).findAll());
                getDataFromRealm(genreList, true);
                dialog.dismiss();
                String streamUrl = ChannelsActivity.this.getStreamUrlString(mainDatum);
                fetchChannelPlayUrl(streamUrl);
            }
        });
    }

    /**
     * Opens the channel menu for currentChannel, which must be set. The dvr-link URL is resolved
     * once when the dialog opens and is passed to both the guide and the recording screens.
     */
    public void showControllersDialog() {
        final String epgUrl = getDVRUrlString(currentChannel);
        final Dialog controller = new Dialog(this);
        controller.requestWindowFeature(Window.FEATURE_NO_TITLE);
        controller.setContentView(R.layout.layout_channel_menu);
        controller.setCancelable(true);
        controller.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        controller.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout epgLayout = (LinearLayout) controller.findViewById(R.id.layout_epg);
        LinearLayout dvrLayout = (LinearLayout) controller.findViewById(R.id.layout_dvr);
        LinearLayout qualityLayout = (LinearLayout) controller.findViewById(R.id.layout_qua);

        controller.show();
        epgLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                controller.dismiss();
                // The guide needs both a token and a URL; if either is empty, a toast appears
                // instead.
                if (currentChannel.getEpgToken().equalsIgnoreCase("") || currentChannel.getEpgUrl().equalsIgnoreCase("")) {
                    Toast.makeText(ChannelsActivity.this, "EPG not available", Toast.LENGTH_SHORT).show();
                } else {
                    ContorllerActivity.start(ChannelsActivity.this, currentChannel.getId(), "epg", epgUrl,ChannelsActivity.this);
                }
            }
        });

        dvrLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                controller.dismiss();
                // DVR depends only on getDvrAvailable; the recording screen gets the same dvr-link
                // URL as the guide.
                if (currentChannel.getDvrAvailable()) {
                    ContorllerActivity.start(ChannelsActivity.this, currentChannel.getId(), "dvr", epgUrl,ChannelsActivity.this);
                } else {
                    Toast.makeText(ChannelsActivity.this, "DVR not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Requests a play link for the current channel again through fetchChannelPlayUrl, which
        // asks for "sd" quality, and restarts playback with it.
        qualityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                controller.dismiss();
                mProgressView.setVisibility(View.VISIBLE);
                String streamUrl = getStreamUrlString(currentChannel);
                fetchChannelPlayUrl(streamUrl);
            }
        });
    }

    /**
     * Plays a paid channel if it is purchased or in trial; otherwise opens the buy dialog.
     * Purchased false with trial true fetches the play link, and both false shows showBuyDialog.
     */
    public void checkChannelPremiumStatus(Channel mainDatum) {
        if (!mainDatum.getPurchaseInfo().getPurchased()) {
            if (!mainDatum.getPurchaseInfo().getTrial()) {
                showBuyDialog(mainDatum);
                return;
            }
            fetchChannelPlayUrl(getStreamUrlString(mainDatum));
            mProgressView.setVisibility(View.VISIBLE);
            return;
        }
        fetchChannelPlayUrl(getStreamUrlString(mainDatum));
        mProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether a channel may play by checking, in order: network, third-party agreement,
     * paid channel, gold channel, then free. A third-party channel without an accepted agreement
     * fetches the agreement text and stops there. A gold channel while neither static premium flag
     * is set opens showPremiumBuyDialog instead of fetching a link.
     */
    public void checkCurrentChannelStatus(Channel mainDatum) {
        String streamUrl = getStreamUrlString(mainDatum);
        if (NetworkUtil.isConnected(this)) {
            if (mainDatum.getThirdParty()) {
                UserAgreement agreement = realm.where(UserAgreement.class).equalTo("channelId", mainDatum.getId()).findFirst();
                if (agreement == null) {
                    // New agreement object for a channel with no stored record. It is not written
                    // here but handed to the dialog listener.
                    UserAgreement newAgreement = new UserAgreement();
                    if (NetworkUtil.isConnected(this)) {
                        this.channelViewModel.getChannelThirdParyLink(mainDatum.getId(), this.loginData.getJwt(), this.loginData.getAppkey());
                        observerForShowingThirdPartyLink(this.channelViewModel, newAgreement);
                        mProgressView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Reached when connectivity is lost between the outer and inner network
                    // checks.
                    showDialog("internet");
                } else if (!agreement.isHasAgreed()) {
                    if (NetworkUtil.isConnected(this)) {
                        this.channelViewModel.getChannelThirdParyLink(mainDatum.getId(), this.loginData.getJwt(), this.loginData.getAppkey());
                        observerForShowingThirdPartyLink(this.channelViewModel, agreement);
                        mProgressView.setVisibility(View.VISIBLE);
                        return;
                    }
                    showDialog("internet");
                } else if (mainDatum.getPremium()) {
                    checkChannelPremiumStatus(mainDatum);
                } else if (mainDatum.getGold()) {
                    if (mPremiumPurchaseCheck || mPremiumTrialCheck) {
                        mProgressView.setVisibility(View.VISIBLE);
                        fetchChannelPlayUrl(streamUrl);
                        return;
                    }
                    showPremiumBuyDialog(mainDatum);
                } else {
                    mProgressView.setVisibility(View.VISIBLE);
                    fetchChannelPlayUrl(streamUrl);
                }
            } else if (mainDatum.getPremium()) {
                checkChannelPremiumStatus(mainDatum);
            } else if (mainDatum.getGold()) {
                if (mPremiumPurchaseCheck || mPremiumTrialCheck) {
                    mProgressView.setVisibility(View.VISIBLE);
                    fetchChannelPlayUrl(streamUrl);
                    return;
                }
                showPremiumBuyDialog(mainDatum);
            } else {
                mProgressView.setVisibility(View.VISIBLE);
                fetchChannelPlayUrl(streamUrl);
            }
        } else {
            showDialog("internet");
        }
    }

    /**
     * Applies the rules of checkCurrentChannelStatus without any dialogs. A channel that would
     * need a dialog or an agreement gets no preview, and this method makes no network check of its
     * own.
     */
    public void checkCurrentPreviewChannelStatus(Channel mainDatum) {
        String streamUrl = getStreamUrlString(mainDatum);
        if (mainDatum.getThirdParty()) {
            UserAgreement agreement = realm.where(UserAgreement.class).equalTo("channelId", mainDatum.getId()).findFirst();
            if (agreement != null && agreement.isHasAgreed()) {
                if (mainDatum.getPremium()) {
                    String premiumStreamUrl = getStreamUrlString(mainDatum);
                    if (!mainDatum.getPurchaseInfo().getPurchased()) {
                        if (mainDatum.getPurchaseInfo().getTrial()) {
                            fetchChannelPreviewPlayUrl(premiumStreamUrl);
                        }
                    } else {
                        fetchChannelPreviewPlayUrl(streamUrl);
                    }
                } else if (mainDatum.getGold()) {
                    if (mPremiumPurchaseCheck || mPremiumTrialCheck) {
                        fetchChannelPreviewPlayUrl(streamUrl);
                    }
                } else {
                    fetchChannelPreviewPlayUrl(streamUrl);
                }
            }
        } else if (mainDatum.getPremium()) {
            String premiumStreamUrl = getStreamUrlString(mainDatum);
            if (!mainDatum.getPurchaseInfo().getPurchased()) {
                if (mainDatum.getPurchaseInfo().getTrial()) {
                    fetchChannelPreviewPlayUrl(premiumStreamUrl);
                }
            } else {
                fetchChannelPreviewPlayUrl(premiumStreamUrl);
            }
        } else if (mainDatum.getGold()) {
            if (mPremiumPurchaseCheck || mPremiumTrialCheck) {
                fetchChannelPreviewPlayUrl(streamUrl);
            }
        } else {
            fetchChannelPreviewPlayUrl(streamUrl);
        }
    }

    /**
     * Steps to the next channel in the current row. At the end it clamps and returns without
     * playing: with 10 channels at index 9, the index goes to 10 and back to 9. movingNext is set
     * even in that case.
     */
    public void getNextChannel() {
        this.channelIndex++;
        this.movingNext = true;
        this.movingPrevious = false;
        if (this.channelIndex > this.currentChannels.size() - 1) {
            this.channelIndex = this.currentChannels.size() - 1;
            return;
        }
        this.lastChannelIndex = this.channelIndex;
        // Only after the bounds check does the new index become lastChannelIndex and the channel
        // start.
        this.currentChannel = this.currentChannels.get(this.channelIndex);
        checkCurrentChannelStatus(this.currentChannel);
        getChannelGuides(this.currentChannel);
    }

    /**
     * Mirror of getNextChannel. At index 0 it clamps to 0 and returns; otherwise it plays the
     * previous channel and loads its guides.
     */
    public void getPreviousChannel() {
        this.channelIndex--;
        this.movingPrevious = true;
        this.movingNext = false;
        if (this.channelIndex < 0) {
            this.channelIndex = 0;
            return;
        }
        this.lastChannelIndex = this.channelIndex;
        this.currentChannel = this.currentChannels.get(this.channelIndex);
        checkCurrentChannelStatus(this.currentChannel);
        getChannelGuides(this.currentChannel);
    }

    /**
     * Marks the channel as previously played with the current time, synchronously, then rebuilds
     * the rows so the previously-played row shows it first. The main player's READY handler calls
     * this on every READY.
     */
    public void savePreviouslyPlayedChannel(final Channel channel) {
        Date currentTime = Calendar.getInstance().getTime();
        // Locale.ENGLISH keeps the digits ASCII, so the stored text sorts correctly as a string in
        // the descending queries.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        final String timeStamp = format.format(currentTime);
        Timber.e("check %s", channel.getChannelName() + timeStamp);
        this.realm.executeTransaction(new Realm.Transaction() {
            public void execute(Realm realm) {
                channel.setCreatedDate(timeStamp);
                channel.setPreviouslyPlayed(true);
                realm.insertOrUpdate(channel);
            }
        });
        // The rows are rebuilt with fromObserver true, so the visible fragment is updated through
        // the sticky event rather than replaced.
        getDataFromRealm(new ArrayList<ChannelMainDatum>(realm.where(ChannelMainDatum.class).findAll()), true);
    }

    /**
     * Requests an "sd" play link and observes the result. Success replaces the player with one
     * playing the link and stores the link in lastPlayUrl. A 403 opens the session dialog, and any
     * other code returns to browsing and undoes the channel step. With no network it shows the
     * internet dialog instead.
     */
    public void fetchChannelPlayUrl(String streamUrl) {
        if (NetworkUtil.isConnected(this)) {
            ChannelViewModel channelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
            channelViewModel.getChannelPlayLink(streamUrl, "sd", this.loginData.getJwt(), this.loginData.getAppkey());
            // Each call attaches one more observer to the same LiveData of the shared ViewModel,
            // so observers from earlier calls also receive later links.
            channelViewModel.sendChannelLinksToObserver().observe(this, new androidx.lifecycle.Observer<Links>() {

                public void onChanged(@Nullable Links links) {
                    if (links != null) {
                        if (links.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                            ChannelsActivity.this.releasePlayer();
                            ChannelsActivity.this.lastPlayUrl = links.getHref();
                            ChannelsActivity.this.initializePlayer(links.getHref());
                            return;
                        } else if (links.getResponseCode() == 403) {
                            mProgressView.setVisibility(View.GONE);
                            showDialog("session");
                            return;
                        } else {
                            ChannelsActivity.this.releasePlayer();
                            mProgressView.setVisibility(View.GONE);
                            mMainViewContent.setVisibility(View.VISIBLE);
                            mBackgroundImageMainView.setVisibility(View.VISIBLE);
                            mDetailsView.setVisibility(View.VISIBLE);
                            Toast.makeText(ChannelsActivity.this, "We are having trouble playing this channel right now. Please try again later", Toast.LENGTH_SHORT).show();
                            // Unlike the dialog dismissals, this rollback leaves lastChannelIndex
                            // unchanged.
                            if (movingPrevious) {
                                channelIndex = channelIndex + 1;
                            }
                            if (movingNext) {
                                channelIndex = channelIndex - 1;
                            }
                        }
                    }
                }
            });
            return;
        }
        showDialog("internet");
    }

    /**
     * Searches currentChannels for the id, ignoring case. A missing id, or an empty list, yields
     * 0, the first channel.
     */
    public int getChannelPosition(String channelId) {
        int channelPosition = 0;
        for (int i = 0; i < this.currentChannels.size(); i++) {
            if (this.currentChannels.get(i).getId().equalsIgnoreCase(channelId)) {
                channelPosition = i;
                break;
            }
        }
        return channelPosition;
    }

    /**
     * Returns the channel list of the row whose name matches, ignoring case. If several rows
     * match, the last one wins; with no match the result is an empty list.
     */
    public List<Channel> getCurrentPlayingChannelList(String genreName) {
        List<Channel> currentList = new ArrayList<>();
        for (ChannelMainDatum mainDatum : this.genreList) {
            if (mainDatum.getGenreName().equalsIgnoreCase(genreName)) {
                currentList = mainDatum.getChannelList();
            }
        }
        return currentList;
    }

    /**
     * Requests an "hq" link for the muted preview. Responses other than success are ignored, and
     * no network check is made.
     */
    public void fetchChannelPreviewPlayUrl(String streamUrl) {
        final ChannelViewModel channelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        channelViewModel.getChannelPlayLink(streamUrl, "hq", this.loginData.getJwt(), this.loginData.getAppkey());
        channelViewModel.sendChannelLinksToObserver().observe(this, new androidx.lifecycle.Observer<Links>() {
            public void onChanged(@Nullable Links links) {
                if (links != null && links.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                    ChannelsActivity.this.releasePreviewPlayer();
                    ChannelsActivity.this.initializePreviewPlayer(links.getHref());
                }
            }
        });
    }

    /** The channel menu's guide and recordings of a channel that is made current: its DVR guide now, its programme guide 1.5 s later. */
    public void getChannelGuides(final Channel channel) {
        // DVR data is requested at once, and only for channels that offer DVR.
        if (channel.getDvrAvailable()) {
            getChannelDVREPG(channel);
        }

        // The programme-guide request runs 1500 ms later on a new main-thread Handler and checks
        // the token and URL again. It is not cancelled if the channel changes in the meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!channel.getEpgToken().equalsIgnoreCase("")) {
                    if (!channel.getEpgUrl().equalsIgnoreCase("")) {
                        getChannelEPG(channel);
                    }
                }
            }
        }, 1500);
    }

    /**
     * Deletes every stored EpgDate and EpgResponseData, for all channels, before asking for the
     * DVR guide; the deletion happens even when the channel lacks a token or URL. Each returned
     * day becomes an EpgDate of type "dvr", keyed by the channel id followed by the date.
     */
    public void getChannelDVREPG(final Channel channel) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(EpgDate.class);
                realm.delete(EpgResponseData.class);

            }
        });
        Calendar c = Calendar.getInstance();
        // Adding 0 days leaves today's date. The format is month/day/year in the default locale,
        // and the location parameter is the default time-zone id.
        c.add(Calendar.DAY_OF_YEAR, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        final String strDate = sdf.format(c.getTime());
        Timber.d("value of date %s", strDate);
        TimeZone timeZone = TimeZone.getDefault();
        if (!channel.getEpgToken().equalsIgnoreCase("")) {
            if (!channel.getEpgUrl().equalsIgnoreCase("")) {
                EpgViewModel epgViewModel = ViewModelProviders.of(this).get(EpgViewModel.class);
                // The DVR request adds dvr=6 to the same token, date and location parameters that
                // getChannelEPG sends.
                epgViewModel.getChannelEpg(channel.getEpgUrl() + "?token=" + channel.getEpgToken() + "&date=" + strDate + "&location=" + timeZone.getID() + "&dvr=6");
                epgViewModel.sendChannelEpgToObserver().observe(this, new androidx.lifecycle.Observer<EpgResponseData>() {
                    public void onChanged(@Nullable final EpgResponseData epgResponseData) {
                        if (epgResponseData != null && epgResponseData.getResponsecode() == LinkConfig.CODE_SUCCESS) {
                            realm.executeTransaction(new Realm.Transaction() {
                                public void execute(@NotNull Realm realm) {
                                    RealmList<EpgDate> epgDateRealmList = new RealmList<>();
                                    for (EPG epg : epgResponseData.getEpgRealmList()) {
                                        EpgDate epgDate = new EpgDate();
                                        epgDate.setDate(epg.getDate());
                                        epgDate.setType("dvr");
                                        epgDate.setFetchTime(strDate);
                                        epgDate.setDatekey(channel.getId() + epg.getDate());
                                        epgDate.setChannelId(channel.getId());
                                        epgDate.setEpgTokenLists(epg.getEpgTokenList());
                                        epgDateRealmList.add(epgDate);
                                    }
                                    realm.insertOrUpdate(epgDateRealmList);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the same request as getChannelDVREPG but without the dvr parameter and without
     * deleting stored data. Days are stored with type "epg" under the same channel-id-plus-date
     * key.
     */
    public void getChannelEPG(final Channel channel) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        final String strDate = sdf.format(c.getTime());
        Timber.d("value of date %s", strDate);
        TimeZone timeZone = TimeZone.getDefault();
        if (!channel.getEpgToken().equalsIgnoreCase("")) {
            if (!channel.getEpgUrl().equalsIgnoreCase("")) {
                EpgViewModel epgViewModel = ViewModelProviders.of(this).get(EpgViewModel.class);
                epgViewModel.getChannelEpg(channel.getEpgUrl() + "?token=" + channel.getEpgToken() + "&date=" + strDate + "&location=" + timeZone.getID());
                epgViewModel.sendChannelEpgToObserver().observe(this, new androidx.lifecycle.Observer<EpgResponseData>() {
                    public void onChanged(@Nullable final EpgResponseData epgResponseData) {
                        if (epgResponseData != null && epgResponseData.getResponsecode() == LinkConfig.CODE_SUCCESS) {
                            realm.executeTransaction(new Realm.Transaction() {
                                public void execute(@NotNull Realm realm) {
                                    RealmList<EpgDate> epgDateRealmList = new RealmList<>();
                                    for (EPG epg : epgResponseData.getEpgRealmList()) {
                                        EpgDate epgDate = new EpgDate();
                                        epgDate.setDate(epg.getDate());
                                        epgDate.setType("epg");
                                        epgDate.setFetchTime(strDate);
                                        epgDate.setDatekey(channel.getId() + epg.getDate());
                                        epgDate.setChannelId(channel.getId());
                                        epgDate.setEpgTokenLists(epg.getEpgTokenList());
                                        epgDateRealmList.add(epgDate);
                                    }
                                    realm.insertOrUpdate(epgDateRealmList);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the href of the link whose rel is "dvr-link", or the last one if several match; with
     * no match it returns an empty string.
     */
    public String getDVRUrlString(Channel mainDatum) {
        String dvrUrl = "";
        for (LinksHATEOA linksHATEOA : mainDatum.getLinksHATEOAS()) {
            if (linksHATEOA.getRel().equalsIgnoreCase("dvr-link")) {
                dvrUrl = linksHATEOA.getHref();
            }
        }
        return dvrUrl;
    }

    /**
     * Shows a non-cancellable error dialog whose texts and button depend on type; an unknown type
     * shows the layout unchanged, and its button only dismisses. For "session" the button logs in
     * again automatically, and for "internet" it retries the premium check and channel fetch. For
     * "stream_error" it also restores the browse views.
     */
    public void showDialog(final String type) {
        final Dialog errorDialog = new Dialog(this);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.layout_error_dialog);
        errorDialog.setCancelable(false);
        errorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView subTitle = (TextView) errorDialog.findViewById(R.id.error_subtitle);
        TextView errorMessage = (TextView) errorDialog.findViewById(R.id.error_message);
        TextView erroTitle = (TextView) errorDialog.findViewById(R.id.erro_title);
        Button btnClose = (Button) errorDialog.findViewById(R.id.btn_close);
        ImageView errorIcon = (ImageView) errorDialog.findViewById(R.id.error_icon);
        // A switch on a String compares with equals, so type must be non-null and match exactly.
        switch (type) {
            case "session":
                erroTitle.setText(getResources().getString(R.string.txt_session_title));
                errorMessage.setText(getResources().getString(R.string.txt_session_message));
                btnClose.setText("Re-Login");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;
            case "internet":
                erroTitle.setText(getResources().getString(R.string.txt_no_internet));
                errorMessage.setText(getResources().getString(R.string.txt_no_internet));
                btnClose.setText("Close");
                errorIcon.setBackgroundResource(R.drawable.internet_unavailable);
                break;
            case "topup":
                erroTitle.setText(getResources().getString(R.string.feature_unavailable));
                errorMessage.setText(getResources().getString(R.string.txt_top_message));
                btnClose.setText("Close");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;
            case "stream_error":
                erroTitle.setText(getResources().getString(R.string.txt_stream_title));
                errorMessage.setText(getResources().getString(R.string.txt_stream_message));
                btnClose.setText("Close");
                errorIcon.setBackgroundResource(R.drawable.session_error);
                break;
        }
        errorDialog.show();
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type.equals("session")) {
                    errorDialog.dismiss();
                    mProgressView.setVisibility(View.VISIBLE);
                    channelViewModel = ViewModelProviders.of(ChannelsActivity.this).get(ChannelViewModel.class);
                    // Logs in again with the stored token. A successful answer replaces loginData,
                    // and if the user has access and is verified, a random UUID is registered as
                    // the Firebase token, which leads to observerForFirebaseResponse.
                    channelViewModel.getAutoLoginSuccessData(loginData.getUserInfo().getUserId(), loginData.getAutoLoginToken(), loginData.getAppkey());
                    channelViewModel.sendAutoLoginSuccessDataToObserver().observe(ChannelsActivity.this, new androidx.lifecycle.Observer<LoginData>() {
                        @Override
                        public void onChanged(@Nullable LoginData loginData) {
                            if (loginData.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                ChannelsActivity.this.loginData = loginData;
                                if (loginData.getGivenAccess() && loginData.getVerified()) {
                                    String uuid = UUID.randomUUID().toString();
                                    LoginViewModel loginViewModel = ViewModelProviders.of(ChannelsActivity.this).get(LoginViewModel.class);
                                    loginViewModel.setFirebaseToken(loginData.getUserInfo().getUserId(), uuid, loginData.getJwt(), loginData.getAppkey());
                                    observerForFirebaseResponse(loginViewModel);
                                    return;
                                }
                                // If access was not granted or the user is unverified, the server
                                // message is shown and the progress view hidden. A non-success
                                // response leaves the progress view showing.
                                Toast.makeText(ChannelsActivity.this, loginData.getMessage(), Toast.LENGTH_LONG).show();
                                ChannelsActivity.this.mProgressView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (type.equals("internet")) {
                    errorDialog.dismiss();
                    if (NetworkUtil.isConnected(ChannelsActivity.this)) {
                        ChannelsActivity.this.channelViewModel = ViewModelProviders.of(ChannelsActivity.this).get(ChannelViewModel.class);
                        ChannelsActivity.this.channelViewModel.getPremiumCheckSuccessData(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                        ChannelsActivity.this.observerForPremiumCheck(ChannelsActivity.this.channelViewModel);
                        ChannelsActivity.this.channelViewModel.getChannelsData(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                        ChannelsActivity.this.observerForFetchingChannelList(ChannelsActivity.this.channelViewModel);
                    } else {
                        // If still offline, another internet dialog opens, so the user can keep
                        // retrying until connected.
                        ChannelsActivity.this.showDialog("internet");
                    }
                } else if (!type.equals("stream_error")) {
                    errorDialog.dismiss();
                } else {
                    errorDialog.dismiss();
                    mMainViewContent.setVisibility(View.VISIBLE);
                    mBackgroundImageMainView.setVisibility(View.VISIBLE);
                    mDetailsView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the premium subscription dialog for a gold channel; premiumCheck and premiumPrice must
     * already be set by a successful premium check. In trial or purchased state, the expiry line
     * and the upgrade label show; otherwise the expiry line is hidden.
     */
    public void showPremiumBuyDialog(final Channel mainDatum) {
        this.premiumDialogDismissed = false;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_premium_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) dialog.findViewById(R.id.premium_slider);
        CircleIndicator indicator = (CircleIndicator) dialog.findViewById(R.id.premium_indicator);
        autoScrollViewPager.setAdapter(new PremiumSubscriptionAdpater(this));
        // The slides advance every 3000 ms.
        autoScrollViewPager.startAutoScroll(3000);
        indicator.setViewPager(autoScrollViewPager);
        final Button buyPremium = (Button) dialog.findViewById(R.id.buy_premium);
        Button skipButton = (Button) dialog.findViewById(R.id.skip_btn);
        TextView expiryDate = (TextView) dialog.findViewById(R.id.expiry_date);
        TextView premiumPriceText = (TextView) dialog.findViewById(R.id.txt_premium_price);
        // The price label joins the currency code, the stored price and "/month"; a null
        // premiumCheck makes this line throw.
        premiumPriceText.setText(this.premiumCheck.getCurrency().getCurrencyCode() + " " + this.premiumPrice + "/month");
        if (mPremiumTrialCheck) {
            expiryDate.setText(this.premiumExpiryText);
            buyPremium.setText(getResources().getString(R.string.txt_premium_upgrade_frag));
            expiryDate.setVisibility(View.VISIBLE);
        } else if (!mPremiumPurchaseCheck) {
            expiryDate.setVisibility(View.GONE);
        } else {
            expiryDate.setText(this.premiumExpiryText);
            buyPremium.setText(getResources().getString(R.string.txt_premium_upgrade_frag));
            expiryDate.setVisibility(View.VISIBLE);
        }
        dialog.show();
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buyPremium.requestFocus();
        buyPremium.setFocusable(true);
        // PremiumClickListener receives the dialog and the channel to carry out the purchase.
        buyPremium.setOnClickListener(new PremiumClickListener(this, dialog, mainDatum));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Same rollback as in the buy dialog: while premiumDialogDismissed is false, a
                // dismissal undoes the last channel step.
                if (!premiumDialogDismissed) {

                    if (movingPrevious) {
                        channelIndex = channelIndex + 1;
                    }
                    if (movingNext) {
                        channelIndex = channelIndex - 1;
                    }
                    lastChannelIndex = channelIndex;
                }
            }
        });
    }

    /**
     * Non-cancellable prompt for users without a login. The login button opens LoginActivity with
     * "from" set to "first"; skip just closes the prompt.
     */
    public void showLoginAlertDialog() {
        Dialog loginDialog = new Dialog(this);

        loginDialog.setContentView(R.layout.login_permission_dialog);
        loginDialog.setCancelable(false);
        loginDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button loginToAccount = (Button) loginDialog.findViewById(R.id.btn_login);
        Button skipNow = (Button) loginDialog.findViewById(R.id.skip_now);
        loginDialog.show();
        loginToAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loginDialog.dismiss();
                Intent loginIntent = new Intent(ChannelsActivity.this,LoginActivity.class);
                loginIntent.putExtra("from","first");
                startActivity(loginIntent);
            }
        });

        skipNow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                loginDialog.dismiss();
            }
        });
    }

    @Override protected void onPause(){
        super.onPause();
    }

    /**
     * Subscriptions are live only between onStart and onStop. Sticky events posted in between stay
     * stored and are delivered on the next register.
     */
    @Override public void onStart(){
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Stopping also cancels every pending watermark runnable and releases the main player; the
     * preview player is kept until onDestroy.
     */
    @Override public void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
        showMacHandler.removeCallbacks(runnableToShowMac);
        scheduleShowHandler.removeCallbacks(runnableToShowMac);
        hideMacHandler.removeCallbacks(runnableToHideMac);
        releasePlayer();
    }

    /**
     * Starts the purchase for the SKU in a sticky event, then removes the event so the next
     * register does not deliver it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Sku sku) {
        Timber.e("%s", sku.getSkuName());
        ChannelsActivity.this.purchaseItem(sku.getSkuName());
        EventBus.getDefault().removeStickyEvent(sku);
    }

    /**
     * The Realm instance is closed here, so no Realm query of this activity may run after this
     * point.
     */
    @Override public void onDestroy(){
        releasePlayer();
        releasePreviewPlayer();
        super.onDestroy();
        // billingService is non-null only while the service is connected.
        if(billingService!= null){
            unbindService(serviceConnection);
        }
        realm.close();
        showMacHandler.removeCallbacks(runnableToShowMac);
        scheduleShowHandler.removeCallbacks(runnableToShowMac);
        hideMacHandler.removeCallbacks(runnableToHideMac);
    }

    /**
     * Updates the details panel for a focused channel. For logged-in users it also stops full
     * playback unless CODE_CHANNEL_CLICKED_STATUS is set, cancels both countdowns, drops the
     * preview, and records focusPosition for onKeyDown. Exceptions are logged, and the sticky
     * event is removed afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelSelectionEventBus eventBus){
        try{
            if (eventBus != null){
                String imageUrl = eventBus.getImageUrl();
                mChannelNameTextView.setText(eventBus.getName());
                mDescriptionTextView.setText(eventBus.getDescription());
                mPublisherTextView.setText("Publisher: " + eventBus.getPublisherName());
                RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(imageUrl).apply(requestOptions).into(mBackgroundImageView);
                if(ChannelsActivity.this.loginData != null){
                    // While CODE_CHANNEL_CLICKED_STATUS is true, focusing other channels leaves
                    // the main player running.
                    if(!LinkConfig.CODE_CHANNEL_CLICKED_STATUS){
                        releasePlayer();
                        playerView.setVisibility(View.GONE);
                        mBackgroundImageMainView.setVisibility(View.VISIBLE);
                    }
                    if(channelListTimer != null){
                        channelListTimer.cancel();
                    }
                    focusPosition = eventBus.getPosition();

                    if (previewTimer != null) {
                        previewTimer.cancel();
                    }
                    releasePreviewPlayer();
                    previewPlayerView.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if(eventBus != null){
            EventBus.getDefault().removeStickyEvent(eventBus);
        }
    }

    /**
     * Handles play requests by source. "selected" makes the channel current and plays it, while
     * "preview" and "focus" start only a preview; without a login the request opens the login
     * prompt instead. A null source throws in the switch and is caught, and the sticky event is
     * removed afterwards either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChannelPlayEventBus eventBus) {
        try {
            if (loginData != null) {
                if (eventBus != null) {
                    playSource = eventBus.getFrom();
                    Timber.e("value %s", eventBus.isFocusPlay() + "======" + eventBus.getFrom());
                    switch (playSource) {
                        case "selected":
                            currentChannel = eventBus.getCurrentChannel();
                            currentChannelId = currentChannel.getId();
                            currentGenre = eventBus.getCurrentGenre();
                            // currentChannels must be set before getChannelPosition, which
                            // searches that list for currentChannelId.
                            currentChannels = getCurrentPlayingChannelList(currentGenre);
                            channelIndex = getChannelPosition(currentChannelId);
                            lastChannelIndex = channelIndex;
                            checkCurrentChannelStatus(currentChannel);
                            if (previewTimer != null) {
                                previewTimer.cancel();
                            }
                            releasePreviewPlayer();
                            previewPlayerView.setVisibility(View.GONE);
                            getChannelGuides(currentChannel);

                            break;
                        case "preview":
                            checkCurrentPreviewChannelStatus(eventBus.getCurrentChannel());
                            break;
                    }

                    // Focusing a channel while playback is ready restarts the 4.5-second countdown
                    // that hides the overlay; otherwise any countdown is cancelled so the overlay
                    // stays.
                    if (playSource.equalsIgnoreCase("focus")) {
                        checkCurrentPreviewChannelStatus(eventBus.getCurrentChannel());
                        if (channelListTimer != null) {
                            if (playbackState == Player.STATE_READY) {
                                hideChannelListingSection();
                            } else {
                                channelListTimer.cancel();
                            }
                        }
                    } else if (channelListTimer != null) {
                        channelListTimer.cancel();
                    }
                }
            } else {
                showLoginAlertDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (eventBus != null) {
            EventBus.getDefault().removeStickyEvent(eventBus);
        }
    }

    /**
     * Hides the browse overlay 4500 ms after the call unless cancelled first; the tick callback
     * does nothing. Any earlier countdown is cancelled, so only the latest one can fire.
     */
    public void hideChannelListingSection() {
        if (channelListTimer != null) {
            channelListTimer.cancel();
        }
        CountDownTimer countDownTimer = new CountDownTimer(4500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ChannelsActivity.this.mProgressView.setVisibility(View.GONE);
                ChannelsActivity.this.playerView.setVisibility(View.VISIBLE);
                ChannelsActivity.this.mBackgroundImageMainView.setVisibility(View.GONE);
                ChannelsActivity.this.mMainViewContent.setVisibility(View.GONE);
                ChannelsActivity.this.backgroundDimView.setVisibility(View.GONE);
                ChannelsActivity.this.releasePreviewPlayer();
                ChannelsActivity.this.previewPlayerView.setVisibility(View.GONE);
            }
        };
        ChannelsActivity.this.channelListTimer = countDownTimer;
        countDownTimer.start();
    }

    /**
     * Returns the href of the "play-link" link, or the last match if several exist; with none it
     * returns an empty string.
     */
    public String getStreamUrlString(Channel mainDatum) {
        String streamUrl = "";
        for (LinksHATEOA linksHATEOA : mainDatum.getLinksHATEOAS()) {
            if (linksHATEOA.getRel().equalsIgnoreCase("play-link")) {
                streamUrl = linksHATEOA.getHref();
            }
        }
        return streamUrl;
    }

    /**
     * Turns a premium check into the static flags and expiry text, then chooses how to load
     * channels. An empty genreList means fetching from the server, and an app update flag means
     * fetching and auto-playing; otherwise rows are rebuilt from Realm and the newest channel
     * auto-plays. A non-success code clears both flags and opens the session dialog.
     */
    public void observerForPremiumCheck(ChannelViewModel channelViewModel) {
        channelViewModel.sendPremiumCheckSuccessDataToObserver().observe(this, new androidx.lifecycle.Observer<PremiumCheck>() {
            public void onChanged(@Nullable PremiumCheck premiumCheck1) {
                if (premiumCheck1 != null) {
                    if (premiumCheck1.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        ChannelsActivity.this.premiumCheck = premiumCheck1;
                        ChannelsActivity.this.premiumPrice = String.valueOf(premiumCheck1.getItemPrice());
                        // The expiration is read as milliseconds since the epoch. It appears as "
                        // date,time" in the default formats, after the coloured trial or expiry
                        // message.
                        long expiry = premiumCheck1.getExpiration();
                        Date date = new Date(expiry);
                        DateFormat formatTime = SimpleDateFormat.getTimeInstance();
                        DateFormat dateFormatter = SimpleDateFormat.getDateInstance();
                        // Purchased with a non-zero expiry sets only the purchase flag, and the
                        // trial flag keeps its earlier value. A zero expiration clears both flags
                        // whatever getPurchased says.
                        if (premiumCheck1.getPurchased() && premiumCheck1.getExpiration() != 0) {
                            ChannelsActivity.mPremiumPurchaseCheck = true;
                        } else if (!premiumCheck1.getPurchased() && premiumCheck1.getExpiration() != 0) {
                            if (premiumCheck1.getTrial()) {
                                ChannelsActivity.mPremiumTrialCheck = true;
                                SpannableStringBuilder trialBuilder = new SpannableStringBuilder(getResources().getText(R.string.txt_premium_trail_message));
                                trialBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lb_grey)), 0, trialBuilder.length(), 18);
                                SpannableStringBuilder trialBuilder1 = new SpannableStringBuilder(" " + dateFormatter.format(date) + "," + formatTime.format(date));
                                trialBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, trialBuilder1.length(), 18);
                                Spanned dateString2 = (Spanned) TextUtils.concat(new CharSequence[]{trialBuilder, trialBuilder1});
                                ChannelsActivity.this.premiumExpiryText = new SpannableStringBuilder(dateString2);
                            } else {
                                ChannelsActivity.mPremiumTrialCheck = false;
                                SpannableStringBuilder trialBuilder2 = new SpannableStringBuilder(getResources().getText(R.string.txt_premium_expire_message));
                                trialBuilder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lb_grey)), 0, trialBuilder2.length(), 18);
                                SpannableStringBuilder trialBuilder12 = new SpannableStringBuilder(" " + dateFormatter.format(date) + "," + formatTime.format(date));
                                trialBuilder12.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, trialBuilder12.length(), 18);
                                Spanned dateString22 = (Spanned) TextUtils.concat(new CharSequence[]{trialBuilder2, trialBuilder12});
                                ChannelsActivity.this.premiumExpiryText = new SpannableStringBuilder(dateString22);
                            }
                        } else {
                            ChannelsActivity.mPremiumPurchaseCheck = false;
                            ChannelsActivity.mPremiumTrialCheck = false;
                        }
                        // genreList is still empty when onCreate found no stored rows, so channels
                        // must come from the server.
                        if (ChannelsActivity.this.genreList.size() == 0) {
                            if (NetworkUtil.isConnected(ChannelsActivity.this)) {
                                ChannelsActivity.this.channelViewModel.getChannelsData(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                                ChannelsActivity.this.observerForFetchingChannelList(ChannelsActivity.this.channelViewModel);
                            } else {
                                ChannelsActivity.this.showDialog("internet");
                            }
                        } else if (appUpdate != null && appUpdate.isUpdateAvailable()) {
                            if (NetworkUtil.isConnected(ChannelsActivity.this)) {
                                ChannelsActivity.this.channelViewModel.getChannelsData(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                                ChannelsActivity.this.observerForFetchingChannelList(ChannelsActivity.this.channelViewModel);
                                // Auto-play uses the newest entry of the onCreate snapshot.
                                // channelIndex and currentChannels keep their earlier values, so
                                // D-pad stepping acts on whatever row was set before.
                                if (previouslyPlayedList.size() != 0) {
                                    LinkConfig.CODE_CHANNEL_CLICKED_STATUS = true;
                                    playSource = "selected";
                                    lastChannelIndex = 0;
                                    currentChannel = previouslyPlayedList.get(0);
                                    checkCurrentChannelStatus(currentChannel);
                                    releasePreviewPlayer();
                                    previewPlayerView.setVisibility(View.GONE);
                                }
                            } else {
                                showDialog("internet");
                            }
                        } else {
                            genreList.clear();
                            genreList.addAll(realm.where(ChannelMainDatum.class).findAll());
                            getDataFromRealm(genreList, false);
                            if (previouslyPlayedList.size() != 0) {
                                LinkConfig.CODE_CHANNEL_CLICKED_STATUS = true;
                                playSource = "selected";
                                lastChannelIndex = 0;
                                currentChannel = previouslyPlayedList.get(0);
                                checkCurrentChannelStatus(currentChannel);
                                releasePreviewPlayer();
                                previewPlayerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ChannelsActivity.mPremiumTrialCheck = false;
                        ChannelsActivity.mPremiumPurchaseCheck = false;
                        showDialog("session");
                    }
                }
            }
        });
    }

    /**
     * Runs after a re-login registers its token. If the account changed region, the first
     * "agreement-link" text is fetched and shown in the region dialog. Otherwise, when the
     * response is valid, the new login is stored and channels and premium status are reloaded.
     */
    public void observerForFirebaseResponse(LoginViewModel loginViewModel) {
        loginViewModel.sendFirebaseResponseToObserver().observe(this, new androidx.lifecycle.Observer<FirebaseTokenRegister>() {
            public void onChanged(@Nullable FirebaseTokenRegister firebaseTokenRegister) {
                if (firebaseTokenRegister != null && firebaseTokenRegister.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                    if (loginData.getRegionChange()) {
                        for (com.ixdaza.global.entity.login.Links links : loginData.getLinks()) {
                            if (links.getRel().equalsIgnoreCase("agreement-link")) {
                                agreementLink = links.getHref();
                                break;
                            }
                        }
                        LoginViewModel loginViewModel = ViewModelProviders.of(ChannelsActivity.this).get(LoginViewModel.class);
                        loginViewModel.getRegionChangeResoponse(agreementLink, loginData.getJwt(), loginData.getAppkey());
                        loginViewModel.sendRegionChangeResponseToObserver().observe(ChannelsActivity.this, new androidx.lifecycle.Observer<ThirdPartyLink>() {
                            public void onChanged(@Nullable ThirdPartyLink thirdPartyLink) {
                                if (thirdPartyLink != null && thirdPartyLink.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                    openRegionChangeLinkDialog(thirdPartyLink.getText());
                                }
                            }
                        });
                    } else if (firebaseTokenRegister.isValid()) {
                        // loginData here is the field replaced by the auto-login response, and it
                        // is written to Realm only on this path.
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(@NonNull Realm realm) {
                                realm.insertOrUpdate(loginData);
                            }
                        });
                        channelViewModel = ViewModelProviders.of(ChannelsActivity.this).get(ChannelViewModel.class);
                        channelViewModel.getChannelsData(loginData.getUserInfo().getUserId(), loginData.getJwt(), loginData.getAppkey());
                        channelViewModel.getPremiumCheckSuccessData(loginData.getUserInfo().getUserId(), loginData.getJwt(), loginData.getAppkey());
                        observerForPremiumCheck(channelViewModel);
                        observerForFetchingChannelList(channelViewModel);
                    }
                }
            }
        });
    }

    /**
     * Shows a third-party channel's terms as HTML with JavaScript enabled and no base URL. The
     * agree button stays disabled until the page has finished loading, and AgreementClickListener
     * receives the dialog and the agreement record.
     */
    public void openThirdPartyLinkDialog(String text, final UserAgreement agreement) {
        this.agreementDialogDismissed = false;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_terms_and_condition);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.termsProgress);
        final Button agree = (Button) dialog.findViewById(R.id.btnAgree);
        agree.setEnabled(false);
        agree.requestFocus();
        agree.setFocusable(true);
        WebView termsCondition = (WebView) dialog.findViewById(R.id.termsConditionWebView);
        termsCondition.getSettings().setJavaScriptEnabled(true);
        termsCondition.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        termsCondition.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bar.setVisibility(View.GONE);
                agree.setEnabled(true);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bar.setVisibility(View.VISIBLE);
            }
        });
        agree.setOnClickListener(new AgreementClickListener(this, dialog, agreement));


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                // While agreementDialogDismissed is false, closing the dialog undoes the last
                // channel step, as the buy dialogs do.
                if (!agreementDialogDismissed) {
                    if (movingPrevious) {
                        channelIndex = channelIndex + 1;
                    }
                    if (movingNext) {
                        channelIndex = channelIndex - 1;
                    }
                    lastChannelIndex = channelIndex;

                }
            }
        });

        // The progress view shown while the terms were loading is hidden once the dialog is up.
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Same terms dialog, used for a region change. Agreeing shows a blocking progress dialog and
     * asks the server to switch the region.
     */
    public void openRegionChangeLinkDialog(String text) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_terms_and_condition);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.termsProgress);
        final Button agree = (Button) dialog.findViewById(R.id.btnAgree);
        agree.setEnabled(false);
        agree.requestFocus();
        agree.setFocusable(true);
        WebView termsCondition = (WebView) dialog.findViewById(R.id.termsConditionWebView);
        termsCondition.getSettings().setJavaScriptEnabled(true);
        termsCondition.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        termsCondition.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bar.setVisibility(View.GONE);
                agree.setEnabled(true);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                bar.setVisibility(View.VISIBLE);
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                ChannelsActivity.this.regionChangeDialog = new ProgressDialog(ChannelsActivity.this);
                ChannelsActivity.this.regionChangeDialog.setMessage("Switching Location. Please wait...");
                ChannelsActivity.this.regionChangeDialog.setCancelable(false);
                ChannelsActivity.this.regionChangeDialog.show();
                LoginViewModel loginViewModel = ViewModelProviders.of(ChannelsActivity.this).get(LoginViewModel.class);
                loginViewModel.getRegionSuccessResoponse(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                loginViewModel.sendRegionChangeSuccessToObserver().observe(ChannelsActivity.this, new androidx.lifecycle.Observer<RegionChange>() {
                    public void onChanged(@Nullable final RegionChange regionChange) {
                        if (regionChange != null) {
                            if (regionChange.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                                // On success, the stored AppUpdate gets the new last-modified
                                // value, the user's balance and currency are replaced, and
                                // channels and premium status are reloaded for the new region. A
                                // failure dismisses the progress dialog and shows the server
                                // message, while a null result leaves the dialog showing.
                                ChannelsActivity.this.realm.executeTransaction(new Realm.Transaction() {
                                    public void execute(@NonNull Realm realm) {
                                        AppUpdate appUpdate = realm.where(AppUpdate.class).findFirst();
                                        if (appUpdate != null) {
                                            appUpdate.setLastModified(regionChange.getLastModified());
                                            realm.insertOrUpdate(appUpdate);
                                        }
                                        String balance = String.valueOf(regionChange.getUserInfo().getUserBalance());
                                        String currencyCode = regionChange.getUserInfo().getCurrency().getCurrencyCode();
                                        String symbols = regionChange.getUserInfo().getCurrency().getSymbol();
                                        UserInfo userInfo = ChannelsActivity.this.loginData.getUserInfo();
                                        if (userInfo != null) {
                                            userInfo.setUserBalance(Double.valueOf(balance));
                                            userInfo.getCurrency().setCurrencyCode(currencyCode);
                                            userInfo.getCurrency().setSymbol(symbols);
                                            realm.insertOrUpdate(userInfo);
                                        }
                                        realm.insertOrUpdate(ChannelsActivity.this.loginData);
                                    }
                                });
                                ChannelsActivity.this.regionChangeDialog.dismiss();
                                ChannelsActivity.this.channelViewModel = ViewModelProviders.of(ChannelsActivity.this).get(ChannelViewModel.class);
                                ChannelsActivity.this.channelViewModel.getChannelsData(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                                ChannelsActivity.this.channelViewModel.getPremiumCheckSuccessData(ChannelsActivity.this.loginData.getUserInfo().getUserId(), ChannelsActivity.this.loginData.getJwt(), ChannelsActivity.this.loginData.getAppkey());
                                ChannelsActivity.this.observerForPremiumCheck(ChannelsActivity.this.channelViewModel);
                                ChannelsActivity.this.observerForFetchingChannelList(ChannelsActivity.this.channelViewModel);
                                return;
                            }
                            ChannelsActivity.this.regionChangeDialog.dismiss();
                            Toast.makeText(ChannelsActivity.this, regionChange.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Opens the agreement dialog with the text once the link request succeeds. Other results are
     * ignored, and the progress view stays visible.
     */
    public void observerForShowingThirdPartyLink(ChannelViewModel channelViewModel, final UserAgreement agreement) {
        channelViewModel.sendThirdPartyLinkToObserver().observe(this, new androidx.lifecycle.Observer<ThirdPartyLink>() {
            public void onChanged(@Nullable ThirdPartyLink thirdPartyLink) {
                if (thirdPartyLink != null && thirdPartyLink.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                    openThirdPartyLinkDialog(thirdPartyLink.getText(), agreement);
                }
            }
        });
    }

    /**
     * A successful channel list re-flags previously played channels and rebuilds the rows with a
     * new MainFragment. Any other code is treated as an expired session.
     */
    public void observerForFetchingChannelList(ChannelViewModel channelViewModel) {
        channelViewModel.sendChannelListDataToObserver().observe(this, new androidx.lifecycle.Observer<ChannelResponse>() {
            public void onChanged(@Nullable final ChannelResponse channelResponse) {
                if (channelResponse != null) {
                    if (channelResponse.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        ChannelsActivity.this.checkPreviouslyPlayedChannelIsAvailableOrNot(channelResponse.getMainDatumList());
                    } else {
                        ChannelsActivity.this.showDialog("session");
                        ChannelsActivity.this.mProgressView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Back closes the settings fragment first. During playback with the overlay hidden, it brings
     * back the dimmed overlay and starts the 4.5-second auto-hide. With the overlay showing, it
     * finishes every activity of the task affinity; otherwise it falls back to the default.
     */
    @Override
    public void onBackPressed() {
        Fragment settingFragment = getSupportFragmentManager().findFragmentByTag("settingFragment");
        if (settingFragment != null && settingFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().remove(settingFragment).commit();
        } else if (mMainViewContent.getVisibility() == View.GONE && playbackState == Player.STATE_READY) {
            backgroundDimView.setVisibility(View.VISIBLE);
            mMainViewContent.setVisibility(View.VISIBLE);
            mProfileImageView.clearFocus();
            mProfileImageView.setFocusable(false);
            hideChannelListingSection();
        } else if (mMainViewContent.getVisibility() == View.VISIBLE) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * While the browse overlay is hidden, up and channel-up move to the next channel, and down and
     * channel-down to the previous one. Center opens the channel menu in every state, so
     * currentChannel must be set.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mMainViewContent.getVisibility() == View.GONE) {
                    getNextChannel();
                    return true;
                } else if (mMainViewContent.getVisibility() == View.VISIBLE && focusPosition == 0) {
                    // At the top row the profile icon becomes focusable, and returning false lets
                    // the framework move focus up to it.
                    mProfileImageView.setFocusable(true);
                    return false;
                }
                    break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mMainViewContent.getVisibility() == View.GONE) {
                    getPreviousChannel();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                showControllersDialog();
                return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (mMainViewContent.getVisibility() == View.GONE) {
                    getPreviousChannel();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_CHANNEL_UP:
                if (mMainViewContent.getVisibility() == View.GONE) {
                    getNextChannel();
                    return true;
                }
                break;
            // Menu toggles the overlay only during playback. On every path through this case the
            // profile icon loses focusability.
            case KeyEvent.KEYCODE_MENU:
                if (mMainViewContent.getVisibility() == View.GONE && playbackState == Player.STATE_READY) {
                    backgroundDimView.setVisibility(View.VISIBLE);
                    mMainViewContent.setVisibility(View.VISIBLE);
                    hideChannelListingSection();
                } else if (playbackState == Player.STATE_READY) {
                    backgroundDimView.setVisibility(View.GONE);
                    mMainViewContent.setVisibility(View.GONE);
                    if (channelListTimer != null) {
                        channelListTimer.cancel();
                    }
                } else if (channelListTimer != null) {
                    channelListTimer.cancel();
                }
                mProfileImageView.clearFocus();
                mProfileImageView.setFocusable(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Cases that break land here: the key counts as unhandled, and super.onKeyDown is not
        // called.
        return false;
    }
}
