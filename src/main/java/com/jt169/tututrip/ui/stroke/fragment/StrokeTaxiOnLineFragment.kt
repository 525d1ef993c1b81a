/*
 * Online-payment panel for a taxi trip. The driver enters the fare, and the presenter sends it
 * together with the host activity's "taxiUserId" and "taxiOrderId" extras. priceSuc then shows a
 * toast and closes the host. This panel shares the presenter type and view contract with the
 * offline panel, so completeOrder is left empty here. The presenter is attached in onCreateView
 * and detached in onDestroyView.
 */
package com.jt169.tututrip.ui.stroke.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.TaxiReq
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeTaxiOnLinePresenter
import com.xuan.base.mvp.view.contract.IBaseContract
import com.xuan.base.utils.ToastHelper

/**
 * 描述：  出租车 线上支付：输入车费，发起收款
 */
class StrokeTaxiOnLineFragment : Fragment(), IStrokeContracts.IStrokeTaxiOnlineView {
    private val presenter = StrokeTaxiOnLinePresenter()
    private lateinit var etPrice: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_stroke_taxi_online, container, false)
        presenter.attachView(this)
        etPrice = v.findViewById(R.id.etStrokeTaxiOnlinePrice)
        v.findViewById<Button>(R.id.btnStrokeTaxiOnlineConfirm).setOnClickListener {
            val price = etPrice.text.toString().toDoubleOrNull()
            if (price == null || price <= 0) {
                ToastHelper.show(R.string.stroke_taxi_online_price_empty)
            } else {
                val extras = activity!!.intent.extras!!
                presenter.taxiOrderPrice(TaxiReq.TaxiPriceReq(extras.getString("taxiUserId"), extras.getString("taxiOrderId"), price))
            }
        }
        return v
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun priceSuc() {
        ToastHelper.show(R.string.stroke_taxi_online_success)
        activity!!.finish()
    }

    override fun completeOrder() {
    }

    override fun showLoading() {
        (activity as? IBaseContract.IBaseView)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? IBaseContract.IBaseView)?.hideLoading()
    }
}
