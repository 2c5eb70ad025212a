/*
 * Startup screen that checks the subscription, decides whether to refresh the saved app data,
 * fetches that data, and then starts onboarding. Control moves through presenter calls whose
 * observers, built here, call back into this activity: onSubscriptionChecked compares the saved
 * and server update times, forceUpdate fetches and saves the data, and startOnboardingFlow loads
 * or chooses the program before requesting levels. The presenter's CompositeDisposable is disposed
 * when the activity is destroyed.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.SuspensionTrainerApp;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.utils.DateTimeUtils;

import io.reactivex.observers.DisposableObserver;

import javax.inject.Inject;

public class OnboardingActivity extends Activity implements OnboardingContract.View {

    @Inject
    OnboardingPresenter mPresenter;
    @BindView(R.id.onboarding_progress)
    View mProgress;
    @BindView(R.id.onboarding_failed)
    View mFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        ((SuspensionTrainerApp) getApplication()).getComponent().inject(this);
        // onAttach must follow inject, since mPresenter is null until then.
        mPresenter.onAttach(this);
        mPresenter.checkSubscription();
    }

    @Override
    protected void onDestroy() {
        // After this, anything added to the same container is disposed at once.
        mPresenter.getCompositeDisposable().dispose();
        super.onDestroy();
    }

    @Override
    public void onSubscriptionChecked() {
        mPresenter.getLastUpdated(new DisposableObserver<Data>() {
            @Override
            public void onNext(Data data) {
                // The saved app data must exist here; its update time and the server's parsed time
                // go to getShouldUpdate, whose answer becomes the refresh flag.
                forceUpdate(mPresenter.getShouldUpdate(mPresenter.getDataManager().getWorkoutAppData()
                                .getWorkoutApp().getUpdatedAt(),
                        DateTimeUtils.parse(data.getWorkoutApp().getUpdatedAt())));
            }

            @Override
            public void onError(Throwable e) {
                // If the last-updated check fails, the data is still fetched, with refresh set to
                // false.
                forceUpdate(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void forceUpdate(boolean isRefresh) {
        mPresenter.getData(isRefresh, new DisposableObserver<Data>() {
            @Override
            public void onNext(Data data) {
                // saveData runs before startOnboardingFlow, so any reads of saved app data in that
                // flow see the new copy.
                mPresenter.saveData(data);
                startOnboardingFlow();
            }

            @Override
            public void onError(Throwable e) {
                fetchFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void startOnboardingFlow() {
        // Returning users reload their saved program, while first-time users get the default
        // program saved as their selection; both then request levels.
        if (mPresenter.checkHasOnboarded()) {
            mPresenter.loadTrainingProgram();
        } else {
            mPresenter.saveProgramSelection(mPresenter.getDefaultProgram());
        }
        mPresenter.getLevels();
    }

    @Override
    public void updateOnboardingCheck(ProcessType processType) {
        // processType is not read; every call just shows the progress view.
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void fetchFailed() {
        mProgress.setVisibility(View.GONE);
        mFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void fetchComplete() {
        mProgress.setVisibility(View.GONE);
        // Only this path marks onboarding as done; fetchFailed leaves the flag as it was.
        mPresenter.setHasOnboarded();
    }

    public enum ProcessType {
        LEVELS
    }
}
