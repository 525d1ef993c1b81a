/*
 * Binds BasePresenter to the QR code contracts, and adds no members.
 */
package com.jt169.tututrip.mvp.presenter

import com.jt169.tututrip.mvp.contracts.IMoreContracts
import com.xuan.base.mvp.presenter.BasePresenter

class QrCodePresenter : BasePresenter<IMoreContracts.IQrCodeView>(), IMoreContracts.IQrCodePresenter
