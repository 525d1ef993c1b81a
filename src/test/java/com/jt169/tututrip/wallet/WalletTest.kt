/*
 * Exercises the wallet screens under Robolectric against the server from Env.connect, covering
 * balance and withdrawal, adding a bank card through its three-screen flow, and income totals over
 * a picked date range. signedIn seeds a driver and any completed fares on the server and writes
 * the same identity into preferences. Screens opened directly therefore see a signed-in driver
 * whose balance is the sum of those fares. Results are checked on both sides: screen text and
 * toasts, and the server's recorded withdrawals, cards and balance. Helpers lay out RecyclerViews
 * by hand and feed the date picker's wheels through their change listener.
 */
package com.jt169.tututrip.wallet

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.jt169.tututrip.Env
import com.jt169.tututrip.R
import com.jt169.tututrip.idle
import com.jt169.tututrip.next
import com.jt169.tututrip.texts
import com.jt169.tututrip.toast
import com.jt169.tututrip.ui.mine.AddBankCardActivity
import com.jt169.tututrip.ui.mine.BalanceTakeOutActivity
import com.jt169.tututrip.ui.mine.IncomeDetailActivity
import com.jt169.tututrip.ui.mine.WalletActivity
import com.jt169.tututrip.ui.mine.WalletBankCardActivity
import com.jt169.tututrip.ui.mine.WriteBankCardInfoActivity
import com.jt169.tututrip.ui.mine.WriteBankCardVerifyPhoneActivity
import com.jt169.tututrip.waitFor
import com.xuan.base.utils.PreferenceHelper
import com.zhouyou.http.EasyHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Wallet balance and withdrawal, bank cards, income by date range. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val server = Env.connect()

    /** A driver signed in as the login screen leaves one: id, name and password stored. */
    private fun signedIn(vararg fares: String): String {
        val phone = Env.phone()
        val userId = server.seedDriver(phone, "pass123")
        // Each fare becomes a completed order, so signedIn("100.00", "30.50") leaves a balance of
        // 130.50.
        fares.forEach { server.seedCompletedOrder(phone, it) }
        val prefs = PreferenceHelper.getInstance("tutuTripSPName")
        prefs.put("phoneNumber", phone); prefs.put("password", "pass123")
        prefs.put("userId", userId); prefs.put("userName", "张师傅")
        return phone
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    /** Mine menu -> wallet (balance from the server) -> withdrawal screen. */
    private fun openTakeOut(balance: String): Pair<ActivityController<WalletActivity>, Activity> {
        val ctl = Robolectric.buildActivity(WalletActivity::class.java).setup()
        // The balance arrives from the server asynchronously, so the label is polled until it
        // reads the expected amount.
        waitFor { text(ctl.get(), R.id.tvWalletBalance) == balance }
        tap(ctl.get(), R.id.tvWalletTakeOut)
        val takeOut = next(ctl.get())
        assertTrue(takeOut is BalanceTakeOutActivity)
        assertEquals(balance, text(takeOut, R.id.tv_current_balance))
        // The wallet's controller is returned as well so a test can pause and resume it later.
        return ctl to takeOut
    }

    /** Waits for the list's rows and lays them out. */
    private fun RecyclerView.lay() {
        waitFor { adapter != null }
        // A fixed 1080 px exact square gives the list a size, so it creates and binds its visible
        // rows. Without this, getChildAt(0) would find no row.
        val spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        measure(spec, spec)
        layout(0, 0, 1080, 1080)
    }

    @Test
    fun balanceAndWithdrawal() {
        val phone = signedIn("100.00", "30.50")
        server.driver(phone)!!.bankCards.add(mapOf("bankCardNo" to "6222020012341234", "bankCardName" to "工商银行", "bankType" to "储蓄卡"))
        val (wallet, takeOut) = openTakeOut("130.50")
        tap(takeOut, R.id.tv_bank_card_number)
        val cards = next(takeOut)
        assertTrue(cards is WalletBankCardActivity)
        // Clicking the first row picks that card, closes the list and shows the bank name with the
        // last four digits.
        cards.findViewById<RecyclerView>(R.id.rvWalletBankCard).apply { lay() }.getChildAt(0).performClick()
        assertTrue(cards.isFinishing)
        assertEquals("工商银行(1234)", text(takeOut, R.id.tv_bank_card_number))

        type(takeOut, R.id.et_take_out_balance, "30.5")
        tap(takeOut, R.id.btn_take_out_cash)
        waitFor { toast() == "提现申请成功" }
        // Withdrawing 30.5 of 130.50 leaves 100.00 on screen and on the server, and the server
        // records the request once.
        assertEquals("100.00", text(takeOut, R.id.tv_current_balance))
        assertEquals(listOf(BigDecimal("30.5")), server.driver(phone)!!.withdrawals)
        assertEquals(BigDecimal("100.00"), server.balance(phone))
        // a withdrawal that cannot reach the server is reported
        ShadowToast.reset()
        // Port 1 on loopback refuses connections, so the request fails and the error toast
        // appears. Env.connect is called again before the wallet reloads.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/")
        tap(takeOut, R.id.btn_take_out_cash)
        waitFor { toast() == "服务器错误" }
        Env.connect()

        // After pause and resume, the wallet is expected to show the reduced balance again.
        wallet.pause().resume() // back on the wallet screen
        waitFor { text(wallet.get(), R.id.tvWalletBalance) == "100.00" }
    }

    @Test
    fun withdrawalAmountRules() {
        val phone = signedIn("130.50")
        val takeOut = openTakeOut("130.50").second
        // Each pair is an input and the toast it must produce. The cases are empty, more than two
        // decimals, over the balance, zero, one cent over, and the exact balance. The exact
        // balance passes every amount rule and stops only at the missing card.
        for ((amount, tip) in listOf("" to "请输入提现金额", "1.234" to "金额不正确", "200" to "提现金额超出余额",
                "0.00" to "提现金额不能为0", "130.51" to "提现金额超出余额", "130.50" to "请选择银行卡")) {
            ShadowToast.reset()
            type(takeOut, R.id.et_take_out_balance, amount)
            tap(takeOut, R.id.btn_take_out_cash)
            idle()
            // The amount serves as the assertion message so a failure names its input.
            assertEquals(amount, tip, toast())
        }
        tap(takeOut, R.id.tv_take_out_all_cash)
        assertEquals("130.50", text(takeOut, R.id.et_take_out_balance))
        // The withdraw-all link copies the whole balance into the field, and none of the cases
        // reached the server.
        assertTrue(server.driver(phone)!!.withdrawals.isEmpty())
    }

    @Test
    fun addBankCard() {
        val phone = signedIn()
        val list = Robolectric.buildActivity(WalletBankCardActivity::class.java).setup().get()
        // The empty placeholder confirms that the list loaded with no cards before one is added.
        waitFor { list.findViewById<View>(R.id.flaytWalletBankCardEmpty).visibility == View.VISIBLE }
        tap(list, R.id.btnTopToolbarRight1)
        val add = next(list)
        assertTrue(add is AddBankCardActivity)
        // The number is typed with spaces, and the next screen shows it without them, together
        // with the bank and card type looked up from it.
        type(add, R.id.etAddBankCardNo, "6228 4800 1234 5678")
        tap(add, R.id.btnAddBankCardNext)
        val info = next(add)
        assertTrue(info is WriteBankCardInfoActivity)
        assertTrue(texts(info).containsAll(listOf("农业银行 储蓄卡", "6228480012345678")))
        type(info, R.id.etWriteBankCardPhone, "13812345678")
        tap(info, R.id.btnWriteBankCardNext)
        val verify = next(info)
        assertTrue(verify is WriteBankCardVerifyPhoneActivity)
        tap(verify, R.id.btnVerifyPhoneCode)
        waitFor { toast() == "已发送验证码至您的手机" }
        // The code is read from the server's record of the SMS sent to that phone number.
        type(verify, R.id.etVerifyPhoneCode, server.smsCode("13812345678")!!)
        tap(verify, R.id.btnVerifyPhoneBind)
        val back = next(verify)
        assertTrue(back is WalletBankCardActivity)
        val rv = back.findViewById<RecyclerView>(R.id.rvWalletBankCard).also { it.lay() }
        // Back on the card list, the new card is masked to its last four digits, and the server
        // keeps the unspaced number as the only card.
        assertEquals(listOf("农业银行", "储蓄卡", "**** **** **** 5678"), texts(rv))
        assertEquals("6228480012345678", server.driver(phone)!!.bankCards.single()["bankCardNo"])
    }

    @Test
    fun bankLookupRules() {
        signedIn()
        val add = Robolectric.buildActivity(AddBankCardActivity::class.java).setup().get()
        // The empty, unsupported-prefix and too-short numbers each give their toast and start no
        // screen.
        for ((cardNo, tip) in listOf("" to "银行卡号有误", "6011000012345678" to "不支持的银行卡类型", "62220200123" to "银行卡号有误")) {
            ShadowToast.reset()
            type(add, R.id.etAddBankCardNo, cardNo)
            tap(add, R.id.btnAddBankCardNext)
            waitFor { toast() != null }
            assertEquals(cardNo, tip, toast())
            assertNull(shadowOf(add).nextStartedActivity)
        }
    }

    /** Picks [month]/[day] of 2025 on the date label's picker and taps 完成. */
    private fun pick(screen: Activity, label: Int, month: Int, day: Int) {
        tap(screen, label)
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val wheels = ArrayList<NumberPicker>()
        fun walk(v: View) {
            // The depth-first walk collects NumberPickers in view order, which the zip below takes
            // to be year, month, day.
            if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        for ((wheel, value) in wheels.zip(listOf(2025, month, day))) {
            // Only the listener is told of the new value, and the wheel itself is not scrolled.
            shadowOf(wheel).onValueChangeListener.onValueChange(wheel, wheel.value, value)
        }
        root.findViewById<View>(R.id.tv_finish).performClick()
        idle()
    }

    private fun incomeScreen(): Activity {
        val phone = signedIn()
        // The three March orders, one each for services 1, 2 and 3, total 49.50. The April order
        // lies outside every range used, and all four together make the 148.50 balance.
        server.seedCompletedOrder(phone, "10.00", 1, "2025-03-01 09:00:00")
        server.seedCompletedOrder(phone, "25.50", 2, "2025-03-08 10:00:00")
        server.seedCompletedOrder(phone, "14.00", 3, "2025-03-20 11:00:00")
        server.seedCompletedOrder(phone, "99.00", 1, "2025-04-01 12:00:00")
        return Robolectric.buildActivity(IncomeDetailActivity::class.java).setup().get()
    }

    private fun sum(screen: Activity) = text(screen, R.id.tv_sum_cash)

    @Test
    fun incomeByDateRange() {
        val screen = incomeScreen()
        pick(screen, R.id.tv_start_time, 3, 1)
        pick(screen, R.id.tv_end_time, 3, 31)
        // The whole of March sums 10.00 + 25.50 + 14.00 = 49.50, and each service row counts one
        // order.
        waitFor { sum(screen) == "￥：49.50元" }
        val ids = listOf(R.id.tv_start_time, R.id.tv_end_time, R.id.tv_current_income_cash, R.id.tv_real_time_balance,
                R.id.tv_express_order_number, R.id.tv_express_sum_cash, R.id.tv_intercity_order_number,
                R.id.tv_intercity_sum_cash, R.id.tv_taxi_order_number, R.id.tv_taxi_sum_cash)
        assertEquals(listOf("2025年03月01日", "2025年03月31日", "总收入：49.50元", "余额：148.50元",
                "1单", "10.00元", "1单", "25.50元", "1单", "14.00元"), ids.map { text(screen, it) })
    }

    @Test
    fun incomeRangeOrder() {
        val screen = incomeScreen()
        pick(screen, R.id.tv_start_time, 3, 5)
        pick(screen, R.id.tv_end_time, 3, 10)
        // Only the 8 March order falls between 5 and 10 March.
        waitFor { sum(screen) == "￥：25.50元" }
        // an end before the start is refused; the shown range stays and keeps counting
        pick(screen, R.id.tv_end_time, 3, 1)
        assertEquals("结束时间不能早于开始时间", toast())
        assertEquals("2025年03月10日", text(screen, R.id.tv_end_time))
        pick(screen, R.id.tv_start_time, 3, 1)
        waitFor { sum(screen) != "￥：25.50元" }
        // Moving the start to 1 March adds the 10.00 order, giving 35.50.
        assertEquals("2025年03月01日 ￥：35.50元", text(screen, R.id.tv_start_time) + " " + sum(screen))
        // a start after the end likewise
        pick(screen, R.id.tv_start_time, 3, 15)
        assertEquals("开始时间不能晚于结束时间", toast())
        assertEquals("2025年03月01日", text(screen, R.id.tv_start_time))
        pick(screen, R.id.tv_end_time, 3, 25)
        waitFor { sum(screen) != "￥：35.50元" }
        // Extending the end to 25 March adds the 14.00 order, giving 49.50.
        assertEquals("2025年03月25日 ￥：49.50元", text(screen, R.id.tv_end_time) + " " + sum(screen))
    }
}
