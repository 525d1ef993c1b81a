/*
 * Gesture password screen contract; the view and presenter only inherit their base interfaces and
 * add no members.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IGesturePasswordContreacts {

    interface IGesturePasswordView : IBaseContract.IBaseView

    interface IGesturePasswordPresenter : IBasePresenter<IGesturePasswordView>
}
