/*
 * Shows one channel's program guide day by day and, in DVR mode, plays a chosen past program in an
 * ExoPlayer view laid over that guide. start passes the channel id, the mode and, for DVR, the
 * address to resolve. onCreate reads the channel, login data and guide days from Realm, keeps the
 * days that fit the mode and fills the day and program lists; in DVR mode it then asks the server
 * for the base DVR URL. A day selection goes through loadEpgOfDate to getEpgFocus, which marks
 * today's on-air program. A program click builds a ranged stream URL from the base URL and hides
 * the guide while the player runs; the menu key brings the guide back.
 */
package com.ixdaza.global;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixdaza.global.adapters.EpgDayAdapter;
import com.ixdaza.global.adapters.EpgProgAdapter;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.EpgDate;
import com.ixdaza.global.entity.channel.EpgTokenList;
import com.ixdaza.global.entity.channel.Links;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.epg.EpgInterface;
import com.ixdaza.global.utils.ApiManager;
import com.ixdaza.global.utils.CalendarUtils;
import com.ixdaza.global.utils.LinkConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Serves as its own day-selection, program-click and controller-visibility listener; the
 * visibility callback has an empty body.
 */
public class ContorllerActivity extends FragmentActivity implements EpgDayAdapter.Listener, EpgProgAdapter.EpgClickListener, PlayerControlView.VisibilityListener {

    /**
     * Opened in onCreate and closed in onDestroy, so the Realm objects read through it can only be
     * used between those two calls.
     */
    Realm realm;
    @BindView(R.id.epgday_recycler)
    RecyclerView epgdayRecycler;
    @BindView(R.id.epgprog_recycler)
    RecyclerView epgprogRecycler;
    EpgDayAdapter epgDayAdapter;
    @BindView(R.id.main_layout)
    ConstraintLayout mainConstraintLayout;
    String channelId;
    Channel channel;
    @BindView(R.id.channel_name)
    TextView channelNameTextView;
    @BindView(R.id.channel_language)
    TextView channelLanguageTextView;
    @BindView(R.id.channel_icon)
    ImageView channelImageView;
    /**
     * Mode passed to start; only "dvr" and "epg" are compared, ignoring case, so any other value
     * keeps no guide days in onCreate.
     */
    String from;
    @BindView(R.id.onair_txt_time)
    TextView tvOnAirTime;
    @BindView(R.id.on_air_txt_name)
    TextView tvOnAirName;
    @BindView(R.id.timetxtUpNext)
    TextView tvUpNextTime;
    @BindView(R.id.nametxtUpNext)
    TextView tvUpNextName;
    @BindView(R.id.dvr_progress)
    ProgressBar dvrProgressBar;
    /**
     * Today as "yyyy-MM-dd" in the device's default time zone, set once in onCreate; getEpgFocus
     * compares the selected day against it.
     */
    String todayDate;
    EpgProgAdapter epgProgAdapter;

    private SimpleExoPlayer player;
    @BindView(R.id.player_view)
    PlayerView simpleExoPlayerView;
    LoginData loginData;
    /**
     * Base stream URL returned by the DVR request; onEpgClick refuses to play while it is null.
     */
    String dvrUrl;

    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * Program most recently passed to onEpgClick; it is static, so a later instance can overwrite
     * it.
     */
    private static EpgTokenList currentPlayingDvr;
    /**
     * Shared across instances: true once a DVR program starts, false when fetching the DVR base
     * URL fails or when ChannelsActivity has resumed its channel after it.
     */
    public static boolean DVRCHECK_BOOLEAN = false;
    /**
     * Set by every start call and used by onEpgClick to call updatePlayer before DVR playback
     * begins; being static, it holds whatever the latest start call passed.
     */
    static ChannelsActivity channelsActivity;

    /**
     * Guide days kept for the current mode, in ascending date order; selectedDayIndex points into
     * this list.
     */
    RealmList<EpgDate> epgDates = new RealmList<>();
    int selectedDayIndex = 0;
    /**
     * from must not be null because equalsIgnoreCase is called on it, and the url extra is written
     * only in DVR mode.
     */
    public static void start(Context context, String channelId, String from, String url, ChannelsActivity ch) {
        Intent intent = new Intent(context, ContorllerActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("from", from);
        if (from.equalsIgnoreCase("dvr"))
            intent.putExtra("url",url);
        context.startActivity(intent);
        channelsActivity=ch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contorller);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();

        channelId = getIntent().getStringExtra("channel_id");
        from = getIntent().getStringExtra("from");
        // findFirst returns null when no channel has this id.
        channel = realm.where(Channel.class).equalTo("id", channelId).findFirst();
        loginData = realm.where(LoginData.class).findFirst();


        // The sort compares date strings, and "yyyy-MM-dd" text sorts in calendar order, so the
        // days come out earliest first.
        RealmResults<EpgDate> epgDateRealmResults = realm.where(EpgDate.class).equalTo("channelId", channel.getId()).sort("date", Sort.ASCENDING).findAll();
        if (epgDateRealmResults == null || epgDateRealmResults.size() == 0) {
            if (from.equalsIgnoreCase("dvr"))
                Toast.makeText(ContorllerActivity.this, "DVR not available",
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(ContorllerActivity.this, "EPG not available",
                        Toast.LENGTH_SHORT).show();
            // With no guide days the activity closes right after the toast, and the rest of
            // onCreate is skipped.
            finish();


        } else {

            Date now = Calendar.getInstance().getTime();
            todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now);
            // Dropping the dashes from "yyyy-MM-dd" leaves year, month and day in order of weight,
            // so a later day always gives a larger integer.
            int localActualTime = Integer.valueOf(todayDate.replace("-", ""));
            for (int i = 0; i < epgDateRealmResults.size(); i++) {
                int date = Integer.valueOf(epgDateRealmResults.get(i).getDate().replace("-", ""));
                Log.e("onCreate: ", date + "=========" + localActualTime);

                // DVR keeps today and earlier days, while the guide mode keeps today and later
                // days; today passes both tests.
                if (from.equalsIgnoreCase("dvr") && (date <= localActualTime)) {
                    epgDates.add(epgDateRealmResults.get(i));
                }
                if (from.equalsIgnoreCase("epg") && (date >= localActualTime)) {
                    epgDates.add(epgDateRealmResults.get(i));
                }
            }

            // If no kept day equals today, selectedDayIndex stays 0, which is the earliest kept
            // day.
            for (int i = 0; i < epgDates.size(); i++) {
                if (epgDates.get(i).getDate().equals(todayDate))
                    selectedDayIndex = i;
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            epgdayRecycler.setLayoutManager(linearLayoutManager);
            epgDayAdapter = new EpgDayAdapter(this, epgDates, this, selectedDayIndex);
            epgDayAdapter.setListener(this);

            epgdayRecycler.smoothScrollToPosition(selectedDayIndex);
            epgdayRecycler.setAdapter(epgDayAdapter);
            // The program adapter starts with the selected day's programs; the deferred step in
            // loadEpgOfDate sets the same list again and moves focus after layout.
            epgProgAdapter = new EpgProgAdapter(this, epgDates.get(selectedDayIndex).getEpgTokenLists(), this, from);
            LinearLayoutManager programLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            epgprogRecycler.setLayoutManager(programLayoutManager);
            epgprogRecycler.setAdapter(epgProgAdapter);


            if (channel != null) {
                channelNameTextView.setText(channel.getChannelName());
                channelLanguageTextView.setText("Language: " + channel.getLanguage().getName());
                try {
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.genre_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this).load(channel.getLogo()).apply(requestOptions).into(channelImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs the same path as a user's day selection, so the initial focus and the on-air
            // labels follow the same rules.
            loadEpgOfDate(selectedDayIndex, epgDates.get(selectedDayIndex).getEpgTokenLists(), epgDates.get(selectedDayIndex).getDate());

            // In DVR mode the base URL is requested only after the lists are built; program clicks
            // before the response arrives get the "DVR not available" toast.
            if (from.equalsIgnoreCase("dvr"))
                getTheDvrUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public void onEpgClick(EpgTokenList epgTokenList, int position) {
        // dvrUrl is null until getTheDvrUrl's response arrives, and stays null if that request failed.
        if (dvrUrl == null) {
            Toast.makeText(ContorllerActivity.this, "DVR not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Order matters: ChannelsActivity updates its player first, then the program is recorded,
        // the ranged URL is built and the player is prepared. The guide is hidden and the shared
        // flag is set last.
        channelsActivity.updatePlayer();
        currentPlayingDvr = epgTokenList;
        String url = getFinalDvrUrl(dvrUrl, epgTokenList);
        Timber.e("onEpgClick:  %s", url);
        simpleExoPlayerView.setVisibility(View.VISIBLE);
        dvrProgressBar.setVisibility(View.VISIBLE);
        initializePlayer(url);
        mainConstraintLayout.setVisibility(View.GONE);
        DVRCHECK_BOOLEAN = true;
    }

    @Override
    public void loadEpgOfDate(final int index, final RealmList<EpgTokenList> progList, final String date) {
        // Highlights the day at once. The program list is swapped only after the day list's next
        // layout pass.
        epgDayAdapter.setSelectedPosition(index);
        // The listener removes itself on its first call, so each day selection swaps the program
        // list and moves focus exactly once.
        epgdayRecycler.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //Remove the listener before proceeding
                        epgdayRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        epgProgAdapter.setProgList(progList);
                        getEpgFocus(date, progList);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The player is released here as well as in onDestroy; releasePlayer clears the field, so
        // the second call does nothing.
        super.onBackPressed();
        releasePlayer();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback resumes only if a DVR program has already created the player.
        if (player != null)
            startPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing only clears playWhenReady; the player keeps its media, so onStart can resume at
        // the same point.
        if (player != null)
            pausePlayer();
    }

    @Override
    protected void onDestroy() {
        // The player is released before Realm is closed, and both happen before the framework's
        // destroy step.
        releasePlayer();
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the DVR player is shown, keys go to the player handling
        if (mainConstraintLayout.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        } else {
            return dvrPlayingKeyCodes(keyCode, event);
        }
    }

    /**
     * Handles keys while the guide is hidden and the player fills the screen.
     */
    private boolean dvrPlayingKeyCodes(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The first D-pad press only shows the hidden controller and is consumed; once the
                // controller is visible, presses go to the default handling.
                if (!simpleExoPlayerView.isControllerVisible()) {
                    simpleExoPlayerView.showController();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            // The menu key shows the guide again without stopping playback.
            case KeyEvent.KEYCODE_MENU:
                mainConstraintLayout.setVisibility(View.VISIBLE);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // Index of the program airing now, or -1 when the date is not today
    private int calculateOnAirPosition(String date, RealmList<EpgTokenList> progList) {
        // Example: a program from 23:00 to 01:00 first gets an end at 01:00 on its start date.
        // That is before the start, so a day is added and the program counts as on air at 23:30.
        int onAirPosition = -1;
        Calendar today = Calendar.getInstance();
        String checkTodayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(today.getTime());
        if (!date.equalsIgnoreCase(checkTodayDate))
            return onAirPosition;

        // A program matches when start <= now < end, and the first match wins. The end time is
        // paired with the start date, or the next day when it is earlier than the start.
        for (EpgTokenList epgTokenList : progList) {
            try {
                Calendar startCalendar = getCalendarFromStrValues(epgTokenList.getStartDate(), epgTokenList.getStartTime());
                Calendar endCalendar = getCalendarFromStrValues(epgTokenList.getStartDate(), epgTokenList.getEndTime());
                if (endCalendar.before(startCalendar))
                    endCalendar.add(Calendar.DATE, 1);
                // The start is inclusive and the end is exclusive, so a program ending at 21:00
                // and the next one starting at 21:00 never both match.
                if ((startCalendar.getTime().before(today.getTime()) || startCalendar.getTime().equals(today.getTime())) && endCalendar.getTime().after(today.getTime())) {
                    // indexOf returns the first element equal to the match, which is the loop's
                    // current element unless the list holds an equal entry earlier.
                    onAirPosition = progList.indexOf(epgTokenList);
                    return onAirPosition;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return onAirPosition;
    }

    public Calendar getCalendarFromStrValues(String startDate, String startTime) throws ParseException {
        // Combines date and time in the device's default time zone. DateFormat.parse(String)
        // ignores any text after the minutes, so a time with seconds parses as well, and a
        // malformed value throws ParseException.
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Calendar epgStartCalendar = Calendar.getInstance();
        Date epgStartDate = iso8601Format.parse(startDate + " " + startTime);
        epgStartCalendar.setTime(epgStartDate);
        return epgStartCalendar;
    }

    /**
     * Programs of the channel on the given startDate, in Realm result order; the returned list
     * is unmanaged.
     */
    public RealmList<EpgTokenList> getEpg(Channel channel, String startDate) {
        RealmList<EpgTokenList> epgProgList = new RealmList<>();
        epgProgList.addAll(realm.where(EpgTokenList.class).equalTo("channelId", channel.getId()).equalTo("startDate", startDate).findAll());
        return epgProgList;
    }

    public void getEpgFocus(String date, RealmList<EpgTokenList> progList) {
        Log.e("date: ", date + "    " + todayDate);
        // Only today's list has an on-air program; any other day is focused at its first entry.
        if (date.equalsIgnoreCase(todayDate)) {
            int onAirPosition = calculateOnAirPosition(date, progList);
            Log.e("getEpgFocus: ", onAirPosition + "");
            // With no program on air the list scrolls to the top, while the adapter still receives
            // -1.
            epgprogRecycler.smoothScrollToPosition(Math.max(onAirPosition, 0));
            epgProgAdapter.setOnAirPosition(onAirPosition);

            try {
                // If onAirPosition is -1, get throws here; the catch then leaves the on-air and
                // up-next labels showing their previous text.
                String[] startParts = progList.get(onAirPosition).getStartTime().split(":");
                String[] endParts = progList.get(onAirPosition).getEndTime().split(":");
                tvOnAirTime.setText(startParts[0] + ":" + startParts[1] + " - " + endParts[0] + ":" + endParts[1]);
                tvOnAirName.setText("Currently playing program \n" + progList.get(onAirPosition).getProgramName());
                // The up-next entry is the one right after the on-air one; after the last program
                // both up-next labels show "-".
                onAirPosition=onAirPosition+1;
                if (onAirPosition >= progList.size()) {
                    tvUpNextTime.setText("-");
                    tvUpNextName.setText("-");
                } else {
                    String[] upNextStartParts = progList.get(onAirPosition).getStartTime().split(":");
                    String[] upNextEndParts = progList.get(onAirPosition).getEndTime().split(":");
                    tvUpNextTime.setText(upNextStartParts[0] + ":" + upNextStartParts[1] + " - " + upNextEndParts[0] + ":" + upNextEndParts[1]);
                    tvUpNextName.setText(progList.get(onAirPosition).getProgramName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            epgprogRecycler.smoothScrollToPosition(0);
            epgProgAdapter.setFocusPosition(0);

        }
    }

    /**
     * The range is inserted before ".m3u8". For example, "live.m3u8?k" for a program from 22:30 to
     * 00:30 gives an end 86400 seconds later and a duration of 7200, so the result is
     * "live_range-<start seconds>-7200.m3u8?k".
     */
    public String getFinalDvrUrl(String dvrUrl, EpgTokenList epgTokenList) {
        String[] splitUrls = dvrUrl.split(".m3u8");
        String rangeaddition = "";
        try {
            // Times are epoch seconds from CalendarUtils, and the range is written as start
            // seconds plus duration in seconds.
            long startTime = CalendarUtils.getCalendarFromStrValues(epgTokenList.getStartDate(), epgTokenList.getStartTime()).getTimeInMillis() / 1000;
            long endTime = CalendarUtils.getCalendarFromStrValues(epgTokenList.getStartDate(), epgTokenList.getEndTime()).getTimeInMillis() / 1000;
            // A program running past midnight ends on the next day.
            if (endTime < startTime)
                endTime += 24 * 60 * 60;
            rangeaddition = "_range-" + startTime + "-" + (endTime - startTime) + ".m3u8";
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // With no ".m3u8" in the URL, split returns one part and the range is appended to the
        // whole URL.
        return splitUrls.length < 2 ? splitUrls[0] + rangeaddition : splitUrls[0] + rangeaddition + splitUrls[1];
    }

    public void getTheDvrUrl(String url) {
        // Retrofit call authorised with the stored JWT and app key; the network work runs on the
        // io scheduler and results arrive on the main thread.
        EpgInterface apis = ApiManager.getAdapter().create(EpgInterface.class);
        Timber.d("jwt token present: %s", loginData.getJwt() != null);
        // retry(3) resubscribes up to three more times after an error before onError is reached.
        apis.getDvrUrl(url, loginData.getJwt(), loginData.getAppkey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .retry(3)
                .subscribe(new Observer<Response<Links>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Links> response) {
                        // Any other status code leaves dvrUrl unset, so program clicks keep
                        // showing "DVR not available".
                        if (response.code() == LinkConfig.CODE_SUCCESS) {
                            try {
                                Timber.d("value of time %s",response.body().getHref());
                                dvrUrl = response.body().getHref();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                // A success response with no body ends here through the caught
                                // NullPointerException, which leaves dvrUrl null.
                                DVRCHECK_BOOLEAN = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        DVRCHECK_BOOLEAN = false;

                    }

                    @Override
                    public void onComplete() {
                        Timber.d("on dvr complete");
                    }
                });


    }


    ////////////for player///////////

    @Override
    public void onVisibilityChange(int visibility) {

    }


    private void initializePlayer(String url) {
        // The player and data source factory are built on the first click only; later clicks reuse
        // them and just prepare a new source.
        if (player == null) {
            // a factory to create an AdaptiveVideoTrackSelection
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();


            final DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            // Create the player
            player =
                    new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).build();
            String userAgent = Util.getUserAgent(this,
                    Util.getUserAgent(this, getResources().getString(R.string.app_name)));
            // Connect and read timeouts are both 8000 ms, and the final true allows redirects
            // between HTTP and HTTPS.
            DefaultHttpDataSourceFactory defaultHttpDataSourceFactory
                    = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
            dataSourceFactory = new DefaultDataSourceFactory(this, null, defaultHttpDataSourceFactory);
            simpleExoPlayerView.setPlayer(player);

            // Playback starts as soon as the prepared source is ready, with no separate play call.
            player.setPlayWhenReady(true); //run file/link when ready to play.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                    // A playback error shows the guide again and hides the spinner, so the user
                    // can pick another program.
                    mainConstraintLayout.setVisibility(View.VISIBLE);
                    dvrProgressBar.setVisibility(View.GONE);

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Reaching READY while set to play hides the spinner and shows the controller;
                    // going IDLE while paused shows an error toast.
                    if (playWhenReady) {
                        if (playbackState == Player.STATE_READY) {
                            dvrProgressBar.setVisibility(View.GONE);
                            simpleExoPlayerView.showController();
                        }
                    } else if (playbackState == Player.STATE_IDLE) {
                        Toast toast = Toast.makeText(ContorllerActivity.this,
                                "Something went wrong!",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }


                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        }

        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        // Resets the position to the start of the new source but keeps the player's other state.
        player.prepare(mediaSource, true, false);


    }

    /**
     * Clearing the field makes a second call harmless and lets onStart and onStop skip a released
     * player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The stream type is inferred from the URI, so the ".m3u8" ending written by
        // getFinalDvrUrl selects the HLS source.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

            case C.TYPE_OTHER:
                try {
                    ProgressiveMediaSource.Factory progressiveMediaSourceFactory =
                            new ProgressiveMediaSource.Factory(dataSourceFactory);

                    return progressiveMediaSourceFactory.createMediaSource(uri);
                } catch (Exception e) {
                }

            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Resumes by setting playWhenReady again; the getPlaybackState result is not used.
     */
    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();

    }

    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }
}
