package com.xuan.base.mvp.view.contract;

/**
 * Base contract of every MVP screen.
 */
public interface IBaseContract {

    interface IBaseView {
        void showLoading();

        void hideLoading();
    }
}
