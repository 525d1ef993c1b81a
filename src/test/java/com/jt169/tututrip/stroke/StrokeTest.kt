/*
 * Runs the driver's order lifecycle end to end under Robolectric against the server from
 * Env.connect, with location and navigation positions fed by hand through
 * AMapLocationClient.feedLocation and AMapNavi.feedPosition. Each test signs a driver in through
 * the launcher and has the server dispatch an order. It then taps through the offer, map, cancel,
 * arrival and taxi payment screens, checking both screen text and the order status the server
 * records. As the assertions use them, status 4 means accepted, 7 on board, 8 awaiting payment or
 * arrived, 9 completed and 10 cancelled. The AMap statics are cleared before and after every test
 * so positions and running clients do not carry over. Private fields of StrokeMapActivity are read
 * by reflection to wait on its trace buffer and billed distance.
 */
package com.jt169.tututrip.stroke

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapCalcRouteResult
import com.jt169.tututrip.Env
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.OtherPrice
import com.jt169.tututrip.idle
import com.jt169.tututrip.mvp.presenter.StrokeMapPresenter
import com.jt169.tututrip.next
import com.jt169.tututrip.texts
import com.jt169.tututrip.toast
import com.jt169.tututrip.ui.main.activity.MainActivity
import com.jt169.tututrip.ui.start.activity.LaunchActivity
import com.jt169.tututrip.ui.stroke.activity.StrokeArriveActivity
import com.jt169.tututrip.ui.stroke.activity.StrokeCancelActivity
import com.jt169.tututrip.ui.stroke.activity.StrokeMapActivity
import com.jt169.tututrip.ui.stroke.activity.StrokeNewActivity
import com.jt169.tututrip.ui.stroke.activity.StrokeTaxiArriveActivity
import com.jt169.tututrip.waitFor
import com.timmy.tdialog.TDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** New order, trip on the map, cancel, rating, taxi arrival. */
@RunWith(RobolectricTestRunner::class)
class StrokeTest {
    /**
     * Shared by every test in this class, and its order and driver records are what the assertions
     * inspect.
     */
    private val server = Env.connect()
    private val app = RuntimeEnvironment.getApplication()

    /** The AMap device side is static: start each test from scratch. */
    @Before @After
    fun reset() {
        // Opens a declared field to reflection, and the get(null) and set(null, ...) calls below
        // rely on these members being static.
        fun static(cls: Class<*>, name: String) = cls.getDeclaredField(name).apply { isAccessible = true }
        (static(AMapLocationClient::class.java, "started").get(null) as MutableList<*>).clear()
        static(AMapLocationClient::class.java, "lastLocation").set(null, null)
        static(AMapNavi::class.java, "instance").set(null, null)
        static(AMapNavi::class.java, "position").set(null, null)
    }

    /** A driver signed in before, started from the launcher (auto-login sends the push client id). */
    private fun signIn(prepare: (String) -> Unit = {}): Pair<String, Activity> {
        val phone = Env.signedIn()
        // prepare runs after the driver exists and before the launcher opens, so orders seeded
        // there are already on the server when the main screen starts.
        prepare(phone)
        val main = next(Robolectric.buildActivity(LaunchActivity::class.java).setup().get())
        assertTrue(main is MainActivity)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return phone to main
    }

    /** The pushed offer, accepted: the map screen. */
    private fun accept(main: Activity): StrokeMapActivity {
        val offer = next(main) as StrokeNewActivity
        tap(offer, R.id.btnStrokeNewAccept)
        return next(offer) as StrokeMapActivity
    }

    private fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    private fun dialogTap(a: Activity, id: Int): List<String> {
        idle()
        // The last TDialog fragment is the one just opened. Its texts are captured before the tap
        // because the click may dismiss it.
        val dialog = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<TDialog>().last()
        val shown = texts(dialog.view!!)
        dialog.view!!.findViewById<View>(id).performClick()
        idle()
        return shown
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)?.visibility == View.VISIBLE

    private fun rate(bar: View, stars: Float) {
        // A star is the bar's height or a fifth of its width, whichever is smaller, so a 60x400
        // bar gives size 60.
        val size = minOf(bar.height.toFloat(), bar.width / 5f)
        assertTrue(size > 0)
        val t = SystemClock.uptimeMillis()
        // A single down event lands a quarter star before the wanted edge. For 3.5 stars and size
        // 60 it touches x = 195, inside the left half (180 to 210) of the fourth star.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (stars - 0.25f) * size, size / 2, 0))
    }

    /** First fix far south of the pickup: the panel appears and navigation to the pickup starts. */
    private fun firstFix(map: StrokeMapActivity, lat: Double = S_LAT) {
        // S_LAT lies 0.0074 degrees south of P_LAT, about 820 m at 111 m per 0.001 degree, which
        // agrees with the 824 m route checked later.
        AMapLocationClient.feedLocation(lat, LNG, "昆明市官渡区")
        waitFor { map.findViewById<TextView>(R.id.btnStrokeMapNavi)?.text == "导航中" }
    }

    @Test
    fun dispatchedOrderIsDrivenToACompletedRatedOrder() {
        val (phone, main) = signIn()
        val orderId = server.dispatchOrder(phone, destination = "翠湖公园", desLat = D_LAT, desLng = LNG)
        val offer = next(main)
        assertTrue(texts(offer).containsAll(listOf("快车", "昆明火车站", "翠湖公园")))
        tap(offer, R.id.btnStrokeNewAccept)
        val map = next(offer) as StrokeMapActivity
        // Accepting moves the order to status 4, and the offer screen closes behind the map.
        assertEquals(4, server.order(orderId)!!.status)
        assertTrue(offer.isFinishing)

        firstFix(map)
        assertTrue(texts(map).containsAll(listOf("目的地：翠湖公园", "全程824米，约2分钟", "请在5分钟内到达上车点")))
        // 0.002 degrees of latitude is 0.002 × 111 km, about 222 m.
        AMapNavi.feedPosition(P_LAT - 0.002, LNG) // 222 m before the pickup: arrived
        waitFor { !shown(map, R.id.rlaytStrokeMapTip) }
        tap(map, R.id.btnStrokeMapDepart) // no confirmation once at the pickup
        // Departing moves the order to status 7 and shows the arrive button.
        waitFor { server.order(orderId)!!.status == 7 && shown(map, R.id.btnStrokeMapArrive) }
        // dataPoints is the map screen's pending trace buffer. It must be empty before the
        // distance loop so the counting below starts from nothing.
        val buffer = StrokeMapActivity::class.java.getDeclaredField("dataPoints").apply { isAccessible = true }.get(map) as List<*>
        waitFor { buffer.isEmpty() }

        // ~10 m steps: every third fix is a trace point, three points span 60 m and are uploaded;
        // the third upload flushes 180 m into the billed distance
        val billed = StrokeMapActivity::class.java.getDeclaredField("totalDistance").apply { isAccessible = true }
        var lat = P_LAT
        // Each step adds 0.00009 degrees, about 10 m, and waits until the buffer holds fewer than
        // three points before the next position. The loop ends once totalDistance is non-zero and
        // fails if it passes 0.005 degrees, about 555 m.
        while (billed.getDouble(map) == 0.0) {
            assertTrue(lat < P_LAT + 0.005)
            lat += 0.00009
            AMapNavi.feedPosition(lat, LNG)
            waitFor { buffer.size < 3 }
        }
        waitFor { text(map, R.id.tvStrokeMapStrokeInfo).contains("当前价格") }
        assertEquals("已行驶180米，当前价格8.0元", text(map, R.id.tvStrokeMapStrokeInfo))
        // The server's stored distance must agree with the 180 m shown, within 1 m.
        assertEquals(180.0, server.order(orderId)!!.distance, 1.0)

        AMapNavi.feedPosition(D_LAT, LNG)
        idle()
        tap(map, R.id.btnStrokeMapArrive) // arrived: price, arrive, other fees, complete without asking
        val arrive = next(map) as StrokeArriveActivity
        assertTrue(map.isFinishing)
        // Completion sets status 9 and stores the price with two decimals.
        with(server.order(orderId)!!) {
            assertEquals(9, status)
            assertEquals("8.00", price.toPlainString())
        }
        assertEquals("8.0元", text(arrive, R.id.tvStrokeArrivePrice))

        rate(arrive.findViewById(R.id.srbarStrokeArriveRide), 3f)
        rate(arrive.findViewById(R.id.srbarStrokeArrivePay), 3.5f)
        assertEquals("一般", text(arrive, R.id.tvStrokeArriveRide))
        tap(arrive, R.id.btnStrokeArriveContinue) // (5 + 3 + 3.5) / 3 = 3.83, sent truncated
        waitFor { arrive.isFinishing }
        assertEquals("3", server.order(orderId)!!.score)
    }

    @Test
    fun orderIsCancelledFromTheMap() {
        val (phone, main) = signIn()
        val orderId = server.dispatchOrder(phone)
        val map = accept(main)
        firstFix(map)
        tap(map, R.id.btnStrokeMapCancel)
        val cancel = next(map)
        assertTrue(texts(cancel).containsAll(listOf(orderId, "昆明火车站", "昆明长水机场")))
        tap(cancel, R.id.btnStrokeCancelConfirm)
        waitFor { cancel.isFinishing }
        assertEquals("订单取消成功！", toast())
        // Cancelling sets status 10 and also closes the map screen behind the cancel screen.
        assertEquals(10, server.order(orderId)!!.status)
        assertTrue(map.isFinishing)
    }

    @Test
    fun taxiOrderIsPaidOnline() {
        val (phone, main) = signIn()
        // serviceType 3 is offered under the taxi label.
        val orderId = server.dispatchOrder(phone, serviceType = 3, desLat = D_LAT, desLng = LNG)
        val offer = next(main)
        assertTrue(texts(offer).contains("出租车"))
        tap(offer, R.id.btnStrokeNewAccept)
        val map = next(offer) as StrokeMapActivity
        // Starting at the pickup itself means the position fed next counts as arrived straight
        // away.
        firstFix(map, P_LAT)
        AMapNavi.feedPosition(P_LAT, LNG)
        waitFor { !shown(map, R.id.rlaytStrokeMapTip) }
        tap(map, R.id.btnStrokeMapDepart)
        waitFor { server.order(orderId)!!.status == 7 && shown(map, R.id.btnStrokeMapArrive) }
        AMapNavi.feedPosition(D_LAT, LNG)
        idle()
        tap(map, R.id.btnStrokeMapArrive)
        val pay = next(map)
        assertTrue(pay is StrokeTaxiArriveActivity && map.isFinishing)
        assertTrue(texts(pay).containsAll(listOf("线上支付", "线下支付")))
        pay.findViewById<EditText>(R.id.etStrokeTaxiOnlinePrice).setText("35.5")
        tap(pay, R.id.btnStrokeTaxiOnlineConfirm)
        waitFor { pay.isFinishing }
        assertEquals("已发起收款，请等待乘客支付", toast())
        with(server.order(orderId)!!) {
            // Requesting online payment sets status 8 and stores the typed 35.5 as 35.50.
            assertEquals(8, status)
            assertEquals("35.50", price.toPlainString())
        }
    }

    /** A refused offer, departing before the pickup, calling and texting the passenger. */
    @Test
    fun offerDepartCallAndSmsRules() {
        val (phone, main) = signIn()
        // The order is marked cancelled before the offer is accepted, so accepting fails, the
        // offer closes with a toast and no new screen starts.
        server.order(server.dispatchOrder(phone))!!.status = 10 // the passenger cancelled meanwhile
        val offer = next(main)
        tap(offer, R.id.btnStrokeNewAccept)
        waitFor { offer.isFinishing }
        assertEquals("接单失败，订单已被接走或已取消", toast())
        assertNull(shadowOf(app).nextStartedActivity)

        val orderId = server.dispatchOrder(phone)
        val map = accept(main)
        firstFix(map)
        tap(map, R.id.btnStrokeMapDepart)
        // Far from the pickup, departing asks for confirmation, and cancelling that dialog leaves
        // the order at status 4.
        assertTrue(dialogTap(map, R.id.btnDialogStrokeArriveWayCancel).contains("尚未到达上车点，确认乘客已上车？"))
        assertEquals(4, server.order(orderId)!!.status)
        tap(map, R.id.btnStrokeMapDepart)
        dialogTap(map, R.id.btnDialogStrokeArriveWayConfirm)
        waitFor { server.order(orderId)!!.status == 7 && shown(map, R.id.btnStrokeMapArrive) }

        tap(map, R.id.btnStrokeMapPhone)
        dialogTap(map, R.id.btnDialogStrokeCallPhoneConfirm) // no call permission: it is asked for
        assertEquals("com.github.dfqin.grantor.PermissionActivity", shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS)
        tap(map, R.id.btnStrokeMapPhone)
        dialogTap(map, R.id.btnDialogStrokeCallPhoneConfirm)
        // With permission granted, the call goes straight to the passenger's number from the
        // order.
        shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_CALL to "tel:13900000000", it.action to it.dataString) }
        tap(map, R.id.tvStrokeMapSms)
        shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO to "smsto:13900000000", it.action to it.dataString) }
    }

    /** The arrive chain: confirmation when not there, service type 1 vs taxi, refusals; the taxi screens. */
    @Test
    fun arriveChainBranches() {
        // Set inside signIn's prepare block, which runs before the launcher opens.
        var fast = ""
        // orders already on board, resumed by the main screen
        val (phone, main) = signIn {
            // Status 7 makes this an order already on board, so the main screen resumes it
            // directly into the map.
            fast = server.dispatchOrder(it).also { id -> server.order(id)!!.status = 7 }
        }
        val map = next(main) as StrokeMapActivity
        firstFix(map)
        assertTrue(shown(map, R.id.btnStrokeMapArrive))
        server.order(fast)!!.status = 10 // cancelled meanwhile: the price step is refused, loading ends
        tap(map, R.id.btnStrokeMapArrive)
        dialogTap(map, R.id.btnDialogStrokeArriveConfirm)
        waitFor { !shown(map, R.id.flaytBaseLoading) }
        map.showLoading() // the fee step refused (an order the server does not know): loading ends
        // A presenter is built by hand and attached to the live map so the refusal's callback
        // reaches that screen. The call is made directly because no single button sends only this
        // request.
        StrokeMapPresenter().apply { attachView(map) }.calculationOtherPrice(OtherPrice(server.driver(phone)!!.userId, "0", 0.0, 0.0, 0.0))
        waitFor { !shown(map, R.id.flaytBaseLoading) }
        assertFalse(map.isFinishing)
        server.order(fast)!!.status = 8 // already arrived elsewhere: the arrive step is refused
        tap(map, R.id.btnStrokeMapArrive)
        assertTrue(dialogTap(map, R.id.btnDialogStrokeArriveConfirm).contains("确认已到达目的地？"))
        // The refused arrive step closes the map without starting another screen and leaves the
        // status at 8.
        waitFor { map.isFinishing }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(8, server.order(fast)!!.status)

        // serviceType 2 also leads to the taxi payment screen, unlike the serviceType 1 order
        // above.
        val taxi = server.dispatchOrder(phone, serviceType = 2).also { id -> server.order(id)!!.status = 7 }
        // A new MainActivity is built so the on-board taxi order is resumed into its own map
        // screen.
        val main2 = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val taxiMap = next(main2) as StrokeMapActivity
        firstFix(taxiMap)
        tap(taxiMap, R.id.btnStrokeMapArrive)
        dialogTap(taxiMap, R.id.btnDialogStrokeArriveConfirm)
        val pay = next(taxiMap)
        assertTrue(pay is StrokeTaxiArriveActivity && taxiMap.isFinishing)
        tap(pay, R.id.btnStrokeTaxiOnlineConfirm)
        // An empty fare is rejected on the device with a toast.
        assertEquals("请输入车费", toast())
        server.order(taxi)!!.status = 10
        pay.findViewById<EditText>(R.id.etStrokeTaxiOnlinePrice).setText("20")
        tap(pay, R.id.btnStrokeTaxiOnlineConfirm)
        val end = System.currentTimeMillis() + 300 // the refusal changes nothing to wait for
        waitFor { System.currentTimeMillis() > end }
        // The refused request leaves the payment screen open.
        assertFalse(pay.isFinishing)
        server.order(taxi)!!.status = 7
        // With the order back at status 7, offline completion succeeds and sets status 9.
        tap(pay, R.id.btnStrokeTaxiOfflineComplete)
        waitFor { pay.isFinishing }
        assertEquals("订单已完成", toast())
        assertEquals(9, server.order(taxi)!!.status)
    }

    /** Later fixes keep the planned route, a failed route is planned again from the car, leaving releases the location client. */
    @Test
    fun mapPlansOnceRetriesFromTheCarAndReleasesLocation() {
        val (phone, main) = signIn()
        server.dispatchOrder(phone)
        val offer = next(main)
        tap(offer, R.id.btnStrokeNewAccept)
        var intent: Intent? = null
        // The map is built from the started intent by hand, instead of being taken from next, so
        // its controller can later pause, stop and destroy it.
        waitFor { intent = shadowOf(offer).nextStartedActivity; intent != null }
        val screen = Robolectric.buildActivity(StrokeMapActivity::class.java, intent).setup()
        val map = screen.get()
        firstFix(map)
        AMapNavi.feedPosition(S_LAT + 0.001, LNG) // the car moved 111 m; the next location fix plans nothing anew
        idle()
        AMapLocationClient.feedLocation(S_LAT + 0.001, LNG, "昆明市官渡区")
        idle()
        // The route text still shows the first plan.
        assertEquals("全程824米，约2分钟", text(map, R.id.tvStrokeMapStrokeInfo))
        map.onCalculateRouteFailure(AMapCalcRouteResult(1, "no route")) // the navigator reports a failed plan
        idle()
        // After the failure the route is planned from the car's current position, 0.001 degrees
        // nearer. That shortens 824 m to 712 m, a drop of 112 m, about 0.001 × 111 km.
        assertEquals("全程712米，约2分钟", text(map, R.id.tvStrokeMapStrokeInfo))
        screen.pause().stop().destroy()
        // Destroying the screen must take its client out of the started list, which reset emptied
        // beforehand.
        assertTrue((AMapLocationClient::class.java.getDeclaredField("started").apply { isAccessible = true }.get(null) as List<*>).isEmpty())
    }

    /**
     * All points share LNG, so every distance follows from latitude alone at about 111 m per 0.001
     * degree.
     */
    companion object {
        const val LNG = 102.7220
        const val P_LAT = 25.0174 // the stand-in's pickup
        const val S_LAT = 25.0100
        /**
         * 0.01 degrees north of the pickup, about 1.1 km.
         */
        const val D_LAT = 25.0274
    }
}
