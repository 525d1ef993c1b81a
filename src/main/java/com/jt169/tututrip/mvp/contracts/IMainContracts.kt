/*
 * Declares a view and a presenter that is bound to that view type through IBasePresenter's type
 * parameter.
 */
package com.jt169.tututrip.mvp.contracts

import com.jt169.tututrip.bean.LoginIn
import com.jt169.tututrip.bean.StrokeOrder
import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface IMainContracts{
    interface IMainView : IBaseView {
        fun loginOutSuccess()
        /**
         * The order parameter is non-nullable, so callers must pass an actual StrokeOrder.
         */
        fun orderInProgress(order: StrokeOrder)
    }

    interface IMainPresenter : IBasePresenter<IMainView> {
        fun loginOut(loginIn: LoginIn)
        fun windowInit()
    }


}
