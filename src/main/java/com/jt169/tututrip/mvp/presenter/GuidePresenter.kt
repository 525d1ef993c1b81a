/*
 * Guide screen presenter that declares no members beyond BasePresenter's.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IStartContracts
import com.xuan.base.mvp.presenter.BasePresenter

class GuidePresenter : BasePresenter<IStartContracts.IGuideView>(), IStartContracts.IGuidePresenter
