/*
 * Input screen presenter; its contract adds no methods, so the class body is empty.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.ICommonContracts
import com.xuan.base.mvp.presenter.BasePresenter

class InputPresenter : BasePresenter<ICommonContracts.IInputView>(), ICommonContracts.IInputPresenter
