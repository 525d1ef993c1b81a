/*
 * Invitation presenter that binds its view contract to BasePresenter, with no members of its own.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IMineContracts
import com.xuan.base.mvp.presenter.BasePresenter

class InvitationJoinPresenter : BasePresenter<IMineContracts.INVitationJoinView>(), IMineContracts.INVitationJoinPresenter
