/*
 * Declares two view and presenter pairs with no members of their own; each presenter is bound
 * through IBasePresenter's type parameter to the view declared just before it.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface IMineContracts{
    interface IMineView : IBaseView

    interface IMinePresenter : IBasePresenter<IMineView>

    interface INVitationJoinView : IBaseView

    interface INVitationJoinPresenter : IBasePresenter<INVitationJoinView>

}
