/*
 * Groups six view and presenter pairs that add no members, so all their behavior comes from
 * IBaseView and IBasePresenter.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface IMoreContracts{
    interface IMoreView : IBaseView
    /**
     * Typed to IMoreView; the other five presenters follow the same pattern, each with its own
     * view.
     */
    interface IMorePresenter : IBasePresenter<IMoreView>

    interface IFeedBackView : IBaseView
    interface IFeedBackPresenter : IBasePresenter<IFeedBackView>

    interface IConntactUsView : IBaseView
    interface IConntactUsPresenter : IBasePresenter<IConntactUsView>

    interface IAboutUsView : IBaseView
    interface IAboutUsPresenter : IBasePresenter<IAboutUsView>

    interface IQrCodeView : IBaseView
    interface IQrCodePresenter : IBasePresenter<IQrCodeView>

    interface IMoreTuTuAppView : IBaseView
    interface IMoreTuTuAppPresenter : IBasePresenter<IMoreTuTuAppView>

}
