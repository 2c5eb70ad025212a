/*
 * Splits the onboarding screen into a View, which is told to show progress, failure and the next
 * flow steps, and a Presenter, which the activity calls to fetch, save and check data.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;

import io.reactivex.observers.DisposableObserver;

import java.util.Date;

public interface OnboardingContract {

    interface View {
        void startOnboardingFlow();

        void onSubscriptionChecked();

        /**
         * The activity passes the last-updated comparison here, or false when that check fails.
         */
        void forceUpdate(boolean isRefresh);

        void updateOnboardingCheck(OnboardingActivity.ProcessType processType);

        void fetchFailed();

        void fetchComplete();
    }

    interface Presenter {
        /**
         * Results arrive through the caller's observer, so the caller decides what follows success
         * or failure.
         */
        void getData(boolean isRefresh, DisposableObserver<Data> observer);

        void saveData(Data appData);

        void loadTrainingProgram();

        boolean checkHasOnboarded();

        void setHasOnboarded();

        boolean areLevelsNotPersisted();

        void checkSubscription();

        void getLastUpdated(DisposableObserver<Data> observer);

        /**
         * The activity passes the saved updatedAt string and the server's already parsed date.
         */
        boolean getShouldUpdate(String persistedDateTime, Date newDate);

        void getLevels();

        void checkCrossPromotion();

        void saveProgramSelection(TrainingProgram selectedProgram);

        void loadHomeScreenImages();

        void loadLibraryFilters(int trainingProgramId);

        TrainingProgram getDefaultProgram();
    }
}
