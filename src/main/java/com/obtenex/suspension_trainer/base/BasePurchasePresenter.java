/*
 * Base for presenters: holds the DataManager and CompositeDisposable given at construction and the
 * view handed to onAttach, and exposes all three through getters.
 */
package com.obtenex.suspension_trainer.base;

import com.obtenex.suspension_trainer.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

public class BasePurchasePresenter<V> {

    private DataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private V mMvpView;

    public BasePurchasePresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        mDataManager = dataManager;
        mCompositeDisposable = compositeDisposable;
    }

    /**
     * Until this runs, getMvpView returns null.
     */
    public void onAttach(V mvpView) {
        mMvpView = mvpView;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }
}
