/*
 * Offline-payment panel for a taxi trip. Its button asks the presenter to complete the order named
 * by the host activity's "taxiOrderId" extra, and completeOrder then shows a toast and closes the
 * host. The presenter is attached in onCreateView and detached in onDestroyView, which ties it to
 * the life of the view. Loading calls are forwarded to the host only when the host implements
 * IBaseView.
 */
package com.jt169.tututrip.ui.stroke.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.jt169.tututrip.R
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeTaxiOnLinePresenter
import com.xuan.base.mvp.view.contract.IBaseContract
import com.xuan.base.utils.ToastHelper

/**
 * 描述：  出租车 线下支付：收到车费后完成订单
 */
class StrokeTaxiOffLineFragment : Fragment(), IStrokeContracts.IStrokeTaxiOnlineView {
    private val presenter = StrokeTaxiOnLinePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_stroke_taxi_offline, container, false)
        presenter.attachView(this)
        v.findViewById<Button>(R.id.btnStrokeTaxiOfflineComplete).setOnClickListener {
            // Each !! throws if the fragment is detached or the host was started without the
            // extra.
            presenter.completeOrder(activity!!.intent.extras!!.getString("taxiOrderId")!!)
        }
        return v
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun priceSuc() {
    }

    override fun completeOrder() {
        ToastHelper.show(R.string.stroke_taxi_offline_success)
        activity!!.finish()
    }

    override fun showLoading() {
        (activity as? IBaseContract.IBaseView)?.showLoading()
    }

    override fun hideLoading() {
        (activity as? IBaseContract.IBaseView)?.hideLoading()
    }
}
