package com.xuan.base.mvp.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view and the requests started for it.
 */
public class BasePresenter<V> implements IBasePresenter<V> {

    protected V pView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        pView = view;
    }

    @Override
    public void detachView() {
        cancelRequest();
        pView = null;
    }

    /**
     * Disposes every request added so far.
     */
    public void cancelRequest() {
        mCompositeDisposable.clear();
    }
}
