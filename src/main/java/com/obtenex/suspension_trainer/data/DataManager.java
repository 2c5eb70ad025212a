/*
 * Keeps the app's state in SharedPreferences as Gson JSON strings, on top of the network calls it
 * inherits. Per-program entries use a key prefix plus a program id, and the current id, 0 until
 * set, picks which entry most readers see. Whether that id is the default program is found by
 * comparing it with the program inside the saved app data, so several readers need
 * saveWorkoutAppData to have run first. Writes use apply, so later reads see them at once while
 * the disk write finishes in the background.
 */
package com.obtenex.suspension_trainer.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obtenex.suspension_trainer.data.helper.ApiHelper;
import com.obtenex.suspension_trainer.data.model.AuthToken;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Retrofit;

// The API (from ApiHelper) and what the device saves
public class DataManager extends ApiHelper {

    private static final String APP_DATA = "app_data";
    /**
     * Per-program keys end in an id, e.g. LEVELS with program 12 gives "levels_12".
     */
    private static final String LEVELS = "levels_";
    private static final String HOME_SCREEN_IMAGES = "home_screen_images_";
    private static final String LIBRARY_FILTERS = "library_filters_";
    private static final String CURRENT_PROGRAM_ID = "current_program_id";
    private static final String TRAINING_PROGRAM = "training_program";
    private static final String SUBSCRIPTION_EXPIRY = "subscription_expiry";

    private SharedPreferences mPrefs;
    private Gson mGson;

    @Inject
    public DataManager(Retrofit retrofit, SharedPreferences prefs, Gson gson) {
        super(retrofit);
        mPrefs = prefs;
        mGson = gson;
    }

    /**
     * True once saveWorkoutAppData has stored a non-null value, since a null save removes the key.
     */
    public boolean isAppDataPersisted() {
        return mPrefs.contains(APP_DATA);
    }

    public void saveWorkoutAppData(Data appData) {
        save(APP_DATA, appData);
    }

    /**
     * Returns null when nothing was saved, because read hands Gson a null string.
     */
    public Data getWorkoutAppData() {
        return read(APP_DATA, Data.class);
    }

    /**
     * Needs saved app data, as getLibraryFilters checks for the default program first.
     */
    public boolean hasLibraryFilters() {
        return getLibraryFilters() != null;
    }

    // The default program's filters come with the app data
    public Data.FilterCollection getLibraryFilters() {
        // For other programs the key uses the current id, e.g. "library_filters_7" as written by
        // saveFilterCollection(7, ...); if absent the result is null.
        return isDefaultProgramId() ? getWorkoutAppData().getFilterCollection()
                : read(LIBRARY_FILTERS + getCurrentTrainingProgramId(), Data.FilterCollection.class);
    }

    public void saveFilterCollection(int trainingProgramId, Data.FilterCollection collection) {
        save(LIBRARY_FILTERS + trainingProgramId, collection);
    }

    public void saveLevels(int trainingProgramId, LevelsCollection levelsCollection) {
        save(LEVELS + trainingProgramId, levelsCollection);
    }

    public boolean areLevelsPersisted() {
        // The default program is looked up under id 0, not its real id, so its levels count as
        // present only when saved with saveLevels(0, ...); other programs use their own id.
        return mPrefs.contains(LEVELS + (isDefaultProgramId() ? 0 : getCurrentTrainingProgramId()));
    }

    public void saveHomeScreenImages(int trainingProgramId, List<String> images) {
        save(HOME_SCREEN_IMAGES + trainingProgramId, images);
    }

    public boolean areHomeScreenImagesPersisted() {
        // Unlike levels, this always uses the current id, default program included.
        return mPrefs.contains(HOME_SCREEN_IMAGES + getCurrentTrainingProgramId());
    }

    public int getCurrentTrainingProgramId() {
        // Returns 0 until setCurrentTrainingProgramId has been called.
        return mPrefs.getInt(CURRENT_PROGRAM_ID, 0);
    }

    public void setCurrentTrainingProgramId(int trainingProgramId) {
        mPrefs.edit().putInt(CURRENT_PROGRAM_ID, trainingProgramId).apply();
    }

    public boolean isDefaultProgramId() {
        // Example: app data whose program has id 3, with no id set yet, compares 0 with 3 and
        // gives false; the saved app data must exist or the chain has nothing to read.
        return getCurrentTrainingProgramId()
                == getWorkoutAppData().getWorkoutApp().getTrainingProgram().getId();
    }

    // The default program stands in the app data
    public void saveTrainingProgram(boolean isDefault, TrainingProgram trainingProgram) {
        // Saving null removes the key, so getSavedTrainingProgram then falls back to the app
        // data's program.
        save(TRAINING_PROGRAM, isDefault ? null : trainingProgram);
    }

    public TrainingProgram getSavedTrainingProgram() {
        TrainingProgram saved = read(TRAINING_PROGRAM, TrainingProgram.class);
        return saved != null ? saved : getWorkoutAppData().getWorkoutApp().getTrainingProgram();
    }

    public boolean hasOnboarded() {
        return mPrefs.getBoolean("has_onboarded", false);
    }

    public void setHasOnboarded(boolean hasOnboarded) {
        mPrefs.edit().putBoolean("has_onboarded", hasOnboarded).apply();
    }

    public Date getSubscriptionExpiryDate() {
        // Null until saveUserData has run once; the stored value is epoch milliseconds.
        return mPrefs.contains(SUBSCRIPTION_EXPIRY)
                ? new Date(mPrefs.getLong(SUBSCRIPTION_EXPIRY, 0)) : null;
    }

    public AuthToken getAuthToken() {
        return read("auth_token", AuthToken.class);
    }

    public void saveUserData(User user) {
        save("user", user);
        // Expiry counts from the moment of saving: 30 days remaining stores now plus 2,592,000,000
        // ms, while 0 stores now, which isExpired soon reports as past.
        mPrefs.edit().putLong(SUBSCRIPTION_EXPIRY, System.currentTimeMillis()
                + TimeUnit.DAYS.toMillis(user.getSubscriptionDaysRemaining())).apply();
    }

    public void setIsUserSubscribed(boolean isSubscribed) {
        mPrefs.edit().putBoolean("is_user_subscribed", isSubscribed).apply();
    }

    public boolean getIsCrossPromoEnabled() {
        return mPrefs.getBoolean("cross_promo_enabled", false);
    }

    public void setCrossPromoEnabled(boolean isEnabled) {
        mPrefs.edit().putBoolean("cross_promo_enabled", isEnabled).apply();
    }

    public void setCrossPromoUrl(String url) {
        mPrefs.edit().putString("cross_promo_url", url).apply();
    }

    public boolean shouldUpdate(String persistedDateTime, Date newDate) {
        // True when nothing was persisted or the new date is strictly later; equal dates give
        // false, and a persisted string not in the API format makes parse throw
        // IllegalArgumentException.
        return persistedDateTime == null || newDate.after(DateTimeUtils.parse(persistedDateTime));
    }

    private void save(String key, Object value) {
        // A null value is written as a null string, which SharedPreferences treats as removing the
        // key.
        mPrefs.edit().putString(key, value == null ? null : mGson.toJson(value)).apply();
    }

    private <T> T read(String key, Class<T> type) {
        // A missing key yields a null string, which Gson turns into a null result rather than an
        // exception.
        return mGson.fromJson(mPrefs.getString(key, null), type);
    }
}
