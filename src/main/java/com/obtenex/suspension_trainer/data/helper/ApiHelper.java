/*
 * Turns the injected Retrofit instance into typed RxJava calls for the app's remote endpoints.
 * Each method builds the matching service interface with mRetrofit.create and returns its
 * Observable without subscribing, so the caller picks threads and owns the subscription. Integer
 * ids and levels are turned into strings first. The one-argument overloads fill in
 * DOMAIN_WORKOUT_APP as the domain. The subscription and purchase calls prefix the token with
 * "Bearer ", while the audio-workout calls pass it unchanged.
 */
package com.obtenex.suspension_trainer.data.helper;

import com.obtenex.suspension_trainer.data.ObtenexApi;
import com.obtenex.suspension_trainer.data.model.AudioExerciseContainer;
import com.obtenex.suspension_trainer.data.model.AudioWorkouts;
import com.obtenex.suspension_trainer.data.model.CrossPromo;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.Discovery;
import com.obtenex.suspension_trainer.data.model.ExercisesCollection;
import com.obtenex.suspension_trainer.data.model.FilterList;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.SimpleResponse;
import com.obtenex.suspension_trainer.data.model.TrainerAudio;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.data.model.WorkoutsCollection;

import io.reactivex.Observable;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class ApiHelper implements IApiHelper {

    /**
     * Values for the domain argument of the audio, levels, workouts and exercises calls; every
     * overload without a domain uses DOMAIN_WORKOUT_APP.
     */
    public static final String DOMAIN_WORKOUT_APP =  "workout_apps";
    public static final String DOMAIN_TRAINING_PROGRAM = "training_programs";
    
    /**
     * Set once by injection and shared by every call; each request calls create again and builds a
     * new service proxy.
     */
    private Retrofit mRetrofit;

    @Inject
    public ApiHelper(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    /**
     * The flag chooses between two resource interfaces: one is queried with the fixed key string
     * "97", the other with the application's package name.
     */
    @Override
    public Observable<Data> getData(boolean shouldUseAppKey) {
        if (shouldUseAppKey) {
            return mRetrofit.create(ObtenexApi.ObtenexAppResource.class)
                    .getAppData("97");
        } else {
            return mRetrofit.create(ObtenexApi.ObtenexAndroidAppResource.class)
                    .getAppData("com.obtenex.suspension_trainer");
        }
    }

    /**
     * Both numbers are sent as decimal strings, so id 12 and level 3 become "12" and "3" before
     * the request is built.
     */
    @Override
    public Observable<TrainerAudio> getAudio(String domain, int id, int levelNo) {
        String formattedId = String.valueOf(id);
        String formattedLevel = String.valueOf(levelNo);

        return mRetrofit.create(ObtenexApi.ObtenexTrainerAudioResource.class)
                .getAudio(domain, formattedId, formattedLevel);
    }

    /**
     * Shortcut for the workout-app domain; it delegates to the three-argument overload.
     */
    @Override
    public Observable<TrainerAudio> getAudio(int workoutAppId, int levelNo) {
        return getAudio(DOMAIN_WORKOUT_APP, workoutAppId, levelNo);
    }

    /**
     * The discovery id is stringified, as in getAudio; the domain is passed through untouched.
     */
    @Override
    public Observable<LevelsCollection> getLevelsCollection(String domain, int discoveryId) {
        String formattedId = String.valueOf(discoveryId);

        return mRetrofit.create(ObtenexApi.ObtenexLevelsResource.class)
                .getLevels(domain, formattedId);
    }

    @Override
    public Observable<LevelsCollection> getLevelsCollection(int discoveryId) {
        return getLevelsCollection(DOMAIN_WORKOUT_APP, discoveryId);
    }

    /**
     * Same pattern as getLevelsCollection, but against the workouts resource.
     */
    @Override
    public Observable<WorkoutsCollection> getWorkoutsCollection(String domain, int discoveryId) {
        String formattedId = String.valueOf(discoveryId);

        return mRetrofit.create(ObtenexApi.ObtenexWorkoutsResource.class)
                .getWorkouts(domain, formattedId);
    }

    @Override
    public Observable<WorkoutsCollection> getWorkoutsCollection(int discoveryId) {
        return getWorkoutsCollection(DOMAIN_WORKOUT_APP, discoveryId);
    }

    /**
     * Same pattern again, against the exercises resource; getLibraryExercises below uses a
     * different resource that takes a FilterList instead.
     */
    @Override
    public Observable<ExercisesCollection> getExercisesCollection(String domain, int discoveryId) {
        String formattedId = String.valueOf(discoveryId);

        return mRetrofit.create(ObtenexApi.ObtenexExercisesResource.class)
                .getExercises(domain, formattedId);
    }

    @Override
    public  Observable<ExercisesCollection> getExercisesCollection(int discoveryId) {
        return getExercisesCollection(DOMAIN_WORKOUT_APP, discoveryId);
    }

    @Override
    public Observable<UserResponse> registerUser(User user) {
        return mRetrofit.create(ObtenexApi.ObtenexRegistrationResource.class)
                .registerUser(user);
    }

    @Override
    public Observable<UserResponse> loginUser(User user) {
        return mRetrofit.create(ObtenexApi.ObtenexLoginResource.class)
                .loginUser(user);
    }

    /**
     * The raw token gets the "Bearer " scheme prefix, so "abc" is sent as "Bearer abc"; callers
     * must pass the bare access token or the prefix is doubled.
     */
    @Override
    public Observable<UserResponse> checkSubscription(String token) {
        return mRetrofit.create(ObtenexApi.ObtenexCheckSubscriptionResource.class)
                .checkSubscription("Bearer " + token);
    }

    /**
     * Same prefixing as the single-argument form, plus a device-id request body sent through a
     * separate resource interface.
     */
    @Override
    public Observable<UserResponse> checkSubscription(String token, User.DeviceIdRequest receipt) {
        return mRetrofit.create(ObtenexApi.ObtenexCheckSubscriptionWithDeviceResource.class)
                .checkSubscription("Bearer " + token, receipt);
    }

    @Override
    public Observable<Discovery> getDiscoveryApps() {
        return mRetrofit.create(ObtenexApi.ObtenexDiscoveryResource.class)
                .getDiscoveryApps();
    }

    @Override
    public Observable<SimpleResponse> resetPassword(User user) {
        return mRetrofit.create(ObtenexApi.ObtenexResetPasswordResource.class)
                .resetPassword(user);
    }

    /**
     * The timestamp string is forwarded as given; no parsing or formatting happens here.
     */
    @Override
    public Observable<Data> getLastUpdated(String lastUpdated) {
        return mRetrofit.create(ObtenexApi.ObtenexCheckLastUpdatedResource.class)
                .getLastUpdated(lastUpdated);
    }

    /**
     * Token is prefixed with "Bearer " here, the same way as in checkSubscription.
     */
    @Override
    public Observable<UserResponse> updatePurchase(String token, User user) {
        return mRetrofit.create(ObtenexApi.ObtenexUpdatePurchaseResource.class)
                .updatePurchase("Bearer " + token, user);
    }

    /**
     * Unlike checkSubscription and updatePurchase, the token is forwarded without the "Bearer "
     * prefix.
     */
    @Override
    public Observable<AudioWorkouts> getAudioWorkouts(String token) {
        return mRetrofit.create(ObtenexApi.ObtenexGetAudioWorkouts.class)
                .getAudioWorkouts(token);
    }

    @Override
    public Observable<AudioExerciseContainer> getAudioExercise(String token, String exercise) {
        return mRetrofit.create(ObtenexApi.ObtenexGetAudioExercise.class)
                .getAudioExercise(token, exercise);
    }

    @Override
    public Observable<ExercisesCollection> getLibraryExercises(FilterList filterList) {
        return mRetrofit.create(ObtenexApi.ObtenexGetLibraryExercises.class)
                .getExercises(filterList);
    }

    /**
     * The app id is stringified before the request, e.g. 7 becomes "7".
     */
    @Override
    public Observable<CrossPromo> getCrossPromoStatus(int appId) {
        return mRetrofit.create(ObtenexApi.ObtenexCheckCrossPromoResource.class)
                .getCrossPromoStatus(String.valueOf(appId));
    }

    /**
     * Returns a Data.WorkoutApp wrapper; callers take the image collection from it.
     */
    @Override
    public Observable<Data.WorkoutApp> getHomeScreenImageCollection(int trainingProgramId) {
        return mRetrofit.create(ObtenexApi.ObtenexGetHomeScreenImagesResource.class)
                .getHomeScreenImages(String.valueOf(trainingProgramId));
    }

    @Override
    public Observable<Data.FilterCollection> getFilterCollection(int trainingProgramId) {
        return mRetrofit.create(ObtenexApi.ObtenexGetLibraryFiltersResource.class)
                .getFilterCollection(String.valueOf(trainingProgramId));
    }
}
