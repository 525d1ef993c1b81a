/*
 * Binds BasePresenter to the new-function intro view and presenter contracts, and adds no members
 * of its own.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.INewFunctionIntroduceContracts
import com.xuan.base.mvp.presenter.BasePresenter

class NewFunctionIntroducePresenter : BasePresenter<INewFunctionIntroduceContracts.INewFunctionIntroduceView>(), INewFunctionIntroduceContracts.INewFunctionIntroducePrenter
