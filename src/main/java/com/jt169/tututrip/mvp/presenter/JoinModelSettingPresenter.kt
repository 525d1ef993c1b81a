/*
 * Presenter for the join model setting view, declaring no members beyond BasePresenter's.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IJoinContracts
import com.xuan.base.mvp.presenter.BasePresenter

class JoinModelSettingPresenter : BasePresenter<IJoinContracts.IJoinModelSettingView>(),
    IJoinContracts.IJoinModelSettingPresenter
