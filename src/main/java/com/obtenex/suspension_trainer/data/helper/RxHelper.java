/*
 * Fetches the current program's levels and delivers them to the given observer on the main thread,
 * adding the subscription to the given CompositeDisposable so that disposing the container cancels
 * it.
 */
package com.obtenex.suspension_trainer.data.helper;

import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public final class RxHelper {

    public static void getLevels(CompositeDisposable compositeDisposable, DataManager dataManager,
                                 DisposableObserver<LevelsCollection> observer) {
        // The default program is requested by its workout app id through the id-only overload, any
        // other program by the current id under the training-program domain; both paths read saved
        // app data, which must exist.
        Observable<LevelsCollection> call = dataManager.isDefaultProgramId()
                ? dataManager.getLevelsCollection(dataManager.getWorkoutAppData().getWorkoutApp().getId())
                : dataManager.getLevelsCollection(ApiHelper.DOMAIN_TRAINING_PROGRAM,
                        dataManager.getCurrentTrainingProgramId());

        compositeDisposable.add(
                call.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeWith(observer)
        );
    }
}
