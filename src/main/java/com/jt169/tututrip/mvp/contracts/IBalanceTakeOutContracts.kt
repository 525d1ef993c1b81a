/*
 * MVP contract for the withdrawal screen. The view adds nothing to the base view, and the
 * presenter declares a withdrawal request and an amount check, both of which take the activity
 * itself as an argument.
 */
package com.jt169.tututrip.mvp.contracts

import com.jt169.tututrip.ui.mine.BalanceTakeOutActivity
import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IBalanceTakeOutContracts {

    interface IBalanceTakeOutView : IBaseContract.IBaseView

    interface BalanceTakeOutPresenter : IBasePresenter<IBalanceTakeOutView> {
        fun takeOutBalanceRequest(activity: BalanceTakeOutActivity, balanceCash: String, bankNumber: String)

        /** [currentBalance] is the balance the amount may not exceed. */
        fun verifyCashLegal(activity: BalanceTakeOutActivity, balanceCash: String, currentBalance: String?): Boolean
    }
}
