/*
 * Declares one view with no members and its presenter, INewFunctionIntroducePrenter, typed to that
 * view through IBasePresenter.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract.IBaseView

interface INewFunctionIntroduceContracts{
    interface INewFunctionIntroduceView : IBaseView

    interface INewFunctionIntroducePrenter : IBasePresenter<INewFunctionIntroduceView>

}
