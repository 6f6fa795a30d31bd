/*
 * Builds a Leanback rows screen of channels from Realm. It shows a previously played row, a
 * featured row and a favorite row, each only when not empty, followed by the stored genre rows.
 * onActivityCreated opens the Realm and collects the rows. An async transaction then flags the
 * previously played channels, and the screen is drawn on success; the Realm is closed in
 * onDestroyView. A sticky UpdateChannel event delivered while the fragment is between onStart and
 * onStop replaces all rows. Focusing a channel posts a sticky selection event and, for a logged-in
 * user, starts a four-second timer that posts a "focus" play event. Clicking a channel posts a
 * "selected" play event at once and cancels that timer.
 */
package com.ixdaza.global.mainsection;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.ixdaza.global.R;
import com.ixdaza.global.entity.ChannelSelectionEventBus;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.ChannelPlayEventBus;
import com.ixdaza.global.entity.channel.IconHeaderItem;
import com.ixdaza.global.entity.channel.UpdateChannel;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.presentor.ChannelCardPresentor;
import com.ixdaza.global.utils.LinkConfig;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainFragment extends RowsFragment {
    private ArrayObjectAdapter mRowsAdapter;
    public String TAG = MainFragment.class.getSimpleName();
    /**
     * Rows in display order; updateUI turns each entry into one ListRow.
     */
    List<ChannelMainDatum> mainData = new ArrayList<>();
    CountDownTimer pendingTimer = null;
    /**
     * Set only by a click, so a focus-triggered play event carries the last clicked row's name, or
     * "" if nothing was clicked yet.
     */
    String selectedRowName = "";
    RealmList<Channel> favoriteChannels = new RealmList<>();
    RealmList<Channel> featuredChannels = new RealmList<>();
    RealmList<Channel> previousChannels = new RealmList<>();
    List<ChannelMainDatum> genreData = new ArrayList<>();
    /**
     * Ids of channels already flagged as previously played, gathered in onActivityCreated and used
     * by the async transaction.
     */
    ArrayList<String> previousChannelIds = new ArrayList<>();
    LoginData loginData;
    Realm realm;

    private void setupEventListeners() {
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * The transaction runs off the UI thread. On success it draws from the mainData field, not
     * from the argument.
     */
    public void checkPreviouslyPlayedChannelIsAvailableOrNot(final List<ChannelMainDatum> data) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (String channelId : previousChannelIds) {
                    // Channels are looked up again by id through the transaction's own realm,
                    // because managed objects from the UI-thread Realm cannot be used on the
                    // background thread. Ids with no matching channel are skipped.
                    Channel previousChannel = realm.where(Channel.class).equalTo("id", channelId).findFirst();
                    if (previousChannel != null) {
                        previousChannel.setPreviouslyPlayed(true);
                        realm.insertOrUpdate(previousChannel);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Realm delivers this callback on the thread that started the transaction, so
                // updating the adapter here runs on the UI thread.
                updateUI(mainData);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // This instance serves every query below and the transaction, and must stay open until
        // onDestroyView closes it.
        realm = Realm.getDefaultInstance();
        // A null result means no stored login. Focus-to-play timers are only started when this is
        // non-null.
        loginData = realm.where(LoginData.class).findFirst();
        RealmResults<Channel> playedChannelResult = realm.where(Channel.class).equalTo("isPreviouslyPlayed", true).sort("createdDate", Sort.DESCENDING).findAll();
        List<Channel> playedChannels = new ArrayList<>(playedChannelResult);
        Log.e("getPreviousPl", playedChannels.toString() + genreData.toString());
        for (Channel channel : playedChannels) {
            Timber.e("%s", channel.getId());
            previousChannelIds.add(channel.getId());
        }
        genreData.addAll(realm.where(ChannelMainDatum.class).findAll());
        mainData = new ArrayList<>();
        RealmResults<Channel> previouslyPlayedChannels = realm.where(Channel.class).equalTo("isPreviouslyPlayed", true).sort("createdDate", Sort.DESCENDING).findAll();


        // These locals shadow the fields of the same name; the blocks below copy them into the
        // fields through this.
        RealmResults<Channel> favoriteChannels = realm.where(Channel.class).equalTo("isFavourite", true).sort("id").findAll();
        RealmResults<Channel> featuredChannels = realm.where(Channel.class).equalTo("isFeatured", true).sort("id").findAll();

        if (previouslyPlayedChannels != null) {
            // The query results are copied into RealmLists so each can be handed to a
            // ChannelMainDatum through setChannelList.
            this.previousChannels = new RealmList<>();
            this.previousChannels.addAll(previouslyPlayedChannels);
        }
        if (featuredChannels != null) {
            this.featuredChannels = new RealmList<>();
            this.featuredChannels.addAll(featuredChannels);
        }
        if (favoriteChannels != null) {
            this.favoriteChannels = new RealmList<>();
            this.favoriteChannels.addAll(favoriteChannels);
        }

        // Rows are added in a fixed order: previous, featured, favorite, then genres. For example,
        // with no favorites and three genres, mainData ends up with five rows.
        if (this.previousChannels != null && this.previousChannels.size() != 0) {
            ChannelMainDatum datum = new ChannelMainDatum();
            datum.setGenreName("Previouly Played Channels");
            datum.setId("previous");
            datum.setChannelList(this.previousChannels);
            mainData.add(datum);
        }
        if (this.featuredChannels != null && this.featuredChannels.size() != 0) {
            ChannelMainDatum datum = new ChannelMainDatum();
            datum.setGenreName("Featured Channels");
            datum.setId("featured");
            datum.setChannelList(this.featuredChannels);
            mainData.add(datum);
        }
        if (this.favoriteChannels != null && this.favoriteChannels.size() != 0) {
            ChannelMainDatum datum = new ChannelMainDatum();
            datum.setGenreName("Favorite Channels");
            datum.setId("favorite");
            datum.setChannelList(this.favoriteChannels);
            mainData.add(datum);
        }

        mainData.addAll(genreData);
        // Nothing is drawn here. The first updateUI happens only when the async transaction
        // succeeds.
        checkPreviouslyPlayedChannelIsAvailableOrNot(genreData);
        Log.e(TAG, "onActivityCreated: " + mainData.toString());
        setupEventListeners();
    }


    /**
     * Because the event is sticky, one posted before registration in onStart is still delivered on
     * register. Removing it afterwards stops it from being delivered again at the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateChannel event) {
        mainData.clear();
        // The event's list replaces the whole screen, including the previous, featured and
        // favorite rows built in onActivityCreated.
        mainData = event.getChannelMainData();
        updateUI(mainData);
        EventBus.getDefault().removeStickyEvent(event);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onActivityCreated, so no query or transaction may run on it
        // after this.
        realm.close();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only while the fragment is between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Each call builds a fresh adapter. Every header gets the row index as its id, so the third
     * row has id 2, which the click listener reads back as selectedRowId. An empty list only shows
     * a toast and leaves the current rows in place.
     */
    public void updateUI(List<ChannelMainDatum> mainData) {
        if (mainData.size() != 0) {
            mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            ChannelCardPresentor channelCardPresentor = new ChannelCardPresentor(getActivity());
            for (int i = 0; i < mainData.size(); i++) {
                IconHeaderItem header = new IconHeaderItem(i, mainData.get(i).getGenreName(), R.drawable.placeholder);
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(channelCardPresentor);
                for (int j = 0; j < mainData.get(i).getChannelList().size(); j++) {
                    listRowAdapter.add(mainData.get(i).getChannelList().get(j));
                }
                mRowsAdapter.add(new ListRow(header, listRowAdapter));
                setAdapter(mRowsAdapter);
            }
        } else {
            Toast.makeText(getActivity(), "No Data found. Please update your preference.", Toast.LENGTH_SHORT).show();
        }

    }


    private class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder, Object item,
                RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Cancelling both timers ensures that only the most recently focused item can still
            // trigger playback.
            if (focusTimer != null)
                focusTimer.cancel();
            if (pendingTimer != null)
                pendingTimer.cancel();
            try {
                if (item instanceof Channel) {

                    // A channel with an empty banner list throws here, and the catch below absorbs
                    // it, so neither the event nor the timer follows for that item.
                    EventBus.getDefault().postSticky(new ChannelSelectionEventBus(((Channel) item).getChannelName(), ((Channel) item).getDescription(), ((Channel) item).getPublisher(), ((Channel) item).getBannerImageList().get(0), getSelectedPosition()));
                    if (loginData != null) {
                        selectedChannel = (Channel) item;
                        // Plays the channel once it has stayed focused until the timer finishes.
                        focusTimer = new CountDownTimer(4000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // With 4000 ms and a 1000 ms interval, this records the focused
                                // item's id into the shared field on each tick.
                                focusedChannelId = ((Channel) item).getId();
                            }


                            @Override
                            public void onFinish() {

                                // onFinish only runs if the timer was not cancelled by a newer
                                // selection or a click, so reaching it means the item stayed
                                // focused for the full four seconds.
                                finishedChannelId = ((Channel) item).getId();

                                if (focusedChannelId.equalsIgnoreCase(finishedChannelId)) {
                                    // Posts the channel in the shared selectedChannel field,
                                    // tagged "focus", with the last clicked row name.
                                    EventBus.getDefault().postSticky(new ChannelPlayEventBus(selectedChannel, "focus", false, selectedRowName));
                                    if (focusTimer != null)
                                        focusTimer.cancel();
                                }
                            }

                        }.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // The header id is the row index assigned in updateUI.
            selectedRowId = (int) (row.getHeaderItem().getId());
            if (item instanceof Channel) {
                selectedChannel = (Channel) item;
                selectedRowName = row.getHeaderItem().getName();
                // Sets the shared static flag in LinkConfig before the play event is posted.
                LinkConfig.CODE_CHANNEL_CLICKED_STATUS = true;
                EventBus.getDefault().postSticky(new ChannelPlayEventBus(selectedChannel, "selected", false, selectedRowName));
            }
            // Cancelling here keeps a pending focus timer from posting a second play event for an
            // item that was already clicked.
            if (focusTimer != null)
                focusTimer.cancel();

        }
    }

    /**
     * State shared by both listener classes and the fragment.
     */
    int selectedRowId;
    Channel selectedChannel;
    CountDownTimer focusTimer;
    String focusedChannelId, finishedChannelId;
}
