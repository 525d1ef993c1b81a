/*
 * Binds BasePresenter to the taxi-arrive contracts of IStrokeContracts, and adds no members of its
 * own.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.xuan.base.mvp.presenter.BasePresenter

class StrokeTaxiArrivePresenter : BasePresenter<IStrokeContracts.IStrokeTaxiArriveView>(), IStrokeContracts.IStrokeTaxiArrivePresenter
