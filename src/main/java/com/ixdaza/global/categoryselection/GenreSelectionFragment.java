/*
 * Runs a two-step selection screen: the user first picks genres, then languages, and each choice
 * is saved to the server before the screen moves on. On creation it reads login data from the
 * arguments, asks GenreViewModel for the genre list, and fills a four-column grid with every genre
 * already ticked. Next saves the genre ids; when that save succeeds, the language list is loaded
 * into the same grid. Submit saves the language ids; when that succeeds, the login data is stored
 * in Realm and ChannelsActivity is opened. Per-item tick changes arrive as sticky EventBus events,
 * which edit the id lists and their comma-joined strings.
 */
package com.ixdaza.global.categoryselection;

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
import com.ixdaza.global.adapters.LanguageAdapter;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.GenreEventBus;
import com.ixdaza.global.entity.genre.GenreResopnse;
import com.ixdaza.global.entity.genre.LanguageResponse;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.utils.LinkConfig;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenreSelectionFragment extends Fragment {


    /**
     * Copied from loginData in onCreateView and stays null when no login data was passed.
     */
    String userId;
    LoginData loginData;
    /**
     * Ids currently ticked in the genre grid, in the order they were added; selectedGenreIds is
     * rebuilt from this list after each change.
     */
    List<String> genreIds;
    /**
     * The same for languages, but filled with each language's getBibliographical value.
     */
    List<String> languageIds;
    GenreListAdapter genreAdapter;
    GenreViewModel viewModel;


    /**
     * Comma-joined forms of the two lists, as sent to the server; null stands for an empty
     * selection, and the button handlers test for that null.
     */
    String selectedGenreIds;
    String selectedLanguageIds;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment.
     */
    public GenreSelectionFragment() {
    }

    /**
     * These fields are assigned by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.bSubmit)
    Button bSubmit;
    @BindView(R.id.genreRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_next)
    Button mNextButton;
    @BindView(R.id.txt_select)
    TextView mSelectText;

    @BindView(R.id.progress_layout)
    View mLoadingView;
    @BindView(R.id.total_txt)
    TextView mTotalText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_genre_selection, container, false);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this, view);

        // The arguments are read only when present; userId and every jwt/appkey pair used later
        // come from this object.
        if (getArguments() != null) {
            loginData = getArguments().getParcelable("login_data");
        }

        if (loginData != null) {
            userId = loginData.getUserInfo().getUserId();
        }

        genreIds = new ArrayList<>();
        languageIds = new ArrayList<>();
        // Four items per row, and the same manager serves both the genre step and the language
        // step.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        viewModel = ViewModelProviders.of(this).get(GenreViewModel.class);
        // Starts the genre request, which replaces the ViewModel's genre LiveData, so the observer
        // can only be attached after this call.
        viewModel.setGenreDataLiveData(loginData.getJwt(), loginData.getAppkey());
        observerForAllGenre(viewModel);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the prompt only when the list is empty and no joined string exists;
                // otherwise the loader appears and the joined ids are sent.
                if (genreIds.size() == 0 && selectedGenreIds == null) {
                    Toast.makeText(getActivity(), "Please select atleast one genre.", Toast.LENGTH_SHORT).show();
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    // The send call swaps in a new success LiveData, which is why the observer is
                    // attached right after it on each tap.
                    viewModel.sendNewSelectedGenreDataLiveData(userId, selectedGenreIds, loginData.getJwt(), loginData.getAppkey());
                    observerForGenreSubscriptionResponse(viewModel);
                }
            }
        });

        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When no language is ticked, the tap does nothing and shows no message.
                if (selectedLanguageIds != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    viewModel.sendNewSelectedLanguageDataLiveData(userId, selectedLanguageIds, loginData.getJwt(), loginData.getAppkey());
                    observerForLanugageSubscriptionSuccess(viewModel);
                }
            }
        });

        return view;
    }

    public void observerForAllGenre(GenreViewModel viewModel) {

        // The observer is tied to this fragment's lifecycle, so LiveData delivers only while the
        // fragment is at least started.
        viewModel.sendGenreDataToObserver().observe(this, new Observer<GenreResopnse>() {
            @Override
            public void onChanged(@Nullable GenreResopnse genreResopnse) {
                if (genreResopnse != null) {
                    if (genreResopnse.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        // Every returned genre is marked selected and its id added, so the screen
                        // opens with all genres ticked; for ids 3 and 7, selectedGenreIds becomes
                        // "3,7" and the total reads "( 2 items selected )".
                        for (int i = 0; i < genreResopnse.getGenreList().size(); i++) {
                            genreResopnse.getGenreList().get(i).setSelected(true);
                            genreIds.add(genreResopnse.getGenreList().get(i).getId());
                        }

                        selectedGenreIds = joinIds(genreIds);
                        // An empty genre list joins to an empty string, which is turned into null
                        // so the Next check sees no selection.
                        if (selectedGenreIds.equalsIgnoreCase("")) {
                            selectedGenreIds = null;
                        }
                        mTotalText.setText("( " + genreIds.size() + " items selected )");
                        // The adapter gets the same objects whose selected flags were just set, so
                        // it draws them ticked.
                        genreAdapter = new GenreListAdapter(getActivity(), genreResopnse.getGenreList(), "fragment");
                        recyclerView.setAdapter(genreAdapter);
                        mNextButton.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                        mSelectText.setVisibility(View.VISIBLE);
                        mTotalText.setVisibility(View.VISIBLE);
                        mNextButton.requestFocus();


                    } else {
                        // On a failed load only the server message is shown, and no view
                        // visibility changes.
                        Toast.makeText(getActivity(), genreResopnse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Joins with commas and no spaces, so ["a","b"] gives "a,b"; an empty list gives an empty
     * string, which callers map to null.
     */
    public String joinIds(List<String> ids) {

        return TextUtils.join(",", ids);
    }


    public void observerForGenreSubscriptionResponse(GenreViewModel viewModel) {

        viewModel.sendGenreSubscriptionSuccessToObserver().observe(this, new Observer<SuccessMessage>() {
            @Override
            public void onChanged(@Nullable SuccessMessage genreSubscriptionResopnse) {

                if (genreSubscriptionResopnse != null) {
                    // Only a successful save moves on to languages; a failed one shows its message
                    // and leaves the genres on screen.
                    if (genreSubscriptionResopnse.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        // The language list is requested only after a successful genre save; its
                        // observer is attached after the request because the request replaces the
                        // LiveData.
                        viewModel.getLanguageList(loginData.getJwt(), loginData.getAppkey());
                        observerForGettingLanguageListFromServer(viewModel);
                    } else {
                        // The loader is hidden so the user can tap Next again.
                        mLoadingView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), genreSubscriptionResopnse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    public void observerForGettingLanguageListFromServer(GenreViewModel viewModel) {

        viewModel.sendLanguageListResponseToObserver().observe(this, new Observer<LanguageResponse>() {
            @Override
            public void onChanged(@Nullable LanguageResponse languageResponse) {
                if (languageResponse != null) {
                    if (languageResponse.getResponseCode() == LinkConfig.CODE_SUCCESS) {
                        // As with genres, every language starts ticked, keyed by its
                        // getBibliographical value.
                        for (int i = 0; i < languageResponse.getLanguagesList().size(); i++) {
                            languageResponse.getLanguagesList().get(i).setSelected(true);
                            languageIds.add(languageResponse.getLanguagesList().get(i).getBibliographical());
                        }

                        selectedLanguageIds = joinIds(languageIds);
                        if (selectedLanguageIds.equalsIgnoreCase("")) {
                            selectedLanguageIds = null;
                        }
                        // The grid is reused: swapping the adapter replaces the genre items with
                        // languages.
                        LanguageAdapter languageAdapter = new LanguageAdapter(getActivity(), languageResponse.getLanguagesList(), "first");
                        recyclerView.setAdapter(languageAdapter);
                        mTotalText.setText("( " + languageIds.size() + " items selected )");
                        // The view switches from the genre step to the language step by hiding
                        // Next, showing Submit, and moving focus from the hidden Next button to
                        // Submit.
                        mNextButton.clearFocus();
                        mSelectText.setText(getResources().getString(R.string.txt_language_selection_message));
                        mLoadingView.setVisibility(View.GONE);
                        mSelectText.setVisibility(View.VISIBLE);
                        mNextButton.setVisibility(View.GONE);
                        bSubmit.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        mTotalText.setVisibility(View.VISIBLE);
                        bSubmit.requestFocus();
                    }
                }
            }

        });
    }

    public void observerForLanugageSubscriptionSuccess(GenreViewModel viewModel) {

        viewModel.sendLanugaeSubscriptionSuccessToObserver().observe(this, new Observer<SuccessMessage>() {
            @Override
            public void onChanged(@Nullable final SuccessMessage subscriptionResopnse) {

                // Null responses are ignored; a non-success response hides the loader and shows
                // the server message instead.
                if (subscriptionResopnse != null && subscriptionResopnse.getResponseCode() == LinkConfig.CODE_SUCCESS) {

                    // Login data is stored only after both selections are saved; the instance is
                    // closed once the transaction, which runs synchronously, has finished.
                    final Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.insertOrUpdate(loginData);
                        }
                    });
                    realm.close();

                    Toast.makeText(getActivity(), subscriptionResopnse.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), ChannelsActivity.class);
                    // The channels screen is started with NEW_TASK and CLEAR_TOP, and the host
                    // activity is then finished so the selection screen leaves the stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else if (subscriptionResopnse != null) {
                    mLoadingView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), subscriptionResopnse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The event is sticky, so one posted before onStart is delivered when register() runs. Events
     * with from GENRE edit the genre selection; every other value edits the language selection.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GenreEventBus genreEventBus) {

        try {

            if (genreEventBus.getFrom() == LinkConfig.GENRE) {
                if (genreEventBus.isChecked()) {
                    // Ticking an id that is already present is ignored, so the count can't double.
                    if (!genreIds.contains(genreEventBus.getItemId())) {
                        genreIds.add(genreEventBus.getItemId());
                    }

                    // No null mapping is needed here, since the list holds at least one id after a
                    // tick.
                    selectedGenreIds = joinIds(genreIds);
                    mTotalText.setText("( " + genreIds.size() + " items selected )");
                } else {
                    // Removes every case-insensitive match; the i-- keeps the index on the element
                    // that slid into the removed slot, so for ["a","A","b"], unticking "a" leaves
                    // ["b"].
                    for (int i = 0; i < genreIds.size(); i++) {
                        if (genreIds.get(i).equalsIgnoreCase(genreEventBus.getItemId())) {
                            genreIds.remove(i);
                            i--;
                        }
                    }

                    selectedGenreIds = joinIds(genreIds);

                    if (selectedGenreIds.equalsIgnoreCase("")) {
                        selectedGenreIds = null;
                    }
                    mTotalText.setText("( " + genreIds.size() + " items selected )");
                }
            } else {
                // Any event not marked GENRE edits the language lists by the same rules as the
                // genre branch.
                if (genreEventBus.isChecked()) {
                    if (!languageIds.contains(genreEventBus.getItemId())) {
                        languageIds.add(genreEventBus.getItemId());
                    }
                    selectedLanguageIds = joinIds(languageIds);
                    mTotalText.setText("( " + languageIds.size() + " items selected )");
                } else {

                    for (int i = 0; i < languageIds.size(); i++) {
                        if (languageIds.get(i).equalsIgnoreCase(genreEventBus.getItemId())) {
                            languageIds.remove(i);
                            i--;
                        }
                    }

                    selectedLanguageIds = joinIds(languageIds);

                    if (selectedLanguageIds.equalsIgnoreCase("")) {
                        selectedLanguageIds = null;
                    }

                    mTotalText.setText("( " + languageIds.size() + " items selected )");
                }

            }

        } catch (IndexOutOfBoundsException e) {
            // Both joined strings are cleared while the lists are left unchanged.
            e.printStackTrace();
            selectedGenreIds = null;
            selectedLanguageIds = null;
        }

        // Removing the event after handling stops the same sticky event from being delivered again
        // at the next register in onStart.
        EventBus.getDefault().removeStickyEvent(genreEventBus);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment listens only between onStart and onStop; a tick posted while stopped
        // arrives as the latest sticky event of its type on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
