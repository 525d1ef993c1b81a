package com.xuan.base.mvp.presenter;

/**
 * A presenter bound to one view type.
 */
public interface IBasePresenter<V> {
    void attachView(V view);

    void detachView();
}
