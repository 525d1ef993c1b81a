/*
 * Gesture password presenter; its contract declares no methods, so this class declares nothing
 * beyond BasePresenter.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IGesturePasswordContreacts
import com.xuan.base.mvp.presenter.BasePresenter

class GesturePasswordPresenter : BasePresenter<IGesturePasswordContreacts.IGesturePasswordView>(),
    IGesturePasswordContreacts.IGesturePasswordPresenter
