/*
 * Binds the doing-info view contract to BasePresenter without declaring any members of its own.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IMyNewsInfoContracts
import com.xuan.base.mvp.presenter.BasePresenter

class DoingInfoPresenter : BasePresenter<IMyNewsInfoContracts.IDoingInfoView>(), IMyNewsInfoContracts.IDodingInfoPresenter
