/*
 * Income detail contract; the view and its presenter add nothing beyond their base interfaces.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IIncomeDetailContracts {

    interface IIncomeDetailView : IBaseContract.IBaseView

    interface IIncomeDetailPresenter : IBasePresenter<IIncomeDetailView>
}
