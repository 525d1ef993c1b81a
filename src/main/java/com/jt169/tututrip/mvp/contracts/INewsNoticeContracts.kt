/*
 * Declares one view with no members and a presenter bound to it by IBasePresenter's type
 * parameter.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface INewsNoticeContracts{
    interface INewsNoticeView : IBaseView

    interface INewsNoticePresenter : IBasePresenter<INewsNoticeView>
}
