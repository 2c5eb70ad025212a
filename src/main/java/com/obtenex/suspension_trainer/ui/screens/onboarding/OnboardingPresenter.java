/*
 * Drives the onboarding screen's data loading. It fetches remote content through DataManager,
 * caches it there, and reports each stage to the view. Every request subscribes on the io
 * scheduler and delivers on the Android main thread. Each request is also added to the shared
 * CompositeDisposable, so they can all be disposed together. getLevels starts a fixed chain:
 * levels, then home-screen images, then library filters, then cross-promotion. Each step skips its
 * request when the data is already stored or does not apply, and then calls the next step
 * directly. A failed request ends the chain with fetchFailed, and the last step ends it with
 * fetchComplete.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.base.BasePurchasePresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.helper.RxHelper;
import com.obtenex.suspension_trainer.data.model.CrossPromo;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.Status;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.utils.DateTimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import javax.inject.Inject;

public class OnboardingPresenter extends BasePurchasePresenter<OnboardingContract.View>
        implements OnboardingContract.Presenter {

    @Inject
    public OnboardingPresenter(DataManager dataManager,
                               CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    /**
     * A fetch happens if any one holds: no app data is persisted, a refresh was asked for, or
     * library filters are missing; otherwise the view goes straight to the onboarding flow. The
     * caller's observer receives the result, and saving is left to saveData.
     */
    @Override
    public void getData(boolean isRefresh, DisposableObserver<Data> observer) {
        if (!getDataManager().isAppDataPersisted()
                || isRefresh
                || !getDataManager().hasLibraryFilters()) {
            // Neither contains check matches the literal "stair_training", so the argument is
            // false and ApiHelper queries by package name rather than app key.
            getCompositeDisposable().add(
                    getDataManager()
                            .getData("stair_training".contains("test")
                                    || "stair_training".contains("flexibility_morning_night"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(observer)
            );
        } else {
            getMvpView().startOnboardingFlow();
        }
    }

    @Override
    public void saveData(Data appData) {
        getDataManager().saveWorkoutAppData(appData);
    }

    @Override
    public void loadTrainingProgram() {
        getDataManager().getSavedTrainingProgram();
    }

    @Override
    public boolean checkHasOnboarded() {
        return getDataManager().hasOnboarded();
    }

    @Override
    public void setHasOnboarded() {
        getDataManager().setHasOnboarded(true);
    }

    @Override
    public boolean areLevelsNotPersisted() {
        return !getDataManager().areLevelsPersisted();
    }

    /**
     * The server is contacted only when an expiry date is stored, that date has passed according
     * to DateTimeUtils, and an auth token exists. Otherwise the view is told at once. The null
     * check on the date comes before isExpired, so isExpired never receives null.
     */
    @Override
    public void checkSubscription() {
        if (getDataManager().getSubscriptionExpiryDate() != null
                && DateTimeUtils.isExpired(getDataManager().getSubscriptionExpiryDate())
                && getDataManager().getAuthToken() != null) {
            Observable<UserResponse> call =
                    getDataManager().checkSubscription(getDataManager().getAuthToken()
                            .getAccessToken());

            getCompositeDisposable().add(
                    call.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<UserResponse>() {
                                @Override
                                public void onNext(@NonNull UserResponse userResponse) {
                                    // Only a SUCCESS status changes stored state; any other status
                                    // leaves the subscription flag as it was but still notifies
                                    // the view below.
                                    if (userResponse.getStatus() == Status.SUCCESS) {
                                        // A positive day count keeps the user subscribed and saves
                                        // the returned user; zero or a negative count marks the
                                        // user unsubscribed without saving the user.
                                        if (userResponse.getUser()
                                                .getSubscriptionDaysRemaining() > 0) {
                                            getDataManager().setIsUserSubscribed(true);
                                            getDataManager().saveUserData(userResponse.getUser());
                                            Log.e("UPDATE SUBSCRIPTION",
                                                    "SUCCEEDED: EXPIRES IN " +
                                                            String.valueOf(userResponse.getUser().getSubscriptionDaysRemaining()) +
                                                            " DAYS");
                                        } else {
                                            getDataManager().setIsUserSubscribed(false);
                                        }
                                    }
                                    getMvpView().onSubscriptionChecked();
                                }

                                // The view is notified even on failure, so its wait for
                                // onSubscriptionChecked ends; the error is also reported to
                                // Crashlytics.
                                @Override
                                public void onError(@NonNull Throwable e) {
                                    getMvpView().onSubscriptionChecked();
                                    Log.e("UPDATE SUBSCRIPTION",
                                            "FAILED: " + e.toString());
                                    Crashlytics.logException(e);
                                }

                                @Override
                                public void onComplete() {

                                }
                            })
            );
        } else {
            getMvpView().onSubscriptionChecked();
        }
    }

    /**
     * An app id of 0 counts as unusable, and forceUpdate(true) is called instead. The &&
     * short-circuit means the stored workout-app data is read only once isAppDataPersisted is
     * true.
     */
    @Override
    public void getLastUpdated(DisposableObserver<Data> observer) {
        if (getDataManager().isAppDataPersisted()
                && getDataManager().getWorkoutAppData().getWorkoutApp().getId() != 0) {
            getCompositeDisposable().add(
                    getDataManager().getLastUpdated(String.valueOf(
                            getDataManager().getWorkoutAppData()
                                    .getWorkoutApp().getId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(observer)
            );
        } else {
            getMvpView().forceUpdate(true);
        }
    }

    @Override
    public boolean getShouldUpdate(String persistedDateTime, Date newDate) {
        return getDataManager().shouldUpdate(persistedDateTime, newDate);
    }

    /**
     * Entry point of the onboarding fetch chain. The view is told the LEVELS stage has started
     * before the request. When levels are already stored, the chain continues straight to
     * home-screen images.
     */
    @Override
    public void getLevels() {
        if (areLevelsNotPersisted()) {
            getMvpView().updateOnboardingCheck(OnboardingActivity.ProcessType.LEVELS);
            RxHelper.getLevels(getCompositeDisposable(), getDataManager(),
                    new DisposableObserver<LevelsCollection>() {
                        @Override
                        public void onNext(@NonNull LevelsCollection levelsCollection) {
                            // Levels are keyed by program: the default program stores under 0, and
                            // any other under its id, so program 5 stores under 5.
                            getDataManager().saveLevels(getDataManager().isDefaultProgramId()
                                            ? 0 : getDataManager().getCurrentTrainingProgramId(),
                                    levelsCollection);
                            loadHomeScreenImages();
                        }

                        // A failure stops the chain here; images, filters and cross-promotion are
                        // not attempted.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            Log.e("LEVELS FETCH", "ERROR");
                            getMvpView().fetchFailed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            loadHomeScreenImages();
        }
    }

    /**
     * Final step of the chain. The status is requested only while cross-promotion is not yet
     * enabled and app data is persisted; once enabled, later runs skip straight to fetchComplete.
     */
    @Override
    public void checkCrossPromotion() {
        if (!getDataManager().getIsCrossPromoEnabled()
                && getDataManager().isAppDataPersisted()) {
            getCompositeDisposable().add(
                    getDataManager().getCrossPromoStatus(getDataManager().getWorkoutAppData()
                            .getWorkoutApp().getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<CrossPromo>() {
                                @Override
                                public void onNext(CrossPromo promo) {
                                    // A null promo or null info leaves the stored flag and URL
                                    // unchanged, but the chain still completes.
                                    if (promo != null
                                            && promo.getInfo() != null) {
                                        getDataManager().setCrossPromoEnabled(promo.getInfo()
                                                .isCrossPromoReady());
                                        getDataManager().setCrossPromoUrl(promo.getInfo()
                                                .getCrossPromoAppStoreUrl());
                                    }

                                    getMvpView().fetchComplete();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("DISCOVERY FETCH", "ERROR");
                                    getMvpView().fetchFailed();
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
        } else {
            getMvpView().fetchComplete();
        }
    }

    /**
     * The program id is stored first, then the program is saved together with the
     * isDefaultProgramId value read after that store.
     */
    @Override
    public void saveProgramSelection(TrainingProgram selectedProgram) {
        getDataManager().setCurrentTrainingProgramId(selectedProgram.getId());
        getDataManager().saveTrainingProgram(getDataManager().isDefaultProgramId(),
                selectedProgram);
    }

    /**
     * The default program has no separate home-screen images, and already persisted images are not
     * fetched again. In both cases the chain moves on to library filters.
     */
    @Override
    public void loadHomeScreenImages() {
        if (!getDataManager().isDefaultProgramId()
                && !getDataManager().areHomeScreenImagesPersisted()) {
            getCompositeDisposable().add(
                    getDataManager().getHomeScreenImageCollection(
                            getDataManager().getCurrentTrainingProgramId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<Data.WorkoutApp>() {
                                @Override
                                public void onNext(@NonNull Data.WorkoutApp workoutApp) {
                                    // Images are saved under the current program id, and the same
                                    // id is handed to the filter step.
                                    getDataManager().saveHomeScreenImages(
                                            getDataManager().getCurrentTrainingProgramId(),
                                            workoutApp.getHomeScreenImageCollection());

                                    loadLibraryFilters(
                                            getDataManager().getCurrentTrainingProgramId());
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Log.e("LEVELS FETCH", "ERROR");
                                    getMvpView().fetchFailed();
                                }

                                @Override
                                public void onComplete() {
                                    
                                }
                            })
            );
        } else {
            loadLibraryFilters(getDataManager().getCurrentTrainingProgramId());
        }
    }

    /**
     * The request is skipped for the default program or when filters are already stored
     * (non-null). The trainingProgramId parameter is used both to fetch and as the save key.
     */
    @Override
    public void loadLibraryFilters(int trainingProgramId) {
        if (!getDataManager().isDefaultProgramId()
                && (getDataManager().getLibraryFilters() == null)) {
            getCompositeDisposable().add(
                    getDataManager().getFilterCollection(trainingProgramId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableObserver<Data.FilterCollection>() {
                            @Override
                            public void onNext(Data.FilterCollection collection) {
                                getDataManager().saveFilterCollection(trainingProgramId,
                                        collection);
                                checkCrossPromotion();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A filter failure ends the chain without running the
                                // cross-promotion check.
                                getMvpView().fetchFailed();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
            );
        } else {
            checkCrossPromotion();
        }
    }

    /**
     * Reads the program from the persisted workout-app data, so app data must have been saved
     * beforehand.
     */
    @Override
    public TrainingProgram getDefaultProgram() {
        return getDataManager().getWorkoutAppData().getWorkoutApp().getTrainingProgram();
    }
}
