/*
 * Declares the view and presenter interfaces for the join screens, each presenter typed by
 * IBasePresenter to its matching view. Presenter methods take input, and results come back through
 * view callbacks named after them with a Success suffix. Most of these pairs add no members beyond
 * their base interfaces.
 */
package com.jt169.tututrip.mvp.contracts

import android.content.Context
import android.net.Uri
import com.jt169.tututrip.bean.City
import com.jt169.tututrip.bean.DriverApply
import com.jt169.tututrip.bean.LoginIn
import com.xuan.base.mvp.presenter.IBasePresenter
import com.xuan.base.mvp.view.contract.IBaseContract

interface IJoinContracts {
    interface IJoinView : IBaseContract.IBaseView {
        fun loginInSuccess()

    }

    interface IJoinPresenter : IBasePresenter<IJoinView> {
        fun loginIn(loginIn: LoginIn)

    }
    interface IJoinInfoView : IBaseContract.IBaseView {
        fun getCitiesSuccess(cities: ArrayList<City>)
        fun uploadDriverApplySuccess()
        fun image2Base64Success(base64Code : String?)
        fun apply2JsonSUccess(applyJson :String?)
        fun apply2JsonComplete()
    }
    interface IJoinInfoPresenter : IBasePresenter<IJoinInfoView> {
        fun getCities()

        fun uploadDriverApply(applyJson: String)

        /**
         * The presenter needs a Context along with the Uri to produce the Base64 string, and
         * image2Base64Success may receive null.
         */
        fun image2Base64(context: Context, uri: Uri)

        /**
         * The JSON string arrives in apply2JsonSUccess as a nullable String, but uploadDriverApply
         * takes a non-null String, so null must be handled before uploading; apply2JsonComplete is
         * a separate callback.
         */
        fun apply2Json(apply: DriverApply)
    }

    interface IJoinInfoCarView : IBaseContract.IBaseView {

    }

    interface IJoinInfoCarPresenter : IBasePresenter<IJoinInfoCarView> {

    }

    interface IJoinModelSettingView : IBaseContract.IBaseView {

    }

    interface IJoinModelSettingPresenter : IBasePresenter<IJoinModelSettingView> {

    }

    interface IJoinModelRealtimeView : IBaseContract.IBaseView {

    }

    interface IJoinModelRealtimePresenter : IBasePresenter<IJoinModelRealtimeView> {

    }

    interface IJoinModelReserveView : IBaseContract.IBaseView {

    }

    interface IJoinModelReservePresenter : IBasePresenter<IJoinModelReserveView> {

    }


    interface IJoinModelAllView : IBaseContract.IBaseView {

    }

    interface IJoinModelAllPresenter : IBasePresenter<IJoinModelAllView> {

    }
}
