/*
 * Robolectric tests that drive real screens against a seeded server. Each test seeds a driver with
 * password 123456, signs in through LoginActivity and opens a screen from the main menu. The
 * private helpers do what Robolectric leaves to the test: tapRow lays out the list dialog by hand
 * so its rows exist, pick sets and submits the wheel picker dialog, input runs a field through
 * InputActivity and returns its result, and answerPicker plays the camera or gallery app. Request
 * failures are produced by pointing EasyHttp at a local port with no server.
 */
package com.jt169.tututrip

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.jt169.tututrip.adapter.OrderDetailsAdapter
import com.jt169.tututrip.bean.Input
import com.jt169.tututrip.ui.common.InputActivity
import com.jt169.tututrip.ui.join.activity.JoinInfoActivity
import com.jt169.tututrip.ui.join.activity.JoinModelSettingActivity
import com.jt169.tututrip.ui.login.LoginActivity
import com.jt169.tututrip.ui.order.activity.OrderDetailActivity
import com.timmy.tdialog.list.TListDialog
import com.zhouyou.http.EasyHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.text.SimpleDateFormat
import java.util.Date

/** Order history, join application with its input screen and photo picker, order-mode tabs. */
@RunWith(RobolectricTestRunner::class)
class JoinOrderTest {

    /** Signs the seeded driver in on the password tab and returns the main screen. */
    private fun signIn(phone: String): Activity {
        // setup runs the activity through create, start and resume. The phone arrives as the
        // phoneNumber extra, and the typed password must match the seeded one.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("phoneNumber", phone)).setup().get()
        idle()
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        login.findViewById<View>(R.id.btn_login_verify).performClick()
        return next(login)
    }

    private fun open(main: Activity, menuId: Int): Activity {
        main.findViewById<View>(menuId).performClick()
        return next(main)
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** Taps a row of the bottom list dialog now showing. */
    private fun tapRow(a: FragmentActivity, row: Int) {
        idle()
        // The dialog is found by the TListDialog class name used as its tag, and its root view is
        // the list.
        val list = (a.supportFragmentManager.findFragmentByTag(TListDialog::class.java.name) as DialogFragment).view as RecyclerView
        // Without a measure and layout the list has no children, so
        // findViewHolderForAdapterPosition would return null; a height of up to 4000 leaves room
        // for the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 480, list.measuredHeight)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
    }

    /** Sets the picker dialog now showing to [value] (if given) and confirms it. */
    private fun pick(value: Int? = null) {
        // Waiting for pickerview_submit picks out the wheel picker rather than any other dialog
        // that is showing.
        waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.pickerview_submit) != null } == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Only the first wheel is set. With no value, the picker's starting value is confirmed,
        // which the date steps show is today.
        if (value != null) (dialog.window!!.decorView.findViewsOfType(NumberPicker::class.java)[0]).value = value
        dialog.findViewById<View>(R.id.pickerview_submit).performClick()
        idle()
    }

    /**
     * Depth-first collection that includes the receiver itself.
     */
    private fun <T : View> View.findViewsOfType(type: Class<T>): List<T> {
        val out = ArrayList<T>()
        fun walk(v: View) {
            if (type.isInstance(v)) out.add(type.cast(v))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return out
    }

    /** Opens the input screen by tapping [row], types [text], confirms and hands the result back. */
    private fun input(join: Activity, row: Int, text: String) {
        join.v<View>(row).performClick()
        val screen = next(join)
        // single fails the test unless exactly one EditText is visible on the input screen.
        screen.window.decorView.findViewsOfType(EditText::class.java).single { it.visibility == View.VISIBLE }.setText(text)
        screen.v<View>(R.id.btnTopToolbarRight1).performClick()
        // Robolectric does not route setResult back by itself; this hands the input screen's
        // result code and intent to the calling screen.
        shadowOf(join).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Answers the camera/gallery intent the picker started, the photo being [uri]. */
    private fun answerPicker(join: Activity, camera: Boolean) {
        idle()
        // Takes the next activity started for a result and checks that it is the camera capture or
        // the gallery GET_CONTENT request.
        val started = shadowOf(join).nextStartedActivityForResult.intent
        assertEquals(if (camera) MediaStore.ACTION_IMAGE_CAPTURE else Intent.ACTION_GET_CONTENT, started.action)
        // For the camera, the photo goes to the EXTRA_OUTPUT URI the app chose; for the gallery, a
        // fixed content URI is returned as data.
        val uri = if (camera) started.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!! else Uri.parse("content://media/external/images/media/7")
        // Gives the URI a readable three-byte stream so opening it succeeds.
        shadowOf(join.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(byteArrayOf(1, 2, 3)) }
        // The camera reply carries an empty intent because the photo is already at EXTRA_OUTPUT.
        shadowOf(join).receiveResult(started, Activity.RESULT_OK, if (camera) Intent() else Intent().setData(uri))
    }

    @Test
    fun orderHistoryPagesAndRefreshes() {
        val server = Env.connect()
        val phone = Env.phone()
        server.seedDriver(phone, "123456")
        // 31 orders priced 10.00 to 40.00 fill two pages of 15 and leave one for a third page. The
        // list runs from 40.0 down to 10.0, so 40.0 is on page 1 and 10.0 comes last.
        repeat(31) { server.seedCompletedOrder(phone, "${10 + it}.00") }
        val history = open(signIn(phone), R.id.tvMineOrder) as OrderDetailActivity
        val list = history.v<RecyclerView>(R.id.rvOrderDetail)
        val adapter = list.adapter as OrderDetailsAdapter
        waitFor { adapter.data.size == 15 }
        assertTrue(texts(history).contains(history.getString(R.string.order_price, 40.0)))
        // scrolling to the end loads page 2 (a full 15: paging stays open), then page 3 (one: the end)
        fun toEnd() {
            list.scrollToPosition(adapter.itemCount - 1)
            idle()
        }
        // page 2 fails (no server): tapping the footer asks for page 2 again
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/")
        waitFor { toEnd(); texts(history).contains(history.getString(R.string.quickadapter_load_failed)) }
        Env.connect()
        // Position 15, right after the first 15 rows, is the failed-load footer.
        list.findViewHolderForAdapterPosition(15)!!.itemView.performClick()
        waitFor { toEnd(); texts(history).contains(history.getString(R.string.quickadapter_load_end)) }
        assertEquals(31, adapter.data.size)
        assertEquals(10.0, adapter.data[30].price, 0.0)
        // a pull from the top reloads the first page, the newest order first
        server.seedCompletedOrder(phone, "99.00")
        // the pull gesture's end (a view animation Robolectric does not end) hands over to the screen's refresh listener
        val srl = history.v<SwipeRefreshLayout>(R.id.srlaytOrderDetail)
        fun pull() {
            // Turning the spinner on first lets the test see it turned off once the request ends.
            srl.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl)
                    as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        // a failed pull (no server) stops the spinner
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/")
        pull()
        waitFor { !srl.isRefreshing }
        Env.connect()
        pull()
        // A reload replaces the 31 rows with a fresh first page of 15, headed by the newly seeded
        // 99.00 order.
        waitFor { adapter.data.size == 15 && adapter.data[0].price == 99.0 && !srl.isRefreshing }
        toEnd()
        // One scroll to the end now loads page 2, giving 30 rows.
        waitFor { adapter.data.size == 30 }
    }

    @Test
    fun joinApplicationWithInputsDatesAndPhotos() {
        val server = Env.connect()
        val phone = Env.phone()
        server.seedDriver(phone, "123456", state = 1, name = "")
        val join = open(signIn(phone), R.id.tvMineJoinInfo) as JoinInfoActivity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        join.v<View>(R.id.llaytJoinInfoCity).performClick()
        // The city chosen here is sent as the address code checked at the end.
        pick(1)
        assertEquals("曲靖市", join.v<TextView>(R.id.tvJoinInfoCity).text.toString())
        input(join, R.id.llaytJoinInfoDriverName, "李四")
        input(join, R.id.llaytJoinInfoDriverId, "11010519491231002X")
        join.v<View>(R.id.llaytJoinInfoFirstGetDate).performClick()
        pick()
        // Date pickers confirmed without a change give today, written as yyyy-MM-dd.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(today, join.v<TextView>(R.id.tvJoinInfoFirstGetDate).text.toString())
        join.v<View>(R.id.llaytJoinInfoHaveCar).performClick()
        // Choosing this option shows the driving-licence section, and the choice is the
        // joinWithCar value checked at the end.
        tapRow(join, 1)
        assertEquals(View.VISIBLE, join.v<View>(R.id.llaytJoinInfoDriving).visibility)
        join.v<View>(R.id.llaytJoinInfoPhoto).performClick()
        // Row 0 of the photo sheet leads to the camera and row 1 to the gallery, as answerPicker's
        // action check confirms.
        tapRow(join, 0)
        answerPicker(join, camera = true)
        waitFor { join.v<TextView>(R.id.tvJoinInfoPhoto).text == join.getString(R.string.text_uploaded) }
        join.v<View>(R.id.btnJoinInfoCarId).performClick()
        // The prefix picked here is joined in front of the typed A8888 to form vehicleNo.
        tapRow(join, 2)
        input(join, R.id.llaytJoinInfoCarId, "A8888")
        input(join, R.id.llaytJoinInfoCarSeats, "5")
        input(join, R.id.llaytJoinInfoCarOwner, "李四")
        join.v<View>(R.id.llaytJoinInfoCarCertifyDate).performClick()
        pick()
        input(join, R.id.llaytJoinInfoCarVehicleRice, "12.5")
        input(join, R.id.llaytJoinInfoCarVehicleWheel, "2700")
        join.v<View>(R.id.llaytJoinInfoDrivingPhoto).performClick()
        tapRow(join, 1)
        answerPicker(join, camera = false)
        waitFor { join.v<TextView>(R.id.tvJoinInfoDrivingPhoto).text == join.getString(R.string.text_uploaded) }
        join.v<View>(R.id.btnJoinInfoCommit).performClick()
        waitFor { join.isFinishing }
        assertEquals(join.getString(R.string.join_info_tip_uploaded), toast())
        val d = server.driver(phone)!!
        // Every field reaches the server as typed or picked, and the driver's state moves from 1
        // to 3.
        assertEquals(listOf(3, "530300", "李四", "11010519491231002X", today, "1", "沪A8888", "5", "李四", today, "12.5", "2700"),
                listOf(d.state, d.address, d.driverName, d.idNo, d.getDriverLicenseDate, d.joinWithCar, d.vehicleNo, d.seats,
                        d.ownerName, d.certifyDateA, d.vehiclePriceWithTax, d.vehicleWheelBase))
        // Photo names are built from the user id with _driver and _driving suffixes.
        assertEquals(listOf("${d.userId}_driver.jpg", "${d.userId}_driving.jpg"), listOf(d.driverLicensePhoto, d.drivingLicensePhoto))
    }

    /** An upload the server refuses (a city it no longer serves), corrected and sent again, carries the correction. */
    @Test
    fun refusedJoinApplicationIsSentAgainWithTheCorrection() {
        val server = Env.connect()
        val phone = Env.phone()
        server.seedDriver(phone, "123456", state = 1, name = "李四")
        // This stored application is what the first commit sends, address 530500 included.
        server.driver(phone)!!.apply { address = "530500"; idNo = "11010519491231002X"; getDriverLicenseDate = "2010-01-01"; joinWithCar = "2" }
        val join = open(signIn(phone), R.id.tvMineJoinInfo) as JoinInfoActivity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        join.v<View>(R.id.llaytJoinInfoPhoto).performClick()
        tapRow(join, 0)
        answerPicker(join, camera = true)
        waitFor { join.v<TextView>(R.id.tvJoinInfoPhoto).text == join.getString(R.string.text_uploaded) }
        join.v<View>(R.id.btnJoinInfoCommit).performClick()
        // The refusal shows as this toast, and the screen stays open for the correction.
        waitFor { toast() == "请选择城市" }
        join.v<View>(R.id.llaytJoinInfoCity).performClick()
        pick(1)
        join.v<View>(R.id.btnJoinInfoCommit).performClick()
        waitFor { join.isFinishing }
        assertEquals(listOf(3, "530300"), listOf(server.driver(phone)!!.state, server.driver(phone)!!.address))
    }

    @Test
    fun orderModeTabsSwitchPages() {
        val server = Env.connect()
        val phone = Env.phone()
        server.seedDriver(phone, "123456")
        val screen = open(signIn(phone), R.id.tvMineJoinModel) as JoinModelSettingActivity
        val tabs = screen.v<SegmentTabLayout>(R.id.segmlJoinModelSetting)
        val pager = screen.v<ViewPager>(R.id.vpJoinModelSettingContent)
        assertEquals(screen.resources.getStringArray(R.array.join_model_setting_tab_texts).toList(), texts(tabs))
        // FragmentPagerAdapter gives only the current page a true user-visible hint, so this reads
        // the texts of the page on screen.
        fun page() = texts(screen.supportFragmentManager.fragments.first { it.userVisibleHint && it.view != null }.view!!)
        assertEquals(listOf(screen.getString(R.string.scr_join_model_realtime)), page())
        // Clicking a tab moves the pager, and setting the pager below moves the tab, so the two
        // stay linked in both directions.
        tabs.getChildAt(2).performClick()
        idle()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(screen.getString(R.string.scr_join_model_all)), page())
        pager.currentItem = 1
        idle()
        assertEquals(1, tabs.currentTab)
        assertEquals(listOf(screen.getString(R.string.scr_join_model_reserve)), page())
    }

    /** The ID card input (type 1): empty and wrong check digit are refused, a valid number (x too) is handed back. */
    @Test
    fun idCardInputChecksTheCheckDigit() {
        val app = RuntimeEnvironment.getApplication()
        // The screen is started directly with an Input for the ID field, with no sign-in needed.
        val intent = Intent(app, InputActivity::class.java).putExtra("inputContent", Input(app.getString(R.string.join_info_driver_id), 1))
        val screen = Robolectric.buildActivity(InputActivity::class.java, intent).setup().get()
        val field = screen.v<EditText>(R.id.etInputId)
        fun confirm(text: String): String? {
            field.setText(text)
            screen.v<View>(R.id.btnTopToolbarRight1).performClick()
            return toast()
        }
        // Empty input gets its own message before any format check.
        assertEquals(app.getString(R.string.join_info_tip_id_unfill), confirm(""))
        // Seventeen valid digits with the wrong check character: the weighted sum of the first 17
        // digits is 167, and 167 mod 11 is 2, which calls for X, not 1.
        assertEquals(app.getString(R.string.text_tip_id18_error), confirm("110105194912310021"))
        // Only 17 characters, so the length check refuses it.
        assertEquals(app.getString(R.string.text_tip_id18_error), confirm("11010519491231002"))
        assertTrue(!screen.isFinishing)
        // A lowercase x is accepted and handed back as typed, not upper-cased.
        confirm("11010519491231002x")
        assertTrue(screen.isFinishing)
        assertEquals("11010519491231002x", shadowOf(screen).resultIntent.getStringExtra("inputResult"))
    }
}
