/*
 * Checks the driver's main screen and the mine menu screens against Env's server. Each test first
 * signs in a new driver with signedIn, which seeds the server and fills the preferences. The
 * screen is then reached through the launcher, by building MainActivity directly, or through a
 * menu entry via open. Results are judged both on screen and in server state (duty flag, stored
 * password, feedbacks), with waitFor covering the time until replies arrive.
 */
package com.jt169.tututrip.main

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.jt169.tututrip.Env
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.StrokeMap
import com.jt169.tututrip.next
import com.jt169.tututrip.texts
import com.jt169.tututrip.toast
import com.jt169.tututrip.ui.join.activity.JoinInfoActivity
import com.jt169.tututrip.ui.join.activity.JoinModelSettingActivity
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.ui.mine.*
import com.jt169.tututrip.ui.order.activity.OrderDetailActivity
import com.jt169.tututrip.ui.start.activity.LaunchActivity
import com.jt169.tututrip.ui.stroke.activity.StrokeMapActivity
import com.jt169.tututrip.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Duty and window-init state, mine, password, feedback, contact us. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    /**
     * Points the app at Env's server before any activity in the test is built.
     */
    private val server = Env.connect()

    /**
     * Each call seeds a new driver with a fresh phone and overwrites the saved sign-in, so a later
     * call in the same test replaces the earlier driver.
     */
    private fun signedIn(state: Int = 5) = Env.signedIn(state)

    /**
     * Builds the launcher and returns the first screen it starts.
     */
    private fun launch(): Activity = next(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())

    private fun main(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Clicks a menu entry on main and builds the screen that click starts.
     */
    private fun open(main: Activity, entry: Int): Activity {
        main.findViewById<View>(entry).performClick()
        return next(main)
    }

    @Test
    fun startOpensMainJoinOrTrip() {
        signedIn()
        assertTrue(launch() is MainActivity)
        signedIn(state = 3)
        assertTrue(launch() is JoinInfoActivity)
        val phone = signedIn()
        // The order is dispatched to this driver and its status set to 4 on the server; launch()
        // gives the first screen, and next() the one that screen starts, which must carry the
        // order id in its StrokeMap extra.
        val orderId = server.dispatchOrder(phone)
        server.order(orderId)!!.status = 4
        val map = next(launch())
        assertTrue(map is StrokeMapActivity)
        assertEquals(orderId, map.intent.getParcelableExtra<StrokeMap>("strokeMap")!!.orderId)
    }

    @Test
    fun dutyOnAndOff() {
        val phone = signedIn()
        val main = launch()
        val duty = main.findViewById<Button>(R.id.btnMainDuty)
        duty.performClick()
        // Both the server flag and the button label change only after replies arrive, so each
        // click is awaited.
        waitFor { server.driver(phone)!!.onDuty && duty.text == main.getString(R.string.scr_main_off_duty) }
        duty.performClick()
        waitFor { !server.driver(phone)!!.onDuty && duty.text == main.getString(R.string.scr_main_on_duty) }
    }

    @Test
    fun dutyRefusedForUnapprovedDriver() {
        val phone = signedIn(state = 3)
        val main = main()
        val duty = main.findViewById<Button>(R.id.btnMainDuty)
        val loading = main.findViewById<View>(R.id.flaytBaseLoading)
        duty.performClick()
        // Checked right after the click with no idling: the loading overlay shows at once, then
        // hides when the reply arrives, leaving the driver off duty and the label unchanged.
        assertEquals(View.VISIBLE, loading.visibility)
        waitFor { loading.visibility == View.GONE }
        assertFalse(server.driver(phone)!!.onDuty)
        assertEquals(main.getString(R.string.scr_main_on_duty), duty.text)
    }

    @Test
    fun mineShowsInfoStatisticsAndMenu() {
        val phone = signedIn()
        server.seedCompletedOrder(phone, "25.50")
        server.seedCompletedOrder(phone, "10.00")
        val main = main()
        // Two completed orders of 25.50 and 10.00 must show as a count of 2 and a total of 35.5,
        // next to the other fixed strings.
        waitFor { texts(main).containsAll(listOf("张师傅", phone, "云A12345", "5.0", "2", "35.5")) }
        val menu = listOf(R.id.tvMineOrder to OrderDetailActivity::class.java, R.id.tvMineIncome to IncomeDetailActivity::class.java,
                R.id.tvMineWallet to WalletActivity::class.java, R.id.tvMineJoinInfo to JoinInfoActivity::class.java,
                R.id.tvMineJoinModel to JoinModelSettingActivity::class.java,
                R.id.tvMineModifyPassword to SettingModifyPasswordActivity::class.java,
                R.id.tvMineGesture to GesturePasswordActivity::class.java, R.id.tvMineDoingInfo to DoingInfoActivity::class.java,
                R.id.tvMineInvitation to InvitationJoinActivity::class.java, R.id.tvMineFeedBack to FeedBackActivity::class.java,
                R.id.tvMineContactUs to ConntactUsActivity::class.java, R.id.tvMineAboutUs to AboutUsActivity::class.java)
        // nextStartedActivity consumes the intent it returns, so each check sees only its own
        // click's intent; targets are compared by class name and never built.
        for ((entry, screen) in menu) {
            main.findViewById<View>(entry).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun changePassword() {
        val phone = signedIn()
        val screen = open(main(), R.id.tvMineModifyPassword)
        assertEquals(phone, screen.findViewById<EditText>(R.id.etPwdPhone).text.toString())
        // submitted before any code was sent: the server refuses the typed code
        screen.findViewById<EditText>(R.id.etPwdVerifyCode).setText("123456")
        screen.findViewById<EditText>(R.id.etPwdPassword).setText("newpass9")
        screen.findViewById<EditText>(R.id.etPwdRepeatPassword).setText("newpass9")
        screen.findViewById<View>(R.id.btnPwdSubmit).performClick()
        waitFor { toast() == screen.getString(R.string.login_verify_code_out_date) }
        // A code is then requested and the server's code typed; the passwords are entered again
        // before the second submit.
        screen.findViewById<View>(R.id.btnPwdVerifyCode).performClick()
        waitFor { toast() == screen.getString(R.string.login_verify_code_send) }
        screen.findViewById<EditText>(R.id.etPwdVerifyCode).setText(server.smsCode(phone))
        screen.findViewById<EditText>(R.id.etPwdPassword).setText("newpass9")
        screen.findViewById<EditText>(R.id.etPwdRepeatPassword).setText("newpass9")
        screen.findViewById<View>(R.id.btnPwdSubmit).performClick()
        waitFor { screen.isFinishing }
        assertEquals(screen.getString(R.string.login_pwd_modify_success), toast())
        assertEquals("newpass9", server.driver(phone)!!.password)
    }

    @Test
    fun feedBack() {
        signedIn()
        val screen = open(main(), R.id.tvMineFeedBack)
        screen.findViewById<EditText>(R.id.etFeedBack).setText("导航语音太小")
        screen.findViewById<View>(R.id.btnFeedBackSubmit).performClick()
        // Success finishes the screen, shows the success toast and adds the text to the server's
        // feedbacks.
        waitFor { screen.isFinishing }
        assertEquals(screen.getString(R.string.scr_feed_back_success), toast())
        assertTrue(server.feedbacks.contains("导航语音太小"))
    }

    @Test
    fun contactUs() {
        signedIn()
        val screen = open(main(), R.id.tvMineContactUs)
        // The contact details appear only after they load, hence waitFor.
        waitFor { texts(screen).containsAll(listOf("0871-12345678", "云南省昆明市五华区", "www.tututrip.example", "tututrip")) }
    }
}
