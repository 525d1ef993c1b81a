/*
 * Declares the launch and guide view and presenter pairs. The launch presenter's countdown,
 * auto-login and order-status methods pair with view methods that go to the main, guide, login or
 * join screen.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IStartContracts {
    interface ILaunchView: IBaseContract.IBaseView{
        fun gotoMain()
        fun gotoGuide()
        fun gotoLogin()
        fun gotoJoin()
    }
    interface ILaunchPresenter: IBasePresenter<ILaunchView>{
        fun stayCountDown()
        fun autoLogin()
        fun checkOrderStatus()
    }

    /**
     * The guide pair declares no methods beyond the base contracts.
     */
    interface IGuideView: IBaseContract.IBaseView{

    }

    interface IGuidePresenter: IBasePresenter<IGuideView>{

    }
}
