/*
 * Runs a driver's trip screen on top of AMap navigation. It reads a StrokeMap from the launching
 * intent, configures the shared AMapNavi and a location client, and plans a route once the first
 * location fix arrives. It plans to the departure point before pickup and to the destination after
 * it. Route results start navigation and are reported through the presenter's pathChanged.
 * Navigation updates feed arrival checks and a sampled GPS trace that is uploaded and turned into
 * a running billable distance. Presenter callbacks and button clicks move the screen through its
 * phases, and the isPassengerOnBoard flag decides which target point every route, upload and check
 * uses.
 */
package com.jt169.tututrip.ui.stroke.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType
import com.amap.api.navi.enums.SoundQuality
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.autonavi.tbt.TrafficFacilityInfo
import com.github.dfqin.grantor.PermissionsUtil
import com.jt169.tututrip.R
import com.jt169.tututrip.bean.OrderPrice
import com.jt169.tututrip.bean.OrderStatusReq
import com.jt169.tututrip.bean.PathGrab
import com.jt169.tututrip.bean.PathPoint
import com.jt169.tututrip.bean.StrokeMap
import com.jt169.tututrip.mvp.contracts.IStrokeContracts
import com.jt169.tututrip.mvp.presenter.StrokeMapPresenter
import com.jt169.tututrip.utils.AppLifecycleManager
import com.jt169.tututrip.utils.LoginInfoHolder
import com.jt169.tututrip.utils.PriceFormatter
import com.jt169.tututrip.utils.SpeechHelper
import com.timmy.tdialog.TDialog
import com.timmy.tdialog.listener.OnViewClickListener
import com.xuan.base.mvp.view.BaseActivity
import com.xuan.base.utils.ContextHolder
import com.xuan.base.utils.DistanceUtils
import com.xuan.base.utils.LogUtils
import com.xuan.base.utils.SystemUtils
import com.xuan.base.utils.ToastHelper
import java.math.BigDecimal

/**
 * One instance serves as the MVP view, the AMap navigation listener and the click listener, so
 * presenter callbacks, navigation callbacks and button handlers all read and write the same fields
 * below.
 */
class StrokeMapActivity : BaseActivity<IStrokeContracts.IStrokeMapView, StrokeMapPresenter>(), AMapNaviListener, IStrokeContracts.IStrokeMapView {

    /**
     * Static holder through which other screens can reach the running map screen.
     */
    companion object {
        /**
         * This is set only when the cancel screen is opened, so the getter returns null until
         * then, and cleared when the screen is destroyed.
         */
        private var pStrokeMapActivity: StrokeMapActivity? = null

        /**
         * Returns the static reference, which is null whenever the cancel screen has not been
         * opened from this instance.
         */
        fun getPStrokeMapActivity(): StrokeMapActivity? {
            return pStrokeMapActivity
        }
    }

    /**
     * Makes sure the spoken arrival announcement in arriveDestination plays only on its first
     * call.
     */
    private var isFirstArrival = true
    /**
     * Set by arriveWaypoint. The depart button sends the depart request directly when this is true
     * and shows a confirmation dialog otherwise.
     */
    private var isWaypointArrived = false
    /**
     * Phase flag. False targets startPointList (pickup) and true targets endPointList
     * (destination) for route planning, arrival checks and trace uploads, and only when true is
     * driven distance added for pricing.
     */
    private var isPassengerOnBoard = false
    /**
     * Set by arriveDestination. When true, the arrive button skips its confirmation dialog.
     */
    private var isDestinationArrived = false
    /**
     * Lets the location listener plan a route on the first fix only. Later fixes just refresh
     * currentAddress.
     */
    private var needInitLocation = true
    /**
     * Billable distance: the server-reported distances from getOrderTripPriceSuc plus every
     * flushed distanceToRecord. It is sent rounded to six decimals in OrderPrice.
     */
    private var totalDistance = 0.0
    /**
     * Holds trace distance gathered with the passenger on board until it reaches 150, then it is
     * moved into totalDistance.
     */
    private var distanceToRecord = 0.0
    private lateinit var strokeMap: StrokeMap
    private lateinit var locationClient: AMapLocationClient
    private lateinit var locationOption: AMapLocationClientOption
    /**
     * Captured when the activity object is built and passed to the cancel screen as the trip's
     * start time.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Fetched with the application context when the object is built. The listener is removed and
     * the instance destroyed in onDestroy.
     */
    private val aMapNavi = AMapNavi.getInstance(ContextHolder.getContext())
    /**
     * Holds exactly one point, the order's departure point. Code throughout reads index 0.
     */
    private val startPointList = ArrayList<NaviLatLng>()
    /**
     * Holds exactly one point, the order's destination.
     */
    private val endPointList = ArrayList<NaviLatLng>()
    /**
     * Current origin for routing and uploads. onLocationChange replaces it with one point on every
     * navigation location, so index 0 is the latest position.
     */
    private val routePointList = ArrayList<NaviLatLng>()
    /**
     * Trace points sampled since the last successful path upload. pathChangedSuccess empties it,
     * so the distance and time span are always measured from its first entry.
     */
    private val dataPoints = ArrayList<PathPoint>()
    private val loginInfo = LoginInfoHolder.getLoginResult()
    /**
     * Builds and shows a new dialog on each call. On confirm, serviceType 1 requests the final
     * price (last argument true) and any other type opens the taxi arrival screen. Both buttons
     * dismiss the dialog.
     */
    private val arriveConfirmDialog: () -> TDialog = {
        TDialog.Builder(supportFragmentManager)
                .setLayoutRes(R.layout.dialog_stroke_arrive)
                .setScreenWidthAspect(this@StrokeMapActivity, 0.7f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .addOnClickListener(R.id.btnDialogStrokeArriveCancel, R.id.btnDialogStrokeArriveConfirm)
                .setOnViewClickListener(OnViewClickListener { _, view, dialog ->
                    if (view.id == R.id.btnDialogStrokeArriveConfirm) {
                        if (strokeMap.serviceType == 1) {
                            // Uses the address from the latest location fix. The periodic pricing
                            // in onLocationChange passes the login address and false instead.
                            pPresenter!!.calculationOrderPrice(
                                    OrderPrice(
                                            loginInfo.detail!!.userId,
                                            strokeMap.orderId,
                                            totalDistance.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                                    ), strokeMap.desPoint!!.longitude.toString(),
                                    strokeMap.desPoint!!.latitude.toString(), currentAddress, true)
                        } else {
                            // Passes the user id and order id to the taxi arrival screen under
                            // these keys.
                            Bundle()
                                    .apply {
                                        putString("taxiUserId", loginInfo.detail!!.userId)
                                        putString("taxiOrderId", strokeMap.orderId)
                                    }
                                    .let {
                                        Intent().setClass(this@StrokeMapActivity, StrokeTaxiArriveActivity::class.java)
                                                .putExtras(it)
                                                .run(this@StrokeMapActivity::startActivity)
                                    }
                            // Closes the map screen so the driver cannot navigate back into a
                            // finished trip.
                            finish()
                        }
                    }
                    dialog.dismiss()
                })
                .create()
                .show()
    }
    /**
     * Confirmation shown when the depart button is pressed before the waypoint was detected.
     * Confirm sends the same depart request as the button's direct path.
     */
    private val arriveWayConfirmDialog: () -> TDialog = {
        TDialog.Builder(supportFragmentManager)
                .setLayoutRes(R.layout.dialog_stroke_arrive_way)
                .setScreenWidthAspect(this@StrokeMapActivity, 0.7f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .addOnClickListener(R.id.btnDialogStrokeArriveWayCancel, R.id.btnDialogStrokeArriveWayConfirm)
                .setOnViewClickListener(OnViewClickListener { _, view, dialog ->
                    if (view.id == R.id.btnDialogStrokeArriveWayConfirm) {
                        // The depart request reports the order's departure point coordinates, not
                        // the current position, together with the latest fix's address.
                        pPresenter!!.departOrderStatus(OrderStatusReq(
                                strokeMap.orderId, AppLifecycleManager.getUserId(), "depart",
                                strokeMap.depPoint!!.longitude.toString(), strokeMap.depPoint!!.latitude.toString(), currentAddress, "1",
                                null, null, null
                        ))
                    }
                    dialog.dismiss()
                })
                .create()
                .show()
    }
    private val traceList = ArrayList<AMapNaviLocation>()
    private var currentAddress = ""

    /**
     * The AMapNaviListener callbacks this screen has no use for are left as empty bodies.
     */
    override fun hideLaneInfo() {
    }

    override fun hideModeCross() {
    }

    /**
     * Runs the waypoint check before pickup and the destination check after it, each delegated to
     * the presenter. A null info throws because of the non-null assertion.
     */
    override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {
        if (!isPassengerOnBoard) {
            pPresenter!!.calculateIsArriveWaypoint(naviinfo!!)
        } else {
            pPresenter!!.calculateIsArriveDestination(naviinfo!!)
        }
    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {
    }

    override fun onServiceAreaUpdate(areaInfos: Array<out AMapServiceAreaInfo>?) {
    }

    override fun hideCross() {
    }

    override fun showCross(aMapNaviCross: AMapNaviCross?) {
    }

    override fun showModeCross(modeCross: AMapModelCross?) {
    }

    override fun OnUpdateTrafficFacility(info: TrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {
    }

    override fun onNaviInfoUpdated(aMapNaviInfo: AMapNaviInfo?) {
    }

    override fun OnUpdateTrafficFacility(infos: Array<out AMapNaviTrafficFacilityInfo>?) {

    }

    override fun updateCameraInfo(infos: Array<out AMapNaviCameraInfo>?) {

    }

    override fun onPlayRing(type: Int) {

    }

    override fun updateIntervalCameraInfo(cameraInfo: AMapNaviCameraInfo?, nextCameraInfo: AMapNaviCameraInfo?, code: Int) {

    }

    override fun onNaviRouteNotify(routeNotifyData: AMapNaviRouteNotifyData?) {

    }

    override fun onEndEmulatorNavi() {

    }

    override fun onGpsOpenStatus(enabled: Boolean) {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {

    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {

    }

    override fun showLaneInfo(infos: Array<out AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {

    }

    override fun onCalculateRouteFailure(errorCode: Int) {

    }

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {

    }

    override fun onTrafficStatusUpdate() {

    }

    /**
     * Needs a "strokeMap" parcelable extra whose departure and destination points are non-null.
     * Without extras, strokeMap and locationClient stay uninitialized.
     */
    override fun initBasicData() {
        if (intent != null && intent.extras != null) {
            strokeMap = intent!!.extras!!.getParcelable("strokeMap")
            startPointList.add(strokeMap.depPoint!!)
            endPointList.add(strokeMap.desPoint!!)
            aMapNavi.apply {
                setUseInnerVoice(true)
                // Emulator speed only affects emulated navigation runs.
                setEmulatorNaviSpeed(90)
                setSoundQuality(SoundQuality.High_Quality)
                setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.PICKUP)
                // Registers this activity for navigation callbacks. onDestroy removes it again.
                addAMapNaviListener(this@StrokeMapActivity)
            }
            // The client is only created and configured here. startLocation waits until location
            // permission and location services are confirmed.
            initLocationClient()
        }
    }

    /**
     * Location permission is requested only after navigation initialised. onHaveLocationPermission
     * and onHaveNoLocationPermission are the view methods for the two outcomes.
     */
    override fun onInitNaviSuccess() {
        pPresenter!!.requestLocationPermission(this@StrokeMapActivity,
                PermissionsUtil.TipInfo(getString(R.string.text_permissions_notice),
                        getString(R.string.text_permissions_location),
                        getString(R.string.text_permissions_refused),
                        getString(R.string.text_permissions_open)))
    }

    override fun onHaveLocationPermission() {
        // With location services switched off, a dialog offers the system settings screen.
        // Cancelling shows a toast and leaves location stopped.
        if (SystemUtils.isLocationEnabled(ContextHolder.getContext())) {
            locationClient.startLocation()
        } else {
            TDialog.Builder(supportFragmentManager)
                    .setLayoutRes(R.layout.dialog_open_location_service)
                    .setScreenWidthAspect(this, 0.7f)
                    .setGravity(Gravity.CENTER)
                    .setDimAmount(0.6f)
                    .addOnClickListener(R.id.btnDialogStrokeMapOpenLocationCancel, R.id.btnDialogStrokeMapOpenLocationNow)
                    .setOnViewClickListener(OnViewClickListener { _, view, dialog ->
                        if (view.id == R.id.btnDialogStrokeMapOpenLocationNow) {
                            // Request code 887 is matched in onActivityResult, which checks the
                            // location setting again when the driver returns.
                            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 887)
                        } else {
                            ToastHelper.show("定位服务未开启！")
                        }
                        dialog.dismiss()
                    })
                    .create()
                    .show()
        }
    }

    override fun onHaveNoLocationPermission() {
        ToastHelper.show(R.string.text_permissions_location)
    }

    /**
     * Ignores results with a non-zero error code. On success it shows the route's total length and
     * time, reports the route to the presenter, then starts navigation.
     */
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult?) {
        if (aMapCalcRouteResult!!.errorCode == 0) {
            aMapNavi.naviPath.let {
                findViewById<TextView>(R.id.tvStrokeMapStrokeInfo).text = String.format(
                        getString(R.string.stroke_map_total),
                        PriceFormatter.getDistanceFormat(it.allLength),
                        PriceFormatter.getTimeFormat(it.allTime))
            }
            if (isPassengerOnBoard) {
                // After pickup the reported path runs from the current position to the
                // destination, with type "2" and an empty point list.
                pPresenter!!.pathChanged(PathGrab(strokeMap.orderId, strokeMap.phone, 4, "2",
                        "${routePointList[0].longitude},${routePointList[0].latitude}",
                        "${endPointList[0].longitude},${endPointList[0].latitude}", "2", 10, ArrayList()))
            } else {
                // Picks the minutes inserted into the tip text. For example, a route of 240 (below
                // 300) shows 5 and a route of 400 shows 10.
                if (aMapNavi.naviPath.allTime < 300) {
                    findViewById<TextView>(R.id.tvStrokeMapTip1).text = SpannableString(String.format(getString(R.string.stroke_map_tip1), 5))
                            .also {
                                // Colours character offsets 2 to 4 of the formatted tip, so the
                                // resource text must format to at least five characters.
                                it.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                } else {
                    findViewById<TextView>(R.id.tvStrokeMapTip1).text = SpannableString(String.format(getString(R.string.stroke_map_tip1), 10))
                            .also {
                                it.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                }
                pPresenter!!.pathChanged(PathGrab(strokeMap.orderId, strokeMap.phone, 4, "2",
                        "${routePointList[0].longitude},${routePointList[0].latitude}",
                        "${startPointList[0].longitude},${startPointList[0].latitude}",
                        "2", 10, ArrayList()))
            }
            // Navigation begins only after a successful calculation, so onStartNavi follows this
            // call rather than the route request.
            aMapNavi.startNavi(1)
        }
    }

    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult?) {
        LogUtils.log(javaClass.simpleName, aMapCalcRouteResult!!.errorDetail)
        // On failure with the passenger on board the route is planned again from the departure
        // point instead of the current position. Before pickup it is planned again from the current
        // position to the departure point.
        if (isPassengerOnBoard) {
            // This also replaces the origin used by later uploads until the next navigation
            // location overwrites routePointList.
            routePointList.clear()
            routePointList.addAll(startPointList)
            aMapNavi.calculateDriveRoute(routePointList, endPointList, null, pPresenter!!.strategyFlag(aMapNavi))
        } else {
            aMapNavi.calculateDriveRoute(routePointList, startPointList, null, pPresenter!!.strategyFlag(aMapNavi))
        }
    }

    /**
     * Reports the path from the current position to the destination in the same form
     * onCalculateRouteSuccess uses after pickup.
     */
    override fun arriveOrderSuccess() {
        pPresenter!!.pathChanged(PathGrab(strokeMap.orderId, strokeMap.phone, 4, "2",
                "${routePointList[0].longitude},${routePointList[0].latitude}",
                "${endPointList[0].longitude},${endPointList[0].latitude}", "2", 10, ArrayList()))
    }

    /**
     * Disables the navigate button while navigation runs. Nothing in this screen enables it again.
     */
    override fun onStartNavi(type: Int) {
        findViewById<Button>(R.id.btnStrokeMapNavi).apply {
            isEnabled = false
            text = "导航中"
        }
    }

    /**
     * Acts only when jump is 1. It takes the phase from orderStatus (7 means on board) and fetches
     * the distance already travelled, which arrives in getOrderTripPriceSuc.
     */
    override fun refreshNewData() {
        if (strokeMap.jump == 1) {
            isPassengerOnBoard = strokeMap.orderStatus == 7
            pPresenter!!.getOrderTripPrice(strokeMap.orderId!!)
        }
    }

    /**
     * Adds rather than assigns, so every call grows totalDistance. Two calls with 800 each add
     * 1600.
     */
    override fun getOrderTripPriceSuc(distance: Double) {
        totalDistance += distance
    }

    /**
     * Only serviceType 1 shows a fare. The distance is truncated to an Int before formatting, so
     * 1532.9 is shown as 1532.
     */
    override fun calculationOrderPriceSuccess(price: Double) {
        if (strokeMap.serviceType == 1) {
            findViewById<TextView>(R.id.tvStrokeMapStrokeInfo).text = String.format(
                    getString(R.string.stroke_map_price),
                    PriceFormatter.getDistanceFormat(totalDistance.toInt()),
                    price.toString())
        }
    }

    /**
     * Passes the order id and final price to the arrival screen, then closes this one.
     */
    override fun completeOrderSuc(price: Double) {
        Bundle().apply {
            putString("arriveOrderId", strokeMap.orderId)
            putDouble("arriveOrderPrice", price)
        }.let {
            Intent().setClass(this@StrokeMapActivity, StrokeArriveActivity::class.java)
                    .putExtras(it)
                    .run(this@StrokeMapActivity::startActivity)
        }
        finish()
    }

    /**
     * Switches the panels to the departed layout with only the arrive button, and reports the path
     * from the current position to the departure point. The phase flag itself changes in
     * receivedPassenger.
     */
    override fun departOrderSuccess() {
        findViewById<RelativeLayout>(R.id.rlaytStrokeMapNavi).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlaytStrokeMapTip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llaytStrokeMapTop1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llaytStrokeMapBtm).visibility = View.GONE
        findViewById<Button>(R.id.btnStrokeMapDepart).visibility = View.GONE
        findViewById<Button>(R.id.btnStrokeMapArrive).visibility = View.VISIBLE
        pPresenter!!.pathChanged(PathGrab(strokeMap.orderId, strokeMap.phone, 4, "2",
                "${routePointList[0].longitude},${routePointList[0].latitude}",
                "${startPointList[0].longitude},${startPointList[0].latitude}", "2", 10, ArrayList()))
    }

    /**
     * Starts the next upload window from an empty trace, so its distance and duration are measured
     * from a fresh first point.
     */
    override fun pathChangedSuccess() {
        dataPoints.clear()
    }

    /**
     * Records the waypoint arrival and shows the bottom panel with the depart button.
     */
    override fun arriveWaypoint() {
        isWaypointArrived = true
        findViewById<RelativeLayout>(R.id.rlaytStrokeMapNavi).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlaytStrokeMapTip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llaytStrokeMapBtm).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnStrokeMapDepart).visibility = View.VISIBLE
    }

    /**
     * Enters the on-board phase. It stops the running navigation, swaps the end marker to the
     * destination icon, and plans a new route from the current position to the destination. Its
     * success restarts navigation.
     */
    override fun receivedPassenger() {
        isPassengerOnBoard = true
        // The arrive button is wired here because the inflate listener only wires it for orders
        // that already have status 7.
        findViewById<Button>(R.id.btnStrokeMapArrive).setOnClickListener(this@StrokeMapActivity)
        findViewById<RelativeLayout>(R.id.rlaytStrokeMapNavi).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlaytStrokeMapTip).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llaytStrokeMapTop1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llaytStrokeMapBtm).visibility = View.GONE
        findViewById<Button>(R.id.btnStrokeMapDepart).visibility = View.GONE
        findViewById<Button>(R.id.btnStrokeMapArrive).visibility = View.VISIBLE
        aMapNavi.stopNavi()
        findViewById<AMapNaviView>(R.id.amapnvStrokeMap).viewOptions.apply {
            setEndPointBitmap((ContextCompat.getDrawable(this@StrokeMapActivity, R.mipmap.icon_stroke_map_end_point) as BitmapDrawable).bitmap)
        }.let {
            // The options object is assigned back so the view picks up the changed end marker.
            findViewById<AMapNaviView>(R.id.amapnvStrokeMap).viewOptions = it
        }
        aMapNavi.calculateDriveRoute(routePointList, endPointList, null, pPresenter!!.strategyFlag(aMapNavi))
    }

    /**
     * Announces the cancelled or expired order aloud and closes the screen.
     */
    override fun orderInvalidOrCanceled() {
        SpeechHelper.speak("此订单已被取消或已失效")
        finish()
    }

    /**
     * Stops navigation speech on every call. The listener set only on the first call restarts that
     * speech once the announcement finishes.
     */
    override fun arriveDestination() {
        isDestinationArrived = true
        aMapNavi.stopSpeak()
        if (isFirstArrival) {
            isFirstArrival = false
            // Resume the navigation voice once the announcement has been spoken
            SpeechHelper.setOnSpeakListener(object : SpeechHelper.OnSpeakListener {
                override fun onSpeakFinished() {
                    aMapNavi.startSpeak()
                }
            })
            SpeechHelper.speak("已到达目的地附近，请提醒乘客带好随身物品下车！")
        }
    }

    override fun onArrivedWayPoint(arrivePoint: Int) {

    }

    override fun onGetNavigationText(naviText: String?) {
    }

    override fun onArriveDestination() {}

    override fun onGetNavigationText(type: Int, naviText: String?) {
    }

    /**
     * Each navigation location replaces routePointList with the current position. Only every third
     * call samples a point into dataPoints, and sampling starts uploads once more than two points
     * exist.
     */
    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {
        routePointList.clear()
        routePointList.add(NaviLatLng(aMapNaviLocation.coord.latitude, aMapNaviLocation.coord.longitude))
        traceList.add(aMapNaviLocation)
        // Only every third location is recorded as a trace point
        if (traceList.size == 3) {
            traceList.clear()
            val curLng = aMapNaviLocation.coord.longitude
                    .toString()
                    .toBigDecimal()
                    .setScale(6, BigDecimal.ROUND_HALF_UP)
                    .toDouble()
            val curLat = aMapNaviLocation.coord.latitude
                    .toString()
                    .toBigDecimal()
                    .setScale(6, BigDecimal.ROUND_HALF_UP)
                    .toDouble()
            val curSpeed = aMapNaviLocation.speed.toDouble()
            val curBearing = aMapNaviLocation.bearing
            val curTime = aMapNaviLocation.time
            // Location time is in milliseconds and is stored in seconds. For example,
            // 1700000045000 becomes 1700000045, so the span sent below is in seconds.
            dataPoints.add(PathPoint(curLng, curLat, curSpeed, curBearing, curTime / 1000))
            if (dataPoints.size > 2) {
                // Straight-line distance between the oldest and newest sampled point, not the sum
                // of the steps between them.
                val distanceFromPoints = DistanceUtils.getDistanceFromPoints(
                        dataPoints[0].x,
                        dataPoints[0].y,
                        dataPoints[dataPoints.size - 1].x,
                        dataPoints[dataPoints.size - 1].y)
                // The reported end point follows the phase: destination after pickup, departure
                // point before it.
                val endLng = if (isPassengerOnBoard)
                    endPointList[0].longitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                else
                    startPointList[0].longitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                val endLat = if (isPassengerOnBoard)
                    endPointList[0].latitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                else
                    startPointList[0].latitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                // A first-to-last distance of 50 to 100 uploads the full trace with type "1".
                // Otherwise, more than 35 points send only the endpoints with type "2". For
                // example, 120 m over 20 points uploads nothing and the trace keeps growing.
                when {
                    (distanceFromPoints in 50.0..100.0) -> {
                        if (isPassengerOnBoard) {
                            distanceToRecord += distanceFromPoints
                        }
                        // The second number is 7 with the passenger on board and 4 before pickup.
                        // The duration is newest tm minus oldest tm, for example 1045 - 1000 = 45.
                        pPresenter!!.pathChanged(PathGrab(strokeMap.orderId, strokeMap.phone,
                                4 + (if (isPassengerOnBoard) 3 else 0),
                                "1",
                                "${routePointList[0].longitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP)},${routePointList[0].latitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP)}",
                                "${endLng.toString()},${endLat}",
                                "1",
                                (dataPoints[dataPoints.size - 1].tm - dataPoints[0].tm).toInt(),
                                dataPoints)
                        )
                    }
                    (dataPoints.size > 35) -> {
                        if (isPassengerOnBoard) {
                            distanceToRecord += distanceFromPoints
                        }
                        pPresenter!!.pathChanged(PathGrab(strokeMap.orderId, strokeMap.phone,
                                4 + (if (isPassengerOnBoard) 3 else 0),
                                "1",
                                "${routePointList[routePointList.size - 1].longitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP)},${routePointList[routePointList.size - 1].latitude.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP)}",
                                "${endLng.toString()},${endLat}",
                                "2",
                                (dataPoints[dataPoints.size - 1].tm - dataPoints[0].tm).toInt(),
                                ArrayList<PathPoint>())
                        )
                    }
                }
                // Pricing fires once at least 150 has gathered. For example, uploads of 60, 55 and
                // 70 reach 185, which moves into totalDistance and triggers a non-final price
                // request.
                if (isPassengerOnBoard && distanceToRecord >= 150) {
                    totalDistance += distanceToRecord
                    distanceToRecord = 0.0
                    pPresenter!!.calculationOrderPrice(
                            OrderPrice(
                                    loginInfo.detail!!.userId,
                                    strokeMap.orderId,
                                    totalDistance.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                            ), strokeMap.desPoint!!.longitude.toString(),
                            strokeMap.desPoint!!.latitude.toString(), loginInfo.detail!!.address, false)
                }
            }
        }
    }

    /**
     * Runs when the driver comes back from the location settings screen. If location is still off,
     * the same dialog is shown again with the same request code, so this check can repeat.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 887) {
            if (SystemUtils.isLocationEnabled(ContextHolder.getContext())) {
                locationClient.startLocation()
            } else {
                TDialog.Builder(supportFragmentManager)
                        .setLayoutRes(R.layout.dialog_open_location_service)
                        .setScreenWidthAspect(this, 0.7f)
                        .setGravity(Gravity.CENTER)
                        .setDimAmount(0.6f)
                        .addOnClickListener(R.id.btnDialogStrokeMapOpenLocationCancel, R.id.btnDialogStrokeMapOpenLocationNow)
                        .setOnViewClickListener(OnViewClickListener { _, view, dialog ->
                            if (view.id == R.id.btnDialogStrokeMapOpenLocationNow) {
                                startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 887)
                            } else {
                                ToastHelper.show("定位服务未开启！")
                            }
                            dialog.dismiss()
                        })
                        .create()
                        .show()
            }
        }
        // Other request codes go straight to the base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The listener runs every 5000 ms in high-accuracy mode. Only the first fix decides the route
     * origin. Every fix, including failed ones, overwrites currentAddress.
     */
    private fun initLocationClient() {
        locationClient = AMapLocationClient(this)
        locationClient.apply {
            setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(aMapLocation: AMapLocation) {
                    // Inflating replaces the stub with its layout, so later lookups of the stub id
                    // are expected to return null, and the safe call then skips them.
                    findViewById<ViewStub>(R.id.vsStrokeMap)?.inflate()
                    currentAddress = aMapLocation.address
                    if (needInitLocation) {
                        needInitLocation = false
                        // A failed first fix falls back to the departure point as origin, so route
                        // planning still runs.
                        if (aMapLocation.errorCode == 0) {
                            currentAddress = aMapLocation.address
                            val longitude = aMapLocation
                                    .longitude
                                    .toString()
                                    .toBigDecimal()
                                    .setScale(6, BigDecimal.ROUND_HALF_UP)
                                    .toDouble()
                            val latitude = aMapLocation
                                    .latitude
                                    .toString()
                                    .toBigDecimal()
                                    .setScale(6, BigDecimal.ROUND_HALF_UP)
                                    .toDouble()
                            routePointList.clear()
                            routePointList.add(NaviLatLng(latitude, longitude))
                        } else {
                            findViewById<ViewStub>(R.id.vsStrokeMap)?.inflate()
                            routePointList.clear()
                            routePointList.addAll(startPointList)
                        }
                        // Planning runs after the first fix only, so routePointList is filled
                        // before any calculateDriveRoute call reads it; later fixes update the address.
                        planRouteByStatus()
                    }
                }
            })
            locationOption = AMapLocationClientOption()
                    .also {
                        it.interval = 5000
                        it.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    }
            setLocationOption(locationOption)
        }
    }

    /**
     * Status 4 plans from the origin to the departure point. Status 7 marks the passenger as on
     * board and plans to the destination. Any other status plans no route, so navigation never
     * starts.
     */
    private fun planRouteByStatus() {
        if (strokeMap.orderStatus == 4) {
            aMapNavi.calculateDriveRoute(routePointList, startPointList, null, pPresenter!!.strategyFlag(aMapNavi))
        } else if (strokeMap.orderStatus == 7) {
            isPassengerOnBoard = true
            aMapNavi.calculateDriveRoute(routePointList, endPointList, null, pPresenter!!.strategyFlag(aMapNavi))
        }
    }

    override fun onInitNaviFailure() {
    }

    override fun isNeedTopToolbar(): Boolean {
        return false
    }

    override fun initLoading(): Int {
        return R.layout.dialog_loading
    }

    override fun notifyParallelRoad(type: Int) {

    }

    /**
     * Reads strokeMap for the end marker, so initBasicData must already have set it. The marker is
     * the waypoint icon for status 4 and the destination icon otherwise.
     */
    override fun initLayoutView(savedInstanceState: Bundle?) {
        findViewById<AMapNaviView>(R.id.amapnvStrokeMap).let {
            it.onCreate(savedInstanceState)
            // The edited options are assigned back to the view so they take effect.
            it.viewOptions = it
                    .viewOptions
                    .also { aMapNaviViewOptions ->
                        aMapNaviViewOptions.setTrafficLine(true)
                        aMapNaviViewOptions.setAutoLockCar(true)
                        aMapNaviViewOptions.setLayoutVisible(false)
                        aMapNaviViewOptions.setCompassEnabled(false)
                        aMapNaviViewOptions.setTrafficBarEnabled(false)
                        aMapNaviViewOptions.setAfterRouteAutoGray(true)
                        aMapNaviViewOptions.setSettingMenuEnabled(false)
                        aMapNaviViewOptions.setAutoDisplayOverview(false)
                        aMapNaviViewOptions.setRouteListButtonShow(false)
                        aMapNaviViewOptions.setCarBitmap(BitmapFactory.decodeResource(resources, R.mipmap.car))
                        aMapNaviViewOptions.setStartPointBitmap(
                                (ContextCompat.getDrawable(this@StrokeMapActivity, R.mipmap.icon_stroke_map_start_point) as BitmapDrawable).bitmap)
                        aMapNaviViewOptions.setEndPointBitmap(
                                (ContextCompat.getDrawable(this@StrokeMapActivity,
                                        if (strokeMap.orderStatus == 4)
                                            R.mipmap.icon_stroke_map_way_point
                                        else
                                            R.mipmap.icon_stroke_map_end_point) as BitmapDrawable).bitmap)
                    }

            // Buttons and texts are wired only once the stub is inflated by the first location
            // fix. Until then none of these views exist.
            findViewById<ViewStub>(R.id.vsStrokeMap)
                    .setOnInflateListener(object : ViewStub.OnInflateListener {
                        override fun onInflate(stub: ViewStub?, inflated: View?) {
                            findViewById<TextView>(R.id.tvStrokeMapDestination)
                                    .text = String.format(getString(R.string.stroke_map_destination), strokeMap.destination ?: "")
                            findViewById<Button>(R.id.btnStrokeMapDepart).setOnClickListener(this@StrokeMapActivity)
                            findViewById<Button>(R.id.btnStrokeMapNavi).setOnClickListener(this@StrokeMapActivity)
                            findViewById<Button>(R.id.btnStrokeMapCancel).setOnClickListener(this@StrokeMapActivity)
                            findViewById<Button>(R.id.tvStrokeMapSms).setOnClickListener(this@StrokeMapActivity)
                            findViewById<Button>(R.id.btnStrokeMapPhone).setOnClickListener(this@StrokeMapActivity)
                            SpannableString(getString(R.string.stroke_map_tip2)).let { spanSrcString ->
                                val spannableStringSelect = ForegroundColorSpan(Color.parseColor("#333333"))
                                // Colours the first three characters of the tip. The same span
                                // object is used for both text views.
                                spanSrcString.setSpan(spannableStringSelect, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                findViewById<TextView>(R.id.tvStrokeMapTip2).text = spanSrcString
                                findViewById<TextView>(R.id.tvStrokeMapDepTip2).text = spanSrcString
                            }
                            findViewById<TextView>(R.id.tvStrokeMapStart).text = strokeMap.departure
                            findViewById<TextView>(R.id.tvStrokeMapEnd).text = strokeMap.destination
                            // jump 0 always shows the pre-pickup layout. jump 1 picks the layout
                            // from orderStatus, and any other status leaves the panels as
                            // inflated.
                            when(strokeMap.jump){
                                0->{
                                    findViewById<RelativeLayout>(R.id.rlaytStrokeMapNavi).visibility = View.VISIBLE
                                    findViewById<RelativeLayout>(R.id.rlaytStrokeMapTip).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.llaytStrokeMapBtm).visibility = View.VISIBLE
                                    findViewById<Button>(R.id.btnStrokeMapDepart).visibility = View.VISIBLE
                                }
                                1->{
                                    if (strokeMap.orderStatus == 4) {
                                        findViewById<RelativeLayout>(R.id.rlaytStrokeMapNavi).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rlaytStrokeMapTip).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.llaytStrokeMapTop1).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.llaytStrokeMapBtm).visibility = View.VISIBLE
                                        findViewById<Button>(R.id.btnStrokeMapDepart).visibility = View.VISIBLE
                                        AppLifecycleManager.setOrderId(strokeMap.orderId!!)
                                        // Stores the order id and a status label for use
                                        // elsewhere: "2" for status 4 and "1" for status 7.
                                        AppLifecycleManager.setOrderStatus("2")
                                    } else if (strokeMap.orderStatus == 7) {
                                        // Sets the phase here as well as in planRouteByStatus,
                                        // because inflation and route planning are triggered by
                                        // the same first fix.
                                        isPassengerOnBoard = true
                                        findViewById<Button>(R.id.btnStrokeMapArrive).setOnClickListener(this@StrokeMapActivity)
                                        findViewById<RelativeLayout>(R.id.rlaytStrokeMapNavi).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rlaytStrokeMapTip).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.llaytStrokeMapTop1).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.llaytStrokeMapBtm).visibility = View.GONE
                                        findViewById<Button>(R.id.btnStrokeMapDepart).visibility = View.GONE
                                        findViewById<Button>(R.id.btnStrokeMapArrive).visibility = View.VISIBLE
                                        AppLifecycleManager.setOrderId(strokeMap.orderId!!)
                                        AppLifecycleManager.setOrderStatus("1")
                                    }
                                }
                            }
                        }
                    })
        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_stroke_map
    }

    /**
     * Clicks reach this only from views wired in the inflate listener or in receivedPassenger.
     * Unknown ids go to the base class.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvStrokeMapSms -> {
                SystemUtils.sendSms(strokeMap.phone!!, this@StrokeMapActivity, PermissionsUtil.TipInfo(getString(R.string.text_permissions_notice), getString(R.string.text_permissions_camera), getString(R.string.text_permissions_refused), getString(R.string.text_permissions_open)), R.string.text_permissions_send_sms)
            }
            R.id.btnStrokeMapPhone -> TDialog.Builder(supportFragmentManager)
                    .setLayoutRes(R.layout.dialog_stroke_call_phone)
                    .setScreenWidthAspect(this, 0.7f)
                    .setGravity(Gravity.CENTER)
                    .setDimAmount(0.6f)
                    .addOnClickListener(R.id.btnDialogStrokeCallPhoneCancel, R.id.btnDialogStrokeCallPhoneConfirm)
                    .setOnViewClickListener(OnViewClickListener { _, view, dialog ->
                        if (view.id == R.id.btnDialogStrokeCallPhoneConfirm) SystemUtils.callPhone(
                                strokeMap.phone!!, this@StrokeMapActivity, PermissionsUtil.TipInfo(getString(R.string.text_permissions_notice), getString(R.string.text_permissions_camera), getString(R.string.text_permissions_refused), getString(R.string.text_permissions_open)), R.string.text_permissions_call_phone)
                        dialog.dismiss()
                    })
                    .create()
                    .show()
            R.id.btnStrokeMapDepart -> {
                // The stored status is set to "1" before the request is sent, whether or not the
                // request succeeds.
                AppLifecycleManager.setOrderStatus("1")
                if (isWaypointArrived) {
                    pPresenter!!.departOrderStatus(OrderStatusReq(
                            strokeMap.orderId, AppLifecycleManager.getUserId(), "depart",
                            strokeMap.depPoint!!.longitude.toString(), strokeMap.depPoint!!.latitude.toString(), currentAddress, "1",
                            null, null, null
                    ))
                } else {
                    arriveWayConfirmDialog()
                }
            }
            // Clears the stored order id and marks status "3" before billing. Without a detected
            // destination arrival, it asks for confirmation first.
            R.id.btnStrokeMapArrive -> {
                AppLifecycleManager.setOrderStatus("3")
                AppLifecycleManager.setOrderId("0")
                if (strokeMap.serviceType == 1) {
                    if (isDestinationArrived) {
                        pPresenter!!.calculationOrderPrice(
                                OrderPrice(
                                        loginInfo.detail!!.userId,
                                        strokeMap.orderId,
                                        totalDistance.toString().toBigDecimal().setScale(6, BigDecimal.ROUND_HALF_UP).toDouble()
                                ), strokeMap.desPoint!!.longitude.toString(),
                                strokeMap.desPoint!!.latitude.toString(), currentAddress, true)
                    } else {
                        arriveConfirmDialog()
                    }
                } else {
                    if (isDestinationArrived) {
                        Bundle()
                                .apply {
                                    putString("taxiUserId", loginInfo.detail!!.userId)
                                    putString("taxiOrderId", strokeMap.orderId)
                                }
                                .let {
                                    Intent().setClass(this@StrokeMapActivity, StrokeTaxiArriveActivity::class.java)
                                            .putExtras(it)
                                            .run(this@StrokeMapActivity::startActivity)
                                }
                        finish()
                    } else {
                        arriveConfirmDialog()
                    }
                }
            }
            R.id.btnStrokeMapCancel -> {
                AppLifecycleManager.setOrderStatus("3")
                AppLifecycleManager.setOrderId("0")
                // Exposes this activity through getPStrokeMapActivity. This screen stays open
                // underneath the cancel screen and is not finished here.
                pStrokeMapActivity = this@StrokeMapActivity
                Bundle()
                        .apply {
                            putLong("strokeCancelStartOrderTime", startTime)
                            putString("strokeCancelOrderId", strokeMap.orderId)
                            putLong("strokeCancelOrderTime", strokeMap.orderTime)
                            putString("strokeCancelOrderStart", strokeMap.departure)
                            putString("strokeCancelOrderEnd", strokeMap.destination)
                        }
                        .let {
                            Intent().setClass(this@StrokeMapActivity, StrokeCancelActivity::class.java)
                                    .putExtras(it)
                                    .run(this@StrokeMapActivity::startActivity)
                        }
            }
            // The navigate button has no action of its own.
            R.id.btnStrokeMapNavi -> {
            }
            else -> super.onClick(v)
        }
    }

    /**
     * AMapNaviView needs the activity lifecycle forwarded to it. The same applies in onPause,
     * onDestroy and onSaveInstanceState.
     */
    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.amapnvStrokeMap)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.amapnvStrokeMap)?.onPause()
    }

    /**
     * Clears the static reference and fully tears down the shared navigator, including removing
     * this listener, so a later screen has to configure it again.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<AMapNaviView>(R.id.amapnvStrokeMap)?.onDestroy()
        startPointList.clear()
        endPointList.clear()
        dataPoints.clear()
        pStrokeMapActivity = null
        locationClient.onDestroy()
        aMapNavi.apply {
            stopAimlessMode()
            stopSpeak()
            stopNavi()
            stopGPS()
            removeAMapNaviListener(this@StrokeMapActivity)
            destroy()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<AMapNaviView>(R.id.amapnvStrokeMap)?.onSaveInstanceState(outState)
    }

    /**
     * Returning false without calling super means the default back handling is never started, so
     * the back key does not close this screen. Leaving happens only through the finish calls
     * elsewhere.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
