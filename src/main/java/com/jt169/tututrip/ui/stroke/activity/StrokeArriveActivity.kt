/*
 * Rates a finished trip and sends the rating for its order. initBasicData reads the order id and
 * price from the intent extras and loads the login result. initLayoutView shows that price and
 * hooks up three rating bars. Each bar stores its score in a field and sets a text label. Tapping
 * continue averages the three scores into an EvaluateReq and passes it to the presenter, which
 * calls driverEvaluatedSuc back to close the screen.
 */
package com.jt169.tututrip.ui.stroke.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.EvaluateReq
import com.jt169.tututrip.bean.VerifyLoginEntity
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeArrivePresenter
import com.jt169.tututrip.utils.LoginInfoHolder
import com.xuan.base.mvp.view.BaseActivity
import kotlinx.android.synthetic.main.activity_stroke_arrive.*
import java.math.BigDecimal

/**
 * 描述：  行程 到达目的地
 */
class StrokeArriveActivity : BaseActivity<IStrokeContracts.IStrokeArriveView, StrokeArrivePresenter>(),
        IStrokeContracts.IStrokeArriveView {
    @SuppressLint("SetTextI18n")
    override fun initLayoutView(savedInstanceState: Bundle?) {
        setTopToolbarBgDrawable(R.drawable.bg_green_selector)
        setTopToolbarTitleColor(android.R.color.white)
        setTopToolbarTitle(R.string.stroke_arrive_page_title)
        addOnRatingListenerAction()
        // Shows orderPrice with a yuan suffix, so 12.5 prints as "12.5元".
        tvStrokeArrivePrice.text = "${orderPrice}元"
        btnStrokeArriveLoginOut.setOnClickListener(this)
        btnStrokeArriveContinue.setOnClickListener(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_stroke_arrive
    }

    override fun initLoading(): Int {
        return R.layout.dialog_loading
    }

    override fun refreshNewData() {

    }

    override fun initBasicData() {
        loginResult = LoginInfoHolder.getLoginResult()
        if (intent != null) {
            // Both extras are required, because the !! here throws if the bundle or the order id
            // is absent.
            orderId = intent.extras!!.getString(ARRIVE_ORDER_ID)!!
            // Building the BigDecimal from the Double's string keeps its printed digits.
            // setScale(6, HALF_UP) then rounds to six places, so 12.3456789 becomes 12.345679
            // before turning back into a Double.
            orderPrice = BigDecimal(intent.extras!!.getDouble(ARRIVE_ORDER_PRICE).toString()).setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
        }
    }

    override fun driverEvaluatedSuc() {
        finish()
    }

    override fun onClick(v: View?) {
        // Only the continue button is handled here. Every other id, including the logout button,
        // goes to the base class.
        when (v!!.id) {
            R.id.btnStrokeArriveContinue -> {
                val evaluateReq = EvaluateReq()
                evaluateReq.orderId = orderId
                evaluateReq.userId = loginResult.detail!!.userId
                // The average is truncated by toInt, so scores of 5, 4 and 3.5 sum to 12.5, divide
                // to 4.1666 and are sent as "4".
                evaluateReq.userScore = (((boardingRating + rideRating + payRating) / 3).toInt()).toString()
                evaluateReq.detail = ""
                // On success the presenter calls driverEvaluatedSuc, which finishes this activity.
                pPresenter!!.driverEvaluated(evaluateReq)
            }
            else -> super.onClick(v)
        }
    }

    override fun calculationOtherPriceSuccess() {}

    private lateinit var orderId: String
    private var orderPrice = 0.0
    private lateinit var loginResult: VerifyLoginEntity.DataBean
    /**
     * Each score starts at 5, so a bar the user never touches counts as 5 in the average.
     */
    private var boardingRating = 5f
    private var rideRating = 5f
    private var payRating = 5f

    private fun addOnRatingListenerAction() {
        // Each listener stores its score for the average and picks a label. Below 2.5 gives
        // appraise_0, from 2.5 up to below 4 gives appraise_1, and 4 or more gives appraise_2, so
        // 3.5 shows appraise_1.
        srbarStrokeArriveBoarding.addOnRatingListener { rating ->
            boardingRating = rating
            if (rating.toDouble() < 2.5)
                tvStrokeArriveBoarding.text = getString(R.string.stroke_arrive_appraise_0)
            else if (rating.toDouble() < 4)
                tvStrokeArriveBoarding.text = getString(R.string.stroke_arrive_appraise_1)
            else
                tvStrokeArriveBoarding.text = getString(R.string.stroke_arrive_appraise_2)
        }
        srbarStrokeArriveRide.addOnRatingListener { rating ->
            rideRating = rating
            if (rating.toDouble() < 2.5)
                tvStrokeArriveRide.text = getString(R.string.stroke_arrive_appraise_0)
            else if (rating.toDouble() < 4)
                tvStrokeArriveRide.text = getString(R.string.stroke_arrive_appraise_1)
            else
                tvStrokeArriveRide.text = getString(R.string.stroke_arrive_appraise_2)
        }
        srbarStrokeArrivePay.addOnRatingListener { rating ->
            payRating = rating
            if (rating.toDouble() < 2.5)
                tvStrokeArrivePay.text = getString(R.string.stroke_arrive_appraise_0)
            else if (rating.toDouble() < 4)
                tvStrokeArrivePay.text = getString(R.string.stroke_arrive_appraise_1)
            else
                tvStrokeArrivePay.text = getString(R.string.stroke_arrive_appraise_2)
        }
    }

    /**
     * Keys read by initBasicData, so callers must put a String order id and a Double price under
     * them.
     */
    companion object {
        const val ARRIVE_ORDER_ID = "arriveOrderId"
        const val ARRIVE_ORDER_PRICE = "arriveOrderPrice"
    }
}
