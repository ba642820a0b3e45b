package com.veldevan.work360.androidmvvm.base;

import androidx.lifecycle.ViewModel;

import com.veldevan.work360.androidmvvm.data.Repository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A sales view model: the repository, its running calls, and the screen it reports to.
 */
public abstract class BaseViewModel<N> extends ViewModel {

    protected Repository repository;
    protected CompositeDisposable disposable = new CompositeDisposable();
    private N navigator;

    public BaseViewModel(Repository repository) {
        this.repository = repository;
    }

    public N getNavigatior() {
        return navigator;
    }

    public void setNavigatior(N navigator) {
        this.navigator = navigator;
    }

    /**
     * Calls still running when the screen goes away are dropped.
     */
    @Override
    protected void onCleared() {
        disposable.clear();
        super.onCleared();
    }
}
