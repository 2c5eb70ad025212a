/*
 * Lists the network calls offered to the app, each returning an Observable of the parsed answer.
 * Overloads that take only an id leave out the domain; the tests show those reading under
 * workout_apps, e.g. getWorkoutsCollection(5) requesting workout_apps/5/workouts, while the domain
 * form takes that segment explicitly.
 */
package com.obtenex.suspension_trainer.data.helper;

import com.obtenex.suspension_trainer.data.model.*;

import io.reactivex.Observable;

public interface IApiHelper {

    /**
     * With true, the tests show the apps/{app_key} route being requested.
     */
    Observable<Data> getData(boolean shouldUseAppKey);

    Observable<TrainerAudio> getAudio(String domain, int id, int levelNo);

    Observable<TrainerAudio> getAudio(int workoutAppId, int levelNo);

    Observable<LevelsCollection> getLevelsCollection(String domain, int discoveryId);

    Observable<LevelsCollection> getLevelsCollection(int discoveryId);

    Observable<WorkoutsCollection> getWorkoutsCollection(String domain, int discoveryId);

    Observable<WorkoutsCollection> getWorkoutsCollection(int discoveryId);

    Observable<ExercisesCollection> getExercisesCollection(String domain, int discoveryId);

    Observable<ExercisesCollection> getExercisesCollection(int discoveryId);

    Observable<UserResponse> registerUser(User user);

    Observable<UserResponse> loginUser(User user);

    Observable<UserResponse> checkSubscription(String token);

    /**
     * The token is passed bare; the tests expect it sent as "Bearer " plus the token.
     */
    Observable<UserResponse> checkSubscription(String token, User.DeviceIdRequest receipt);

    Observable<Discovery> getDiscoveryApps();

    Observable<SimpleResponse> resetPassword(User user);

    Observable<Data> getLastUpdated(String lastUpdated);

    Observable<UserResponse> updatePurchase(String token, User user);

    Observable<AudioWorkouts> getAudioWorkouts(String token);

    Observable<AudioExerciseContainer> getAudioExercise(String token, String exercise);

    Observable<ExercisesCollection> getLibraryExercises(FilterList filterList);

    Observable<CrossPromo> getCrossPromoStatus(int appId);

    Observable<Data.WorkoutApp> getHomeScreenImageCollection(int trainingProgramId);

    Observable<Data.FilterCollection> getFilterCollection(int trainingProgramId);
}
