/*
 * MVP contracts for three bank-card screens, each pairing a view with a presenter bound to it.
 * Only two of the presenters add methods: initRequest for the card-number screen, and a
 * phone-number check that returns a Boolean for the details screen.
 */
package com.jt169.tututrip.mvp.contracts

import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

/**
 * The screens that add a bank card: card number, card holder's data, SMS check.
 */
interface IBankCardContracts {

    interface IAddBankCardView : IBaseContract.IBaseView

    interface IAddBankCardPresenter : IBasePresenter<IAddBankCardView> {
        fun initRequest()
    }

    interface IWriteBankCardInfoView : IBaseContract.IBaseView

    interface IWriteBankCardInfoPresenter : IBasePresenter<IWriteBankCardInfoView> {
        fun checkTelIsLegal(telNumber: String): Boolean
    }

    interface IWriteBankCardVerifyPhoneView : IBaseContract.IBaseView

    interface IWriteBankCardVerifyPhonePresenter : IBasePresenter<IWriteBankCardVerifyPhoneView>
}
