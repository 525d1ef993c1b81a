/*
 * Presenter for the bank card entry screen that validates a phone number and shows a toast
 * explaining any rejection.
 */
package com.jt169.tututrip.mvp.presenter

import android.text.TextUtils

import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IBankCardContracts
import com.jt169.tututrip.ui.mine.WriteBankCardInfoActivity
import com.jt169.tututrip.utils.PhoneUtils
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.presenter.BasePresenter

class WriteBankCardInfoPresenter : BasePresenter<IBankCardContracts.IWriteBankCardInfoView>, IBankCardContracts.IWriteBankCardInfoPresenter{

    private lateinit var activity : WriteBankCardInfoActivity

    constructor() : super()
    /**
     * Only this constructor sets activity; after the no-arg constructor the lateinit field stays
     * unset.
     */
    constructor(activity : WriteBankCardInfoActivity) : this(){
        this.activity = activity
    }

    /**
     * Empty input is rejected before PhoneUtils is consulted, so each failure shows exactly one
     * message.
     */
    override fun checkTelIsLegal(telNumber: String): Boolean {
        if(TextUtils.isEmpty(telNumber)) {
            ToastUtils.show(R.string.login_tel_not_null)
            return false
        }
        if(!PhoneUtils.isValid(telNumber)) {
            ToastUtils.show(R.string.login_tel_illegal)
            return false
        }
        return true
    }
}
