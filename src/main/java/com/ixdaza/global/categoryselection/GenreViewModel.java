/*
 * Holds the LiveData objects that the genre and language selection screen observes, each obtained
 * from the GenreSelectionDataModel singleton. Each set or request method replaces one field with a
 * fresh LiveData, and the matching getter returns whatever is stored, which is null until that
 * method has run. Callers therefore trigger a request first and observe afterwards. Both save
 * methods write the same successLiveData field, so the genre and language success getters return
 * one shared object.
 */
package com.ixdaza.global.categoryselection;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixdaza.global.entity.genre.GenreResopnse;
import com.ixdaza.global.entity.genre.GenreSelectedResonse;
import com.ixdaza.global.entity.genre.LanguageResponse;
import com.ixdaza.global.entity.genre.SuccessMessage;

public class GenreViewModel extends AndroidViewModel {

    /**
     * Each field is replaced, not updated, by its request method; observers attached earlier stay
     * on the old object and get no later results.
     */
    LiveData<GenreResopnse> genreResponseLiveData;
    LiveData<GenreSelectedResonse> selectedGenreLiveData;
    LiveData<LanguageResponse> languageListLiveData;
    LiveData<LanguageResponse> selectedLanguagesLiveData;
    LiveData<SuccessMessage> successLiveData;

    public GenreViewModel(@NonNull Application application) {
        super(application);
    }

    public void setGenreDataLiveData(String jwt, String appkey) {
        genreResponseLiveData = GenreSelectionDataModel.getInstance().sendGenreToViewModel(jwt, appkey);
    }

    public void getLanguageList(String jwt, String appkey) {
        languageListLiveData = GenreSelectionDataModel.getInstance().getLanguageListFromServer(jwt, appkey);
    }

    public void setSelectedLanguagesLiveData(String userId, String jwt, String appkey) {
        selectedLanguagesLiveData = GenreSelectionDataModel.getInstance().getSelectedLanguagesFromModel(userId, jwt, appkey);
    }

    public void sendNewSelectedGenreDataLiveData(String userId, String ids, String jwt, String appkey) {
        successLiveData = GenreSelectionDataModel.getInstance().sendNewSelectedGenreToViewModel(userId, ids, jwt, appkey);
    }

    /**
     * Overwrites the successLiveData set by a genre save, so a genre-save observer does not see
     * this result.
     */
    public void sendNewSelectedLanguageDataLiveData(String userId, String ids, String jwt, String appkey) {
        successLiveData = GenreSelectionDataModel.getInstance().sendNewSelectedLanguageToViewModel(userId, ids, jwt, appkey);
    }

    public void setSelectedGenreDataLiveData(String userId, String jwt, String appkey) {
        selectedGenreLiveData = GenreSelectionDataModel.getInstance().sendSelectedGenreToViewModel(userId, jwt, appkey);
    }

    public LiveData<GenreResopnse> sendGenreDataToObserver() {
        return genreResponseLiveData;
    }

    public LiveData<SuccessMessage> sendGenreSubscriptionSuccessToObserver() {
        return successLiveData;
    }

    public LiveData<LanguageResponse> sendLanguageListResponseToObserver() {
        return languageListLiveData;
    }

    public LiveData<LanguageResponse> sendSelectedLanguagesLiveDataToObserver() {
        return selectedLanguagesLiveData;
    }

    public LiveData<SuccessMessage> sendLanugaeSubscriptionSuccessToObserver() {
        return successLiveData;
    }

    public LiveData<GenreSelectedResonse> sendSelectedGenreDataToObserver() {
        return selectedGenreLiveData;
    }
}
