/*
 * Shows a driver's income summary for a date range picked with two date-only wheel pickers. A tap
 * on the start or end label sets isFirst, then a new picker opens, so the picker callback knows
 * which bound the chosen day belongs to. Each bound is kept twice: as a yyyyMMdd integer
 * (tempStartTime/tempEndTime) for ordering checks, and as a yyyy-MM-dd string for the presenter
 * request. A request is sent only when a bound is picked while the other is already set and the
 * order holds, and showIncomeData writes the result into the text views. initLayoutView must run
 * before any click, because it is where the views and mPresenter are assigned.
 */
package com.jt169.tututrip.ui.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.IncomeDetailEntity
import com.jt169.tututrip.mvp.contracts.IIncomeDetailContracts
import com.jt169.tututrip.mvp.presenter.IncomeDetailPresenter
import com.jt169.tututrip.utils.ToastUtils
import com.xuan.base.mvp.view.BaseActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 收益明细
 */
class IncomeDetailActivity : BaseActivity<IIncomeDetailContracts.IIncomeDetailView, IncomeDetailPresenter>()
        , IIncomeDetailContracts.IIncomeDetailView {
    /**
     * Container that is handed to every presenter request along with the two date strings.
     */
    private lateinit var llIncome: LinearLayout
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    private lateinit var tvCurrentIncomeCash: TextView
    private lateinit var tvRealTimeBalance: TextView
    private lateinit var tvSumCash: TextView
    private lateinit var tvExpressOrderNumber: TextView
    private lateinit var tvInterCityOrderNumber: TextView
    private lateinit var tvExpressSumCash: TextView
    private lateinit var tvIntercitySumCash: TextView
    private lateinit var tvTaxiOrderNumber: TextView
    private lateinit var tvTaxiSumCash: TextView
    /**
     * 当前是否点击了开始时间的boolean
     */
    private var isFirst: Boolean = false
    /**
     * 是否执行过setOnTimeSelectedListener接口
     */
    private var isStart: Boolean = false
    /**
     * 开始时间临时存储变量
     */
    private var tempStartTime: Int = 0
    /**
     * 开始时间
     */
    private lateinit var startTime: String
    /**
     * 结束时间
     */
    private lateinit var endTime: String
    /**
     * 结束时间临时存储变量
     */
    private var tempEndTime: Int = 0
    private lateinit var mPresenter: IncomeDetailPresenter
    private lateinit var tvFinish: TextView
    private lateinit var tvCancel: TextView
    private lateinit var timePicker: TimePickerView
    private val START_TIME: String = "开始时间"
    private val END_TIME: String = "结束时间"

    override fun bindLayout(): Int {
        return R.layout.activity_income_detail
    }

    override fun refreshNewData() {
    }

    /**
     * The toolbar is set up first, then initViews finds the views and creates mPresenter, so
     * nothing that uses them may run before this method.
     */
    override fun initLayoutView(savedInstanceState: Bundle?) {
        //绘制顶部区域
        topToolbarBgDrawable = R.drawable.bg_green_selector//顶部标题栏背景图
        setTopToolbarLeftGone()
        val title = resources.getString(R.string.my_wallet_income_detail)
        topToolbarTitle = title
        topToolbarTitleColor = android.R.color.white
        setTopToolbarLeftIcon(true, R.drawable.icon_back_sel)
        initViews()
    }

    private fun initViews() {
        // The !! makes a missing ll_income view fail here at once, instead of at the first
        // request.
        llIncome = findViewById<LinearLayout>(R.id.ll_income)!!
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime = findViewById(R.id.tv_end_time)
        tvCurrentIncomeCash = findViewById(R.id.tv_current_income_cash)
        tvRealTimeBalance = findViewById(R.id.tv_real_time_balance)
        tvSumCash = findViewById(R.id.tv_sum_cash)
        tvExpressOrderNumber = findViewById(R.id.tv_express_order_number)
        tvExpressSumCash = findViewById(R.id.tv_express_sum_cash)
        tvInterCityOrderNumber = findViewById(R.id.tv_intercity_order_number)
        tvIntercitySumCash = findViewById(R.id.tv_intercity_sum_cash)
        tvTaxiOrderNumber = findViewById(R.id.tv_taxi_order_number)
        tvTaxiSumCash = findViewById(R.id.tv_taxi_sum_cash)
        // Both labels route to this activity's onClick, where their ids pick which bound is being
        // edited.
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        initPresenter()

    }

    private fun initPresenter() {
        mPresenter = IncomeDetailPresenter()
    }

    override fun initBasicData() {
    }

    /**
     * isFirst set to true means the next picker result is the start date, and false means the end
     * date. The surrounding if checks end up the same as a plain assignment.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        // A null view throws here before any branch runs.
        when (view!!.id) {
            R.id.tv_start_time -> {
                if (!this.isFirst) {
                    this.isFirst = true
                }
                showTimePicker()
            }
            R.id.tv_end_time -> {
                if (this.isFirst) {
                    this.isFirst = false
                }
                showTimePicker()
            }
            else -> {
            }
        }
    }

    /**
     * 显示时间选择器
     */
    @SuppressLint("SimpleDateFormat")
    private fun showTimePicker() {
        // The picker always opens on today's date, not on a bound picked earlier.
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the selectable range runs from 1 January 2000 to 28
        // March 3000.
        startDate.set(2000, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(3000, 2, 28)
        //时间选择器 bigkoo
        this.timePicker = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            if (this@IncomeDetailActivity.isFirst) {
                //点击了开始时间
                // Zero means no end date has been picked yet. endTime is assigned whenever
                // tempEndTime is, so a positive value also means the lateinit endTime is set.
                if (tempEndTime > 0) {
                    //说明已经执行
                    val result = tempEndTime - dateToInt(date)
                    // yyyyMMdd integers compare in calendar order, because year, month and day are
                    // fixed width from most to least significant. A start one day before the end
                    // in the same month gives 1, and the same day gives 0, which is accepted.
                    if (result >= 0) {
                        tempStartTime = dateToInt(date)
                        startTime = formatDate(date)
                        this@IncomeDetailActivity.tvStartTime.text = formatChineseDate(date)
                        // The new start is paired with the stored end date string.
                        mPresenter.startIncomeDetailRequest(this@IncomeDetailActivity, startTime, endTime, llIncome)
                    } else {
                        // A start after the end is rejected with a toast, and the earlier start is
                        // kept.
                        ToastUtils.show(resources.getString(R.string.start_time))
                    }
                } else {
                    // With no end picked yet, the start is only stored and shown, and no request
                    // is made.
                    tempStartTime = dateToInt(date)
                    startTime = formatDate(date)
                    this@IncomeDetailActivity.tvStartTime.text = formatChineseDate(date)
                }

            } else {
                //点击了结束时间
                // Zero means no start date has been picked yet. Positive means startTime is set,
                // so the request below cannot read an uninitialised lateinit.
                if (tempStartTime > 0) {
                    // Same ordering check as for the start, with the operands reversed so that a
                    // non-negative result means end ≥ start.
                    val result = dateToInt(date) - tempStartTime
                    if (result >= 0) {
                        tempEndTime = dateToInt(date)
                        endTime = formatDate(date)
                        this.isStart = true
                        this@IncomeDetailActivity.tvEndTime.text = formatChineseDate(date)
                        // The stored start string is paired with the new end date.
                        mPresenter.startIncomeDetailRequest(this@IncomeDetailActivity, startTime, endTime, llIncome)
                    } else {
                        // An end before the start shows a toast and leaves the previous end
                        // unchanged.
                        ToastUtils.show(resources.getString(R.string.end_time))
                    }
                } else {
                    // With no start picked yet, the end is only stored, so the request waits for
                    // the start to be chosen.
                    tempEndTime = dateToInt(date)
                    endTime = formatDate(date)
                    this@IncomeDetailActivity.tvEndTime.text = formatChineseDate(date)
                }
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))//控制显示
                .setDate(selectedDate)//设置选中时间
                .setRangDate(startDate, endDate)//限制开始和结束时间
                .setLayoutRes(R.layout.pickerview_custom_lunar, object : CustomListener {

                    // Called while the picker builds its custom layout, so tvFinish and tvCancel
                    // are reassigned for every new picker.
                    override fun customLayout(v: View) {//自定义布局
                        //取消与完成按钮
                        tvFinish = v.findViewById(R.id.tv_finish)
                        tvCancel = v.findViewById(R.id.iv_cancel)
                        // Finish hands the date over, then closes; Cancel only closes.
                        tvFinish.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData runs the OnTimeSelectListener above with the date
                                // currently on the wheels.
                                timePicker.returnData()
                                timePicker.dismiss()
                            }
                        })
                        tvCancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                timePicker.dismiss()
                            }
                        })
                    }
                })
                .isDialog(false)
                .setTextColorCenter(Color.RED)
                .build()
        // Every tap builds a fresh picker and replaces the timePicker field, which is the instance
        // the Finish and Cancel buttons act on.
        timePicker.show()
    }

    /**
     * Gives the yyyy年MM月dd日 form used only for the on-screen labels.
     */
    private fun formatChineseDate(date: Date): String? {
        val format = SimpleDateFormat("yyyy年MM月dd日")
        return format.format(date)
    }

    /**
     * Gives the yyyy-MM-dd form that is passed to startIncomeDetailRequest.
     */
    private fun formatDate(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Gives a yyyyMMdd integer for ordering. Every date in the picker's range, up to 30000328,
     * fits in an Int, and any real date is positive, so 0 can mean "not picked".
     */
    private fun dateToInt(date: Date): Int {
        val format = SimpleDateFormat("yyyyMMdd")
        return Integer.parseInt(format.format(date))
    }

    /**
     * Fills the summary views from one DataBean. Each !! throws if that amount is null.
     * totalRevenue feeds both the large sum and the total income line.
     */
    fun showIncomeData(incomeData: IncomeDetailEntity.DataBean) {
        tvSumCash.text = "￥：${String.format(incomeData.totalRevenue!!)}元"
        tvCurrentIncomeCash.text = "总收入：${String.format(incomeData.totalRevenue!!)}元"
        tvRealTimeBalance.text = "余额：${String.format(incomeData.balance!!)}元"
        // Order counts are put into the string directly, so a null count shows as the text null,
        // not as an exception.
        tvExpressOrderNumber.text = "${incomeData.innerCityNum}单"
        tvExpressSumCash.text = "${String.format(incomeData.innerCityFlow!!)}元"
        tvInterCityOrderNumber.text = "${incomeData.interCityNum}单"
        tvIntercitySumCash.text = "${String.format(incomeData.interCityFlow!!)}元"
        tvTaxiOrderNumber.text = "${incomeData.taxiNum}单"
        tvTaxiSumCash.text = "${String.format(incomeData.taxiFlow!!)}元"
    }

}
