/*
 * Mine tab. Once its activity is created it attaches two presenters and asks one for the driver's
 * base info and the other for order statistics; setBaseInfo and getOrderStSuccess show the
 * results. The menu map is the only source of menu clicks: onCreateView wires exactly its keys,
 * and onClick opens the mapped screen. The presenters live from onActivityCreated to
 * onDestroyView, matching the view whose fields they fill.
 */
package com.jt169.tututrip.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.BaseInfoEntity
import com.jt169.tututrip.bean.OrderReq
import com.jt169.tututrip.bean.OrderStResult
import com.jt169.tututrip.mvp.contracts.IMineContracts
import com.jt169.tututrip.mvp.contracts.IOrderContracts
import com.jt169.tututrip.mvp.presenter.MinePresenter
import com.jt169.tututrip.mvp.presenter.OrderCollectPresenter
import com.jt169.tututrip.ui.join.activity.JoinInfoActivity
import com.jt169.tututrip.ui.join.activity.JoinModelSettingActivity
import com.jt169.tututrip.ui.mine.AboutUsActivity
import com.jt169.tututrip.ui.mine.ConntactUsActivity
import com.jt169.tututrip.ui.mine.DoingInfoActivity
import com.jt169.tututrip.ui.mine.FeedBackActivity
import com.jt169.tututrip.ui.mine.GesturePasswordActivity
import com.jt169.tututrip.ui.mine.IncomeDetailActivity
import com.jt169.tututrip.ui.mine.InvitationJoinActivity
import com.jt169.tututrip.ui.mine.SettingModifyPasswordActivity
import com.jt169.tututrip.ui.mine.WalletActivity
import com.jt169.tututrip.ui.mine.view.dialog.PromptDialog
import com.jt169.tututrip.ui.order.activity.OrderDetailActivity
import com.jt169.tututrip.utils.AppLifecycleManager

/**
 * The driver's base info, today's order statistics and the menu of the mine screens.
 */
class MineFragment : Fragment(), IMineContracts.IMineView, IOrderContracts.IOrderCollectView, View.OnClickListener {

    private val minePresenter = MinePresenter()
    private val orderCollectPresenter = OrderCollectPresenter()
    private lateinit var tvName: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvVehicle: TextView
    private lateinit var tvScore: TextView
    private lateinit var tvOrderNum: TextView
    private lateinit var tvIncome: TextView

    /** Menu entry id to the screen it opens. */
    private val menu = mapOf(
            R.id.tvMineOrder to OrderDetailActivity::class.java,
            R.id.tvMineIncome to IncomeDetailActivity::class.java,
            R.id.tvMineWallet to WalletActivity::class.java,
            R.id.tvMineJoinInfo to JoinInfoActivity::class.java,
            R.id.tvMineJoinModel to JoinModelSettingActivity::class.java,
            R.id.tvMineModifyPassword to SettingModifyPasswordActivity::class.java,
            R.id.tvMineGesture to GesturePasswordActivity::class.java,
            R.id.tvMineDoingInfo to DoingInfoActivity::class.java,
            R.id.tvMineInvitation to InvitationJoinActivity::class.java,
            R.id.tvMineFeedBack to FeedBackActivity::class.java,
            R.id.tvMineContactUs to ConntactUsActivity::class.java,
            R.id.tvMineAboutUs to AboutUsActivity::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_mine, container, false)
        tvName = v.findViewById(R.id.tvMineName)
        tvPhone = v.findViewById(R.id.tvMinePhone)
        tvVehicle = v.findViewById(R.id.tvMineVehicle)
        tvScore = v.findViewById(R.id.tvMineScore)
        tvOrderNum = v.findViewById(R.id.tvMineOrderNum)
        tvIncome = v.findViewById(R.id.tvMineIncomeSum)
        // Every key gets this fragment as its listener, so onClick only ever sees ids present in
        // the map; a new menu entry needs just a new pair above.
        for (id in menu.keys) {
            v.findViewById<View>(id).setOnClickListener(this)
        }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        minePresenter.attachView(this)
        orderCollectPresenter.attachView(this)
        // The fragment is attached by the time onActivityCreated runs, so the assertion holds; the
        // configured dialog goes only to the base-info request.
        val promptDialog = PromptDialog(activity!!)
        promptDialog.defaultBuilder().touchable(true).round(3.0f).loadingDuration(1000)
        minePresenter.baseInfoRequest(this, promptDialog)
        // Statistics are requested for the current user id together with the string driver and
        // false.
        orderCollectPresenter.getOrderStatistics(OrderReq(AppLifecycleManager.getUserId(), "driver"), false)
    }

    override fun onDestroyView() {
        // Detached together with the view, because the presenters write into view fields that are
        // dropped here.
        minePresenter.detachView()
        orderCollectPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * Fills the header texts and relies on onCreateView having set the lateinit fields; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    fun setBaseInfo(baseInfo: BaseInfoEntity.DataBean) {
        tvName.text = baseInfo.driverName
        tvPhone.text = baseInfo.driverPhone
        tvVehicle.text = baseInfo.vehicleNo
        tvScore.text = baseInfo.score
    }

    override fun getOrderStSuccess(orderStResult: OrderStResult) {
        // Both values are shown with toString, with no number formatting.
        tvOrderNum.text = orderStResult.orderNum.toString()
        tvIncome.text = orderStResult.income.toString()
    }

    /**
     * Loading callbacks are ignored; this fragment shows no progress view of its own.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onClick(view: View?) {
        // menu[id] is never null here, because only map keys were given this listener.
        startActivity(Intent(activity, menu[view!!.id]))
    }
}
