/*
 * Declares the HTTP endpoints as Retrofit interfaces, one small interface per resource, each of
 * which Retrofit.create can implement. Every method returns an RxJava Observable supplied by the
 * RxJava2 call adapter, and each answer body is parsed by the Gson converter into the model named
 * in its type. Paths are relative to the base URL; @Path values fill the braces, @Body objects are
 * written as snake_case JSON, and @Header values go out exactly as passed.
 */
package com.obtenex.suspension_trainer.data;

import com.obtenex.suspension_trainer.data.model.*;

import io.reactivex.Observable;

import retrofit2.http.*;

public interface ObtenexApi {

    interface ObtenexAppResource {
        @GET("apps/{app_key}")
        Observable<Data> getAppData(@Path("app_key") String appKey);
    }

    interface ObtenexAndroidAppResource {
        @GET("android_apps/{package_name}")
        Observable<Data> getAppData(@Path("package_name") String packageName);
    }

    interface ObtenexTrainerAudioResource {
        /**
         * Example: domain training_programs, id 6, level 2 requests
         * training_programs/6/levels/2/trainer_audio.
         */
        @GET("{domain}/{id}/levels/{level}/trainer_audio")
        Observable<TrainerAudio> getAudio(@Path("domain") String domain, @Path("id") String id,
                @Path("level") String level);
    }

    interface ObtenexLevelsResource {
        @GET("{domain}/{id}/levels")
        Observable<LevelsCollection> getLevels(@Path("domain") String domain, @Path("id") String id);
    }

    interface ObtenexWorkoutsResource {
        @GET("{domain}/{id}/workouts")
        Observable<WorkoutsCollection> getWorkouts(@Path("domain") String domain, @Path("id") String id);
    }

    interface ObtenexExercisesResource {
        @GET("{domain}/{id}/exercises")
        Observable<ExercisesCollection> getExercises(@Path("domain") String domain, @Path("id") String id);
    }

    interface ObtenexRegistrationResource {
        @POST("users")
        Observable<UserResponse> registerUser(@Body User user);
    }

    interface ObtenexLoginResource {
        @POST("users/login")
        Observable<UserResponse> loginUser(@Body User user);
    }

    interface ObtenexCheckSubscriptionResource {
        /**
         * The string becomes the whole Authorization header, so any scheme prefix must already be
         * in it.
         */
        @GET("users/subscription")
        Observable<UserResponse> checkSubscription(@Header("Authorization") String token);
    }

    interface ObtenexCheckSubscriptionWithDeviceResource {
        /**
         * Same path as the GET above but sent as POST, carrying the device id as {"device_id":
         * ...}.
         */
        @POST("users/subscription")
        Observable<UserResponse> checkSubscription(@Header("Authorization") String token,
                @Body User.DeviceIdRequest receipt);
    }

    interface ObtenexDiscoveryResource {
        @GET("discovery")
        Observable<Discovery> getDiscoveryApps();
    }

    interface ObtenexResetPasswordResource {
        @POST("users/password")
        Observable<SimpleResponse> resetPassword(@Body User user);
    }

    interface ObtenexCheckLastUpdatedResource {
        /**
         * Typed as the full Data model, so the answer is parsed the same way as the app-data
         * calls.
         */
        @GET("workout_apps/{id}/last_updated")
        Observable<Data> getLastUpdated(@Path("id") String workoutAppId);
    }

    interface ObtenexUpdatePurchaseResource {
        @POST("users/purchase")
        Observable<UserResponse> updatePurchase(@Header("Authorization") String token, @Body User user);
    }

    interface ObtenexGetAudioWorkouts {
        @GET("audio_workouts")
        Observable<AudioWorkouts> getAudioWorkouts(@Header("Authorization") String token);
    }

    interface ObtenexGetAudioExercise {
        @GET("audio_exercises/{exercise}")
        Observable<AudioExerciseContainer> getAudioExercise(@Header("Authorization") String token,
                @Path("exercise") String exercise);
    }

    interface ObtenexGetLibraryExercises {
        /**
         * Sent as POST so the filter list travels in the body as {"filters": [...]}.
         */
        @POST("library/exercises")
        Observable<ExercisesCollection> getExercises(@Body FilterList filterList);
    }

    interface ObtenexCheckCrossPromoResource {
        @GET("workout_apps/{id}/cross_promo")
        Observable<CrossPromo> getCrossPromoStatus(@Path("id") String workoutAppId);
    }

    interface ObtenexGetHomeScreenImagesResource {
        /**
         * The images arrive inside a WorkoutApp object, in its home_screen_image_collection field.
         */
        @GET("training_programs/{id}/home_screen_images")
        Observable<Data.WorkoutApp> getHomeScreenImages(@Path("id") String trainingProgramId);
    }

    interface ObtenexGetLibraryFiltersResource {
        @GET("training_programs/{id}/library_filters")
        Observable<Data.FilterCollection> getFilterCollection(@Path("id") String trainingProgramId);
    }
}
