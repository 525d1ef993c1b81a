/*
 * Declares three view and presenter pairs with no members, each presenter typed through
 * IBasePresenter to the view above it.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface IMyNewsInfoContracts{
    interface IMyNewsInfoView : IBaseView

    interface IMyNewsInfoPresenter : IBasePresenter<IMyNewsInfoView>

    interface IDoingInfoView : IBaseView

    /**
     * Pairs with IDoingInfoView, so references must use both names exactly as written.
     */
    interface IDodingInfoPresenter : IBasePresenter<IDoingInfoView>

    interface IAnnouncementView : IBaseView

    interface IAnnouncementPresenter : IBasePresenter<IAnnouncementView>



}
