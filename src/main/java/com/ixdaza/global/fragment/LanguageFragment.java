/*
 * Lets the user view and change their preferred content languages and submit the new selection to
 * the server. When the view is created, a chain of view-model requests runs in order: it fetches
 * the user's saved languages, then the full language list. Saved entries are marked as selected in
 * the full list, and their ids seed selectedLanguageIdList. Sticky GenreEventBus events then add
 * or remove ids as the user toggles items. Submitting sends the comma-joined ids, then clears the
 * stored channel data and restarts ChannelsActivity. Each of the three server calls posts a sticky
 * SessionTimeOut on a 403 response and shows a toast on any other failure code.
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
import com.ixdaza.global.adapters.LanguageAdapter;
import com.ixdaza.global.categoryselection.GenreViewModel;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.GenreEventBus;
import com.ixdaza.global.entity.SessionTimeOut;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.genre.LanguageResponse;
import com.ixdaza.global.entity.genre.Languages;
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

public class LanguageFragment extends Fragment {

    @BindView(R.id.genreRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    View mLoadingView;
    @BindView(R.id.total_txt)
    TextView mTotalText;
    @BindView(R.id.txt_select)
    TextView mSelectText;
    @BindView(R.id.btn_next)
    Button mNextButton;

    /**
     * Working set of selected language ids, created empty in onViewCreated. It is filled from the
     * server's saved languages and then changed by onMessageEvent, so events must not arrive
     * before onViewCreated runs.
     */
    List<String> selectedLanguageIdList;
    /**
     * Comma-joined form of selectedLanguageIdList that is sent on submit. It is set to null
     * whenever the selection is empty, and the submit handler checks for that null.
     */
    String selectedLanguageIds;
    LoginData loginData;
    GenreViewModel genreViewModel;
    String userId;

    Realm realm;

    @BindView(R.id.bSubmit)
    Button bSubmit;

     /**
      * Languages the server reports as already chosen by the user. The full-list observer matches
      * against these to pre-select items.
      */
     List<Languages> savedLanguages = new ArrayList<Languages>();
     List<Languages> languageList = new ArrayList<Languages>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_selection,container,false);
        ButterKnife.bind(this,view);
        // The Realm opened here is closed in onDestroyView, so loginData, a managed row read from
        // it, is only usable while the view exists.
        realm = Realm.getDefaultInstance();
        // Takes the first stored LoginData row; null when no user is stored.
        loginData = realm.where(LoginData.class).findFirst();
        return view;
    }

    /**
     * Each toggle is removed once handled, so a genre tick is not delivered here later. It runs on
     * the main thread because it updates mTotalText.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GenreEventBus event){
        try {
            if (event.isChecked()) {
                // languageIds is the same list object as selectedLanguageIdList, so adding to it
                // updates the field directly.
                List<String> languageIds = selectedLanguageIdList;
                // An id that is already present is not added again, so repeated ticks do not
                // inflate the count.
                if (!languageIds.contains(event.getItemId())) {
                    languageIds.add(event.getItemId());
                }
                Timber.d("genre name in setChannels %s", joinIds(languageIds));
                selectedLanguageIds = joinIds(languageIds);
                mTotalText.setText("( " + languageIds.size() + " items selected )");
            } else {
                List<String> languageIds = selectedLanguageIdList;
                // Removes every entry equal to the id, ignoring case. The loop steps i back after
                // each removal because the next element shifts into the freed index: in
                // ["eng","ENG","hin"] with id "eng", removing index 0 moves "ENG" to index 0, and
                // it is checked again there.
                for (int i = 0; i < languageIds.size(); i++) {
                    if (languageIds.get(i).equalsIgnoreCase(event.getItemId())) {
                        languageIds.remove(i);
                        i--;
                    }
                }


                Timber.d("genre name in setChannels %s", joinIds(languageIds));
                selectedLanguageIds = joinIds(languageIds);
                // An empty selection joins to "", which is turned into null so that the submit
                // button does nothing.
                if (selectedLanguageIds.equalsIgnoreCase("")) {
                    selectedLanguageIds = null;
                }
                mTotalText.setText("( " + languageIds.size() + " items selected )");
            }
        } catch (IndexOutOfBoundsException e){
            e.printStackTrace();
            selectedLanguageIds = null;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Joins the ids with commas and no spaces; for example ["eng","hin"] becomes "eng,hin", and an
     * empty list becomes "".
     */
    public String joinIds(List<String> list){
        return TextUtils.join(",",list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment receives events only between onStart and onStop. Because onMessageEvent is
        // sticky, a toggle posted while the fragment was stopped is delivered when it registers.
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
        if (loginData != null){
            // If no login is stored, userId stays null.
            userId = loginData.getUserInfo().getUserId();
        }
        selectedLanguageIdList = new ArrayList<>();

        // Lays the languages out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        genreViewModel = ViewModelProviders.of(this).get(GenreViewModel.class);
        // Starts the request chain. The saved-languages response triggers the full-list request,
        // so the observer set up next must be in place before results arrive.
        genreViewModel.setSelectedLanguagesLiveData(userId,loginData.getJwt(),loginData.getAppkey());
        observerForGettingSelectedLanguage(genreViewModel);

        bSubmit.requestFocus();
        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when at least one language is selected. The result is handled by
                // observerForLanugageSubscriptionSuccess.
                if (selectedLanguageIds != null){
                    LanguageFragment.this.mLoadingView.setVisibility(View.VISIBLE);
                    LanguageFragment.this.genreViewModel.sendNewSelectedLanguageDataLiveData(LanguageFragment.this.userId,LanguageFragment.this.selectedLanguageIds,LanguageFragment.this.loginData.getJwt(),LanguageFragment.this.loginData.getAppkey());
                    LanguageFragment.this.observerForLanugageSubscriptionSuccess(LanguageFragment.this.genreViewModel);
                }
            }
        });
    }

    public void observerForGettingSelectedLanguage(GenreViewModel genreViewModel){
        genreViewModel.sendSelectedLanguagesLiveDataToObserver().observe(getViewLifecycleOwner(), new Observer<LanguageResponse>() {
            @Override
            public void onChanged(@Nullable LanguageResponse languageResponse) {
                // savedLanguages must be set before the full-list request is made, because the
                // full-list observer matches against it. Null responses are ignored.
                if (languageResponse == null){
                    return;
                }
                if (languageResponse.getResponseCode() == LinkConfig.CODE_SUCCESS){
                    savedLanguages = languageResponse.getLanguagesList();
                    LanguageFragment.this.genreViewModel.getLanguageList(LanguageFragment.this.loginData.getJwt(),LanguageFragment.this.loginData.getAppkey());
                    observerForGettingLanguageListFromServer(LanguageFragment.this.genreViewModel);
                } else if (languageResponse.getResponseCode() == 403){
                    EventBus.getDefault().postSticky(new SessionTimeOut(403));
                } else {
                    Toast.makeText(getActivity(),languageResponse.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void observerForGettingLanguageListFromServer(GenreViewModel genreViewModel){
        genreViewModel.sendLanguageListResponseToObserver().observe(getViewLifecycleOwner(), new Observer<LanguageResponse>() {
            @Override
            public void onChanged(@Nullable LanguageResponse languageResponse) {
                if (languageResponse != null){
                    if (languageResponse.getResponseCode() == LinkConfig.CODE_SUCCESS){
                        languageList = languageResponse.getLanguagesList();
                        // Matches saved languages to full-list entries by bibliographical code,
                        // ignoring case. For example, a saved "ENG" marks the full-list item "eng"
                        // as selected and adds "eng" to selectedLanguageIdList. The list therefore
                        // holds the codes in the full list's own spelling.
                        for (int i = 0; i <savedLanguages.size();i++){
                            for (int j = 0; j <languageList.size();j++){
                                if (languageList.get(j).getBibliographical().equalsIgnoreCase(savedLanguages.get(i).getBibliographical())){
                                    languageList.get(j).setSelected(true);
                                    selectedLanguageIdList.add(languageList.get(j).getBibliographical());
                                }
                            }
                        }
                        // Sets the initial submit payload from the pre-selected ids; it becomes
                        // null when nothing was saved.
                        selectedLanguageIds = joinIds(selectedLanguageIdList);
                        if (selectedLanguageIds.equalsIgnoreCase("")) {
                            selectedLanguageIds = null;
                        }
                        // The adapter gets the same list objects whose selected flags were just
                        // set, so the matching items show as ticked.
                        LanguageAdapter adapter = new LanguageAdapter(getActivity(), languageResponse.getLanguagesList(),"setting");
                        recyclerView.setAdapter(adapter);
                        mSelectText.setText(getResources().getString(R.string.txt_language_selection_message));
                        // Hides the progress view and shows the selection text, the list and the
                        // submit button. The next button stays hidden on this screen.
                        mLoadingView.setVisibility(View.GONE);
                        mSelectText.setVisibility(View.VISIBLE);
                        mNextButton.setVisibility(View.GONE);
                        bSubmit.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (languageResponse.getResponseCode() == 403){
                        EventBus.getDefault().postSticky(new SessionTimeOut(403));
                    } else {
                        Toast.makeText(getActivity(),languageResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void observerForLanugageSubscriptionSuccess(GenreViewModel genreViewModel){
        genreViewModel.sendLanugaeSubscriptionSuccessToObserver().observe(getViewLifecycleOwner(), new Observer<SuccessMessage>() {
            @Override
            public void onChanged(@Nullable SuccessMessage successMessage) {
                if (successMessage != null){
                    if (successMessage.getResponseCode() == LinkConfig.CODE_SUCCESS){
                        // A separate Realm instance is opened for this write and closed right
                        // after the transaction.
                        Realm writeRealm = Realm.getDefaultInstance();
                        writeRealm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                // Saves loginData again and deletes every stored ChannelMainDatum
                                // and Channel row in one transaction, before ChannelsActivity is
                                // started.
                                realm.insertOrUpdate(loginData);
                                realm.delete(ChannelMainDatum.class);
                                realm.delete(Channel.class);
                            }
                        });
                        writeRealm.close();
                        Toast.makeText(LanguageFragment.this.getActivity(), successMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), ChannelsActivity.class);
                        // CLEAR_TOP with NEW_TASK starts ChannelsActivity on top of any existing
                        // instance. The hosting activity is then finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (successMessage.getResponseCode() == 403){
                        EventBus.getDefault().postSticky(new SessionTimeOut(403));
                    } else {
                        Toast.makeText(getActivity(),successMessage.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

}
