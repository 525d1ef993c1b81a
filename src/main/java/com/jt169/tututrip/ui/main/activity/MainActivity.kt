/*
 * Driver home screen with two presenters side by side. The base-class presenter runs window init
 * and takes the driver off duty. A separately held JoinPresenter puts the driver on duty and is
 * attached and detached by hand. What the duty button does follows isOnDuty, and that flag changes
 * only in the two success callbacks.
 */
package com.jt169.tututrip.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.amap.api.navi.model.NaviLatLng
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.LoginIn
import com.jt169.tututrip.bean.StrokeMap
import com.jt169.tututrip.bean.StrokeOrder
import com.jt169.tututrip.mvp.contracts.IJoinContracts
import com.jt169.tututrip.mvp.contracts.IMainContracts
import com.jt169.tututrip.mvp.presenter.JoinPresenter
import com.jt169.tututrip.mvp.presenter.MainPresenter
import com.jt169.tututrip.ui.main.fragment.MineFragment
import com.jt169.tututrip.ui.stroke.activity.StrokeMapActivity
import com.jt169.tututrip.utils.AppLifecycleManager
import com.xuan.base.mvp.view.BaseActivity

/**
 * The driver's home: the mine page and the duty switch. An order still in progress at start
 * (the window-init state) reopens the trip map.
 */
class MainActivity : BaseActivity<IMainContracts.IMainView, MainPresenter>(), IMainContracts.IMainView,
        IJoinContracts.IJoinView {

    /**
     * The base class does not create this presenter, so initBasicData attaches it and onDestroy
     * detaches it before the base teardown.
     */
    private val joinPresenter = JoinPresenter()
    private lateinit var btnDuty: Button
    private var isOnDuty = false

    override fun bindLayout(): Int = R.layout.activity_main

    override fun initLoading(): Int = R.layout.dialog_loading

    override fun initBasicData() {
        joinPresenter.attachView(this)
    }

    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarLeftGone()
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.scr_main_title)
        btnDuty = findViewById(R.id.btnMainDuty)
        btnDuty.setOnClickListener(this)
        // On recreation the fragment manager restores the existing MineFragment, so replacing it
        // again would build a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flaytMainContent, MineFragment()).commit()
        }
    }

    override fun refreshNewData() {
        pPresenter!!.windowInit()
    }

    override fun orderInProgress(order: StrokeOrder) {
        // Copies the order's fields into the map bean; the departure and destination points are
        // built latitude first.
        val strokeMap = StrokeMap().apply {
            orderId = order.orderId
            phone = order.phone
            serviceType = order.serviceType
            orderStatus = order.orderStatus
            jump = 1
            departure = order.departure
            destination = order.destination
            depPoint = NaviLatLng(order.depLatitude, order.depLongitude)
            desPoint = NaviLatLng(order.desLatitude, order.desLongitude)
        }
        startActivity(Intent(this, StrokeMapActivity::class.java).putExtra("strokeMap", strokeMap))
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view!!.id == R.id.btnMainDuty) {
            // Only the user id is filled; the other two fields stay null for both directions of
            // the switch.
            val loginIn = LoginIn(AppLifecycleManager.getUserId(), null, null)
            // The flag flips only in loginInSuccess or loginOutSuccess, so a failed request leaves
            // the button as it was, and another click repeats the same request. For example, when
            // off duty a click shows the loading view and calls loginIn; success then sets
            // isOnDuty and shows the off-duty label.
            if (isOnDuty) {
                pPresenter!!.loginOut(loginIn)
            } else {
                showLoading()
                joinPresenter.loginIn(loginIn)
            }
        }
    }

    override fun loginInSuccess() {
        isOnDuty = true
        btnDuty.setText(R.string.scr_main_off_duty)
    }

    override fun loginOutSuccess() {
        isOnDuty = false
        btnDuty.setText(R.string.scr_main_on_duty)
    }

    override fun onDestroy() {
        joinPresenter.detachView()
        super.onDestroy()
    }
}
