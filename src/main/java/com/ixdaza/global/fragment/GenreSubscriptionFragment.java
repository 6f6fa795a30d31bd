/*
 * Lets a logged-in user pick the genres they subscribe to and submit the choice. Loading runs in a
 * fixed chain: onViewCreated requests the user's saved genres; that observer stores them and
 * requests the full genre list; the full-list observer then marks the saved genres as selected and
 * shows the grid. Check and uncheck events from the grid arrive over EventBus and keep
 * selectedGenreIds and its comma-joined form, selectedGenresCsv, in step. Submit sends that CSV,
 * and on success the fragment resets cached channel data in Realm and reopens the channel screen.
 */
package com.ixdaza.global.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdaza.global.R;
import com.ixdaza.global.adapters.GenreListAdapter;
import com.ixdaza.global.categoryselection.GenreViewModel;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.GenreEventBus;
import com.ixdaza.global.entity.SessionTimeOut;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.ChannelResponse;
import com.ixdaza.global.entity.genre.Genre;
import com.ixdaza.global.entity.genre.GenreResopnse;
import com.ixdaza.global.entity.genre.GenreSelectedResonse;
import com.ixdaza.global.entity.genre.SelectedGenre;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.utils.LinkConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class GenreSubscriptionFragment extends Fragment {

  @BindView(R.id.genreRecyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.bSubmit)
  Button bSubmit;

  @BindView(R.id.btn_next)
  Button mNextButton;

  @BindView(R.id.txt_select)
  TextView mSelectText;

  @BindView(R.id.progress_layout)
  View mLoadingView;

  @BindView(R.id.total_txt)
  TextView mTotalText;

  GenreListAdapter genreAdapter;
  /**
   * Holds the chosen genre ids in selection order. It is created fresh in onViewCreated, so it
   * starts empty each time the view is rebuilt.
   */
  List<String> selectedGenreIds;
  /**
   * Comma-joined form of selectedGenreIds that is sent on submit. It is set to null instead of a
   * zero-length string when nothing is selected.
   */
  String selectedGenresCsv;
  GenreViewModel genreViewModel;
  LoginData loginData;
  Realm realm;
  String userId;

  /**
   * Genres the server reports as already subscribed. This list is filled before allGenres is
   * fetched and is only read to pre-select grid items.
   */
  List<SelectedGenre> savedSelectedGenres = new ArrayList<>();
  List<Genre> allGenres = new ArrayList<>();


  /**
   * Joins ids with commas and no spaces; for example, ["3", "7"] gives "3,7". An empty list gives
   * a zero-length string, which callers turn into null.
   */
  public String joinIds(List<String> s) {
    return TextUtils.join(",", s);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_fragment_selection, container, false);

    ButterKnife.bind(this, view);
    realm = Realm.getDefaultInstance();
    loginData = realm.where(LoginData.class).findFirst();

    return view;
  }

  /**
   * Receives check and uncheck events on the main thread and removes each once handled, so a
   * language tick is not delivered here later. selectedGenreIds is created in onViewCreated, which
   * runs before onStart registers this subscriber.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(GenreEventBus event) {

    try {
      if (event.isChecked()) {

        // Checking first stops a genre that is ticked twice from appearing twice in the list and
        // the CSV.
        if (!selectedGenreIds.contains(event.getItemId())) {
          selectedGenreIds.add(event.getItemId());
        }

        Timber.d("genre name in setChannels %s", joinIds(selectedGenreIds));
        selectedGenresCsv = joinIds(selectedGenreIds);
        // With two genres checked, this reads "( 2 items selected )".
        mTotalText.setText("( " + selectedGenreIds.size() + " items selected )");
      } else {

        //Remove the genre which is unselected by user.
        for (int i = 0; i < selectedGenreIds.size(); i++) {
          // Matching ignores case. Stepping i back after a removal re-checks the slot the next
          // element shifted into, so with ["4", "9", "9"] and 9 unchecked, both copies are
          // removed.
          if (selectedGenreIds.get(i).equalsIgnoreCase(event.getItemId())) {
            selectedGenreIds.remove(i);
            i--;
          }
        }

        Timber.d("genre name in setChannels %s", joinIds(selectedGenreIds));
        selectedGenresCsv = joinIds(selectedGenreIds);

        // Unchecking the last genre leaves a zero-length CSV, which is changed to null so the
        // submit check treats it as no selection.
        if (selectedGenresCsv.equalsIgnoreCase("")) {
          selectedGenresCsv = null;
        }
        mTotalText.setText("( " + selectedGenreIds.size() + " items selected )");
      }
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
      // On an index error the CSV is set to null, while the id list is left as it is.
      selectedGenresCsv = null;
    }
    EventBus.getDefault().removeStickyEvent(event);
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    realm.close();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering here also delivers any sticky GenreEventBus event posted while the fragment was
    // stopped. onStop unregisters, so no events reach the fragment between onStop and the next
    // onStart.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (loginData != null) {
      userId = loginData.getUserInfo().getUserId();
    }
    // Created before the view model calls, so the saved-genre observer and grid events always add
    // to an existing list.
    selectedGenreIds = new ArrayList<>();

    // Four genres per row.
    GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    genreViewModel = ViewModelProviders.of(this).get(GenreViewModel.class);
    // Starts the load chain; the all-genre request is made only after this one succeeds.
    genreViewModel.setSelectedGenreDataLiveData(userId, loginData.getJwt(), loginData.getAppkey());
    observerForGettingSelectedGenre(genreViewModel);
    bSubmit.requestFocus();
    bSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Submitting is blocked only when there are no ids and no CSV. Otherwise the loading
        // overlay is shown and the CSV is sent with the login token and app key.
        if(selectedGenreIds.size()==0 && selectedGenresCsv==null)
        {
          Toast.makeText(getActivity(), "Please select atleast one genre.", Toast.LENGTH_SHORT).show();
        }else{
          mLoadingView.setVisibility(View.VISIBLE);
          genreViewModel.sendNewSelectedGenreDataLiveData(userId,
                  selectedGenresCsv,
                  loginData.getJwt(), loginData.getAppkey());
          // The result observer is attached here, after the request is sent, so it exists only
          // once Submit has been pressed.
          observerForGenreSubscriptionResponse(genreViewModel);
        }

      }
    });
  }


  /**
   * Handles the full genre list and must run after savedSelectedGenres is filled. It compares
   * every saved genre with every listed genre by id, marks each match as selected and adds its id
   * to selectedGenreIds before building the adapter. For example, saved ids 2 and 5 checked
   * against a list of 1 to 6 mark two items and give the CSV "2,5".
   */
  public void observerForAllGenre(GenreViewModel genreViewModel) {
    genreViewModel
            .sendGenreDataToObserver()
            .observe(getViewLifecycleOwner(), new Observer<GenreResopnse>() {
              @Override
              public void onChanged(@Nullable GenreResopnse genreResopnse) {
                if (genreResopnse != null) {
                  if (genreResopnse.getResponseCode() == LinkConfig.CODE_SUCCESS) {

                    allGenres = genreResopnse.getGenreList();
                    for (int i = 0; i < savedSelectedGenres.size(); i++) {
                      for (int j = 0; j < allGenres.size(); j++) {
                        if (allGenres.get(j).getId().equals(savedSelectedGenres.get(i).getId())) {
                          allGenres.get(j).setSelected(true);
                          selectedGenreIds.add(allGenres.get(j).getId());
                        }
                      }
                    }

                    selectedGenresCsv = joinIds(selectedGenreIds);
                    if (selectedGenresCsv.equalsIgnoreCase("")) {
                      selectedGenresCsv = null;
                    }
                    mTotalText.setText("( " + selectedGenreIds.size() + " items selected )");
                    // The count text is written but kept hidden at first, and bSubmit takes the
                    // place of mNextButton on this screen.
                    mTotalText.setVisibility(View.GONE);
                    genreAdapter = new GenreListAdapter(getActivity(), allGenres, "setting");
                    recyclerView.setAdapter(genreAdapter);

                    mLoadingView.setVisibility(View.GONE);
                    mSelectText.setVisibility(View.VISIBLE);
                    mNextButton.setVisibility(View.GONE);
                    bSubmit.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                  } else if (genreResopnse.getResponseCode() == 403) {

                    EventBus.getDefault().postSticky(new SessionTimeOut(403));
                  } else {
                    Toast.makeText(getActivity(), genreResopnse.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                } else {

                  // A null response means nothing arrived, so a generic fetch-failure message is
                  // shown.
                  Toast.makeText(getActivity(), LinkConfig.ERROR_DATA_COULD_NOTBE_FETCHED, Toast.LENGTH_SHORT).show();
                }
              }
            });
  }

  /**
   * First step of the load chain. On success it keeps the saved genres, then requests and observes
   * the full list. On failure the chain stops with either a sticky SessionTimeOut or a toast with
   * the message.
   */
  public void observerForGettingSelectedGenre(GenreViewModel genreViewModel) {
    genreViewModel
            .sendSelectedGenreDataToObserver()
            .observe(getViewLifecycleOwner(), new Observer<GenreSelectedResonse>() {
              @Override
              public void onChanged(@Nullable GenreSelectedResonse genreSelectedResonse) {
                if (genreSelectedResonse != null) {
                  if (genreSelectedResonse.getResponseCode() == LinkConfig.CODE_SUCCESS) {

                    savedSelectedGenres = genreSelectedResonse.getGenreList();

                    GenreSubscriptionFragment.this.genreViewModel.setGenreDataLiveData(loginData.getJwt(), loginData.getAppkey());
                    observerForAllGenre(GenreSubscriptionFragment.this.genreViewModel);

                  } else if (genreSelectedResonse.getResponseCode() == 403) {
                    EventBus.getDefault().postSticky(new SessionTimeOut(403));
                  } else {
                    Toast.makeText(getActivity(), genreSelectedResonse.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                }
              }
            });
  }

  /**
   * Handles the submit result. On success, one transaction writes loginData and deletes every
   * stored ChannelMainDatum, ChannelResponse and Channel row, so the channel screen loads fresh
   * data for the new genres. It then opens ChannelsActivity and finishes the current activity.
   */
  public void observerForGenreSubscriptionResponse(GenreViewModel genreViewModel) {
    genreViewModel
            .sendGenreSubscriptionSuccessToObserver()
            .observe(getViewLifecycleOwner(), new Observer<SuccessMessage>() {
              @Override
              public void onChanged(@Nullable SuccessMessage successMessage) {
                if (successMessage != null) {
                  if (successMessage.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                    Realm r = Realm.getDefaultInstance();
                    r.executeTransaction(new Realm.Transaction() {
                      @Override
                      public void execute(@NonNull Realm realm) {
                        realm.insertOrUpdate(loginData);
                        realm.delete(ChannelMainDatum.class);
                        realm.delete(ChannelResponse.class);
                        realm.delete(Channel.class);
                      }
                    });
                    // This instance is separate from the fragment's realm field and is closed
                    // right after the transaction.
                    r.close();

                    Toast.makeText(getActivity(), successMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), ChannelsActivity.class);
                    // CLEAR_TOP removes any activities above an existing ChannelsActivity in the
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();

                  } else if (successMessage.getResponseCode() == 403) {

                    EventBus.getDefault().postSticky(new SessionTimeOut(403));
                  } else {
                    Toast.makeText(getActivity(), successMessage.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                }
              }
            });
  }
}
