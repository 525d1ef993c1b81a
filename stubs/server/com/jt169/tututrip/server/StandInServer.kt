package com.jt169.tututrip.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.push.PushClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

/**
 * Stands in for the app's server, which cannot be had: a small HTTP server on 127.0.0.1 (any free
 * port) that keeps its state in memory and answers {"code":0,"msg":"...","data":...}; a non-zero
 * code is a refusal with a message. Orders reach a driver through the push stand-in (PushClient)
 * with the clientId the driver sent at login.
 */
class StandInServer {

    class Driver(val userId: String, val phone: String, var password: String) {
        var clientId: String? = null
        var state = 1
        var onDuty = false
        var driverName = ""
        var address = ""
        var addressDetail = ""
        var idNo = ""
        var getDriverLicenseDate = ""
        var driverLicensePhoto = ""
        var joinWithCar = ""
        var drivingLicensePhoto = ""
        var vehicleNo = ""
        var seats = ""
        var ownerName = ""
        var certifyDateA = ""
        var vehiclePriceWithTax = ""
        var vehicleWheelBase = ""
        val bankCards = ArrayList<Map<String, String>>()
        val withdrawals = ArrayList<BigDecimal>()
    }

    /** status: 1 待接单 4 去接乘客 7 乘客已上车 8 已到达 9 已完成 10 已取消 */
    class Order(val orderId: String, val driverPhone: String, val passengerPhone: String, val serviceType: Int,
                val departure: String, val destination: String,
                val depLat: Double, val depLng: Double, val desLat: Double, val desLng: Double) {
        var status = 1
        /** Metres along the uploaded trace; [mile] is the billed distance the app reports. */
        var distance = 0.0
        var mile = 0.0
        var price = BigDecimal.ZERO
        var otherFee = BigDecimal.ZERO
        var score = ""
        var beginTime = ""
        var endTime = ""
    }

    private val gson = Gson()
    private val random = Random()
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var nextId = 10001

    private val drivers = LinkedHashMap<String, Driver>()
    private val orders = ArrayList<Order>()
    val feedbacks = ArrayList<String>()
    private val smsCodes = HashMap<String, String>()

    /** Version the about screen compares with its own. */
    var versionCode = 2
    lateinit var baseUrl: String
        private set

    /** Starts on a free port and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex -> handle(ex) }
        http.start()
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    // ---- entry points for tests ----

    /** An audited driver (state 5) unless told otherwise; returns the userId. */
    @Synchronized
    fun seedDriver(phone: String, password: String, state: Int = 5, name: String = "张师傅"): String {
        val driver = newDriver(phone, password)
        driver.state = state
        driver.driverName = name
        driver.vehicleNo = "云A12345"
        return driver.userId
    }

    /** Creates an order for the driver and pushes it to the client id the driver logged in with. */
    fun dispatchOrder(phone: String, serviceType: Int = 1, departure: String = "昆明火车站", destination: String = "昆明长水机场",
                      depLat: Double = 25.0174, depLng: Double = 102.7220, desLat: Double = 25.1019, desLng: Double = 102.9291,
                      passengerPhone: String = "13900000000"): String {
        val order = Order(newOrderId(), phone, passengerPhone, serviceType, departure, destination, depLat, depLng, desLat, desLng)
        val clientId = synchronized(this) {
            orders.add(order)
            drivers[phone]?.clientId
        }
        if (clientId != null) {
            val payload = mapOf("orderId" to order.orderId, "serviceType" to serviceType, "phone" to passengerPhone,
                    "orderTime" to System.currentTimeMillis(), "departure" to departure, "depLatitude" to depLat,
                    "depLongitude" to depLng, "destination" to destination, "desLatitude" to desLat, "desLongitude" to desLng)
            PushClient.deliver(clientId, gson.toJson(payload))
        }
        return order.orderId
    }

    /** A finished order with the given fare, ended at [endTime] ("yyyy-MM-dd HH:mm:ss"). */
    @Synchronized
    fun seedCompletedOrder(phone: String, price: String, serviceType: Int = 1, endTime: String = timeFormat.format(Date())): String {
        val order = Order(newOrderId(), phone, "13900000000", serviceType, "昆明火车站", "翠湖公园",
                25.0174, 102.7220, 25.0487, 102.7043)
        order.status = 9
        order.price = BigDecimal(price)
        order.beginTime = endTime
        order.endTime = endTime
        orders.add(order)
        return order.orderId
    }

    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]

    @Synchronized
    fun driver(phone: String): Driver? = drivers[phone]

    @Synchronized
    fun order(orderId: String): Order? = orders.firstOrNull { it.orderId == orderId }

    /** Completed fares less withdrawals. */
    @Synchronized
    fun balance(phone: String): BigDecimal {
        val driver = drivers[phone] ?: return BigDecimal.ZERO
        val income = orders.filter { it.driverPhone == phone && it.status == 9 }.fold(BigDecimal.ZERO) { sum, o -> sum.add(o.price) }
        return driver.withdrawals.fold(income) { left, w -> left.subtract(w) }.setScale(2, RoundingMode.HALF_UP)
    }

    // ---- HTTP ----

    private class Refusal(val code: Int, message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        var type = "application/json; charset=utf-8"
        val bytes: ByteArray = try {
            val path = ex.requestURI.path
            when {
                path.startsWith("/download/") -> {
                    type = "application/vnd.android.package-archive"
                    ByteArray(2048) { (it % 251).toByte() }
                }
                path == "/page/agreement.html" -> {
                    type = "text/html; charset=utf-8"
                    AGREEMENT.toByteArray()
                }
                else -> {
                    val data = synchronized(this) { route(path.trim('/'), request(ex)) }
                    // the card lookup answers its fields at the top level
                    val answer = if (path.startsWith("/wallet/cardInfo/")) data else mapOf("code" to 0, "msg" to "成功", "data" to data)
                    gson.toJson(answer).toByteArray()
                }
            }
        } catch (e: Refusal) {
            gson.toJson(mapOf("code" to e.code, "msg" to e.message)).toByteArray()
        } catch (e: Exception) {
            gson.toJson(mapOf("code" to 500, "msg" to "服务器错误：" + e)).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The JSON body of a post merged with the query parameters. */
    private fun request(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8).trim()
        val json = if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
        ex.requestURI.rawQuery?.split("&")?.forEach {
            val kv = it.split("=", limit = 2)
            json.addProperty(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8"))
        }
        return json
    }

    private fun JsonObject.str(key: String): String {
        val v = get(key)
        return if (v == null || v.isJsonNull) "" else v.asString
    }

    private fun refuse(message: String, code: Int = 1): Nothing = throw Refusal(code, message)

    /** Paths that end in a parameter (phone, userId, orderId or card number). */
    private val paramPaths = listOf("driver/checkPhone", "sms/verificationCode", "driver/info", "driver/v2/windowInit",
            "driver/orderTripPrice", "driver/orderComplete", "wallet/balance", "wallet/bankCards", "wallet/cardInfo")

    private fun route(path: String, req: JsonObject): Any? {
        val prefix = paramPaths.firstOrNull { path.startsWith("$it/") }
        val last = path.substringAfterLast("/")
        return when (prefix ?: path) {
            "driver/checkPhone" -> {
                val exists = drivers.containsKey(last)
                mapOf("phone" to last, "userExistStatus" to if (exists) "old" else "new",
                        "verificationCode" to if (exists) "" else sendCode(last))
            }
            "sms/verificationCode" -> sendCode(last)
            "driver/register" -> register(req)
            "driver/login" -> login(req)
            "driver/modifyPassword" -> modifyPassword(req)
            "driver/loginIn" -> duty(req, true)
            "driver/loginOut" -> duty(req, false)
            "driver/cities" -> CITIES.map { mapOf("code" to it.first, "name" to it.second) }
            "driver/apply" -> apply(req)
            "driver/info" -> driverById(last).let {
                mapOf("driverName" to it.driverName, "driverPhone" to it.phone, "vehicleNo" to it.vehicleNo, "score" to "5.0")
            }
            "driver/v2/windowInit" -> windowInit(driverById(last))
            "driver/travelState" -> travelState(req)
            "driver/pathChanged" -> pathChanged(req)
            "driver/orderTripPrice" -> mapOf("mile" to billed(orderById(last)))
            "driver/orderPrice" -> orderPrice(req)
            "driver/orderOtherPrice" -> otherPrice(req)
            "driver/taxiOrderPrice" -> taxiPrice(req)
            "driver/orderComplete" -> complete(orderById(last))
            "query/orderList" -> orderList(req)
            "query/driver/cycleStat" -> cycleStat(req)
            "query/driver/income" -> income(req)
            "user/driverEvaluated" -> {
                val order = orderById(req.str("orderId"))
                if (order.status != 9) refuse("订单未完成")
                order.score = req.str("userScore")
                null
            }
            "user/feedback" -> {
                if (req.str("detail").isBlank()) refuse("反馈内容不能为空")
                feedbacks.add(req.str("detail"))
                null
            }
            "wallet/balance" -> driverById(last).let {
                val left = balance(it.phone)
                mapOf("amount" to left.toPlainString(), "cashAmount" to if (left.signum() == 0) "0" else left.toPlainString())
            }
            "wallet/bankCards" -> mapOf("data" to driverById(last).bankCards)
            "wallet/cardInfo" -> cardInfo(last)
            "wallet/bindBankCard" -> bindCard(req)
            "wallet/withdraw" -> withdraw(req)
            "app/versionInfo" -> mapOf("version" to "1.0.$versionCode", "code" to versionCode.toString(),
                    "download" to baseUrl + "download/tututrip.apk", "versionNote" to "修复已知问题，提升稳定性",
                    "copyRight" to "Copyright © 2018", "company" to "出行平台")
            "common/contactUs" -> mapOf("servicePhone" to "0871-12345678", "companyAddress" to "云南省昆明市五华区",
                    "companyWebsite" to "www.tututrip.example", "companyWechat" to "tututrip")
            else -> refuse("未知接口", 404)
        }
    }

    // ---- accounts ----

    private fun newDriver(phone: String, password: String): Driver {
        val driver = Driver((nextId++).toString(), phone, password)
        drivers[phone] = driver
        return driver
    }

    private fun driverById(userId: String) = drivers.values.firstOrNull { it.userId == userId } ?: refuse("用户不存在")

    private fun sendCode(phone: String): String {
        if (!phone.matches(Regex("1\\d{10}"))) refuse("手机号不正确")
        val code = (100000 + random.nextInt(900000)).toString()
        smsCodes[phone] = code
        return code
    }

    private fun checkCode(phone: String, code: String, refusal: Int) {
        if (code.isEmpty() || smsCodes[phone] != code) refuse("验证码错误或已过期", refusal)
        smsCodes.remove(phone)
    }

    private fun loginData(d: Driver) = mapOf("detail" to mapOf(
            "userId" to d.userId, "account" to d.phone, "driverPhone" to d.phone, "driverName" to d.driverName,
            "address" to d.address, "addressDetail" to d.addressDetail, "idNo" to d.idNo,
            "getDriverLicenseDate" to d.getDriverLicenseDate, "driverLicensePhoto" to d.driverLicensePhoto,
            "joinWithCar" to d.joinWithCar, "drivingLicensePhoto" to d.drivingLicensePhoto, "vehicleNo" to d.vehicleNo,
            "seats" to d.seats, "ownerName" to d.ownerName, "certifyDateA" to d.certifyDateA,
            "vehiclePriceWithTax" to d.vehiclePriceWithTax, "vehicleWheelBase" to d.vehicleWheelBase,
            "auditingStatus" to mapOf("state" to d.state)))

    private fun register(req: JsonObject): Any {
        val phone = req.str("phone")
        if (drivers.containsKey(phone)) refuse("该手机号已注册")
        if (req.str("password").length < 6) refuse("密码不能少于6位")
        checkCode(phone, req.str("verificationCode"), 2)
        return loginData(newDriver(phone, req.str("password")))
    }

    private fun login(req: JsonObject): Any {
        val driver = drivers[req.str("phone")] ?: refuse("该手机号未注册")
        if (req.str("loginType") == "2") checkCode(driver.phone, req.str("verificationCode"), 2)
        else if (driver.password != req.str("password")) refuse("密码错误")
        driver.clientId = req.str("clientId")
        return loginData(driver)
    }

    private fun modifyPassword(req: JsonObject): Any? {
        val driver = drivers[req.str("phone")] ?: refuse("该手机号未注册")
        if (req.str("password").length < 6) refuse("密码不能少于6位")
        checkCode(driver.phone, req.str("verificationCode"), 2)
        driver.password = req.str("password")
        return null
    }

    private fun duty(req: JsonObject, on: Boolean): Any? {
        val driver = driverById(req.str("userId"))
        if (on && driver.state != 5) refuse("审核通过后才能出车")
        driver.onDuty = on
        return null
    }

    private fun apply(req: JsonObject): Any? {
        val d = driverById(req.str("userId"))
        if (req.str("driverName").isEmpty() || req.str("idNo").isEmpty()) refuse("请填写完整的申请信息")
        val city = CITIES.firstOrNull { it.first == req.str("address") } ?: refuse("请选择城市")
        d.address = city.first
        d.addressDetail = city.second
        d.driverName = req.str("driverName")
        d.idNo = req.str("idNo")
        d.getDriverLicenseDate = req.str("getDriverLicenseDate")
        d.joinWithCar = req.str("joinWithCar")
        // photos arrive as base64 text; the detail names the stored image
        d.driverLicensePhoto = if (req.str("driverLicensePhoto").isEmpty()) "" else "${d.userId}_driver.jpg"
        d.drivingLicensePhoto = if (req.str("drivingLicensePhoto").isEmpty()) "" else "${d.userId}_driving.jpg"
        d.vehicleNo = req.str("vehicleNo")
        d.seats = req.str("seats")
        d.ownerName = req.str("ownerName")
        d.certifyDateA = req.str("certifyDateA")
        d.vehiclePriceWithTax = req.str("vehiclePriceWithTax")
        d.vehicleWheelBase = req.str("vehicleWheelBase")
        d.state = 3
        return null
    }

    // ---- orders ----

    @Synchronized
    private fun newOrderId() = (20001 + orders.size).toString()

    private fun orderById(orderId: String) = orders.firstOrNull { it.orderId == orderId } ?: refuse("订单不存在")

    private fun now() = timeFormat.format(Date())

    private fun travelState(req: JsonObject): Any? {
        val order = orderById(req.str("orderId"))
        val (from, to) = when (req.str("type")) {
            "match" -> listOf(1) to 4
            "depart" -> listOf(4) to 7
            "arrive" -> listOf(7) to 8
            "cancel" -> listOf(1, 4) to 10
            else -> refuse("未知的行程状态")
        }
        if (order.status !in from) refuse("订单已取消或已失效")
        order.status = to
        if (to == 7) order.beginTime = now()
        if (to == 8 || to == 10) order.endTime = now()
        return null
    }

    /** bizStatus: 1 待申请，2 审核中，3 审核通过；以及进行中的订单(去接乘客或乘客已上车) */
    private fun windowInit(driver: Driver): Any {
        val state = mapOf("bizStatus" to when (driver.state) { 5 -> 3; 3, 4 -> 2; else -> 1 })
        val o = orders.lastOrNull { it.driverPhone == driver.phone && (it.status == 4 || it.status == 7) } ?: return state
        return state + mapOf("orderId" to o.orderId, "phone" to o.passengerPhone, "serviceType" to o.serviceType,
                "orderStatus" to o.status, "departure" to o.departure, "destination" to o.destination,
                "depLatitude" to o.depLat, "depLongitude" to o.depLng, "desLatitude" to o.desLat, "desLongitude" to o.desLng)
    }

    private fun pathChanged(req: JsonObject): Any? {
        val order = orderById(req.str("orderId"))
        val points = req.getAsJsonArray("points")
        if (order.status == 7 && points != null) {
            for (i in 1 until points.size()) {
                val a = points[i - 1].asJsonObject
                val b = points[i].asJsonObject
                order.distance += distance(a.get("y").asDouble, a.get("x").asDouble, b.get("y").asDouble, b.get("x").asDouble)
            }
        }
        return null
    }

    /** The trace and the app's report arrive on separate requests in either order: the longer counts. */
    private fun billed(order: Order) = Math.max(order.distance, order.mile)

    /** Meters between two points. */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val h = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h))
    }

    /** 起步价 8 元含 3 公里，之后每公里 2 元。 */
    private fun fare(meters: Double): BigDecimal {
        val km = BigDecimal(meters).divide(BigDecimal(1000), 3, RoundingMode.HALF_UP)
        return BigDecimal(8).add(km.subtract(BigDecimal(3)).max(BigDecimal.ZERO).multiply(BigDecimal(2)))
                .setScale(2, RoundingMode.HALF_UP)
    }

    private fun orderPrice(req: JsonObject): Any {
        val order = orderById(req.str("orderId"))
        if (order.status !in listOf(7, 8)) refuse("订单已取消或已失效")
        val mile = req.get("mile")?.asDouble ?: 0.0
        order.mile = Math.max(order.mile, mile)
        order.price = fare(billed(order))
        return mapOf("detail" to order.price.toPlainString())
    }

    private fun otherPrice(req: JsonObject): Any {
        val order = orderById(req.str("orderId"))
        order.otherFee = listOf("highwayFee", "parkingFee", "otherFee")
                .fold(BigDecimal.ZERO) { sum, k -> sum.add(BigDecimal(req.get(k)?.asString ?: "0")) }
        return mapOf("price" to fare(billed(order)).add(order.otherFee).toDouble())
    }

    private fun taxiPrice(req: JsonObject): Any? {
        val order = orderById(req.str("orderId"))
        if (order.status !in listOf(7, 8)) refuse("订单已取消或已失效")
        val price = BigDecimal(req.get("price")?.asString ?: "0")
        if (price.signum() <= 0) refuse("请输入正确的金额")
        order.price = price.setScale(2, RoundingMode.HALF_UP)
        order.status = 8
        return null
    }

    private fun complete(order: Order): Any? {
        if (order.status !in listOf(7, 8)) refuse("订单已取消或已失效")
        if (order.serviceType == 1) order.price = fare(billed(order)).add(order.otherFee)
        order.status = 9
        if (order.endTime.isEmpty()) order.endTime = now()
        return null
    }

    private fun driverOrders(userId: String): List<Order> {
        val phone = driverById(userId).phone
        return orders.filter { it.driverPhone == phone }
    }

    private fun orderList(req: JsonObject): Any {
        val size = req.get("pageSize")?.asInt ?: 15
        val page = req.get("pageNum")?.asInt ?: 1
        return driverOrders(req.str("userId")).filter { it.status != 1 }.reversed()
                .drop((page - 1) * size).take(size).map {
                    mapOf("orderId" to it.orderId, "bookStatus" to it.status, "serviceType" to it.serviceType,
                            "startAddress" to mapOf("detail" to it.departure), "destinationAddress" to mapOf("detail" to it.destination),
                            "driverPhone" to it.driverPhone, "price" to it.price.toDouble(), "driverPrice" to it.price.toDouble(),
                            "evaluatedId" to it.score, "payBookCode" to if (it.status == 9) "1" else "",
                            "transBeginTime" to it.beginTime, "transEndTime" to it.endTime)
                }
    }

    /** Orders completed today. */
    private fun cycleStat(req: JsonObject): Any {
        val today = now().substring(0, 10)
        val done = driverOrders(req.str("userId")).filter { it.status == 9 && it.endTime.startsWith(today) }
        return mapOf("orderNum" to done.size, "income" to done.fold(BigDecimal.ZERO) { s, o -> s.add(o.price) }.toDouble())
    }

    private fun income(req: JsonObject): Any {
        val start = req.str("startDate")
        val end = req.str("endDate")
        val done = driverOrders(req.str("userId"))
                .filter { it.status == 9 && it.endTime.substring(0, 10) >= start && it.endTime.substring(0, 10) <= end }
        fun flow(list: List<Order>) = list.fold(BigDecimal.ZERO) { s, o -> s.add(o.price) }.setScale(2).toPlainString()
        val inner = done.filter { it.serviceType == 1 }
        val inter = done.filter { it.serviceType == 2 }
        val taxi = done.filter { it.serviceType == 3 }
        return mapOf("totalRevenue" to flow(done), "balance" to balance(driverById(req.str("userId")).phone).toPlainString(),
                "innerCityNum" to inner.size.toString(), "innerCityFlow" to flow(inner),
                "interCityNum" to inter.size.toString(), "interCityFlow" to flow(inter),
                "taxiNum" to taxi.size.toString(), "taxiFlow" to flow(taxi))
    }

    // ---- wallet ----

    private fun cardInfo(cardNo: String): Any {
        val bin = BINS.entries.firstOrNull { cardNo.startsWith(it.key) }?.value
        return mapOf("validated" to cardNo.matches(Regex("\\d{16,19}")), "bank" to bin?.first, "cardType" to bin?.second)
    }

    private fun bindCard(req: JsonObject): Any? {
        val driver = driverById(req.str("userId"))
        val cardNo = req.str("bankCardNo")
        val bin = BINS.entries.firstOrNull { cardNo.startsWith(it.key) }?.value
        if (!cardNo.matches(Regex("\\d{16,19}")) || bin == null) refuse("不支持的银行卡")
        if (driver.bankCards.any { it["bankCardNo"] == cardNo }) refuse("该银行卡已绑定")
        driver.bankCards.add(mapOf("bankCardNo" to cardNo, "bankCardName" to BANK_NAMES.getValue(bin.first),
                "bankType" to if (bin.second == "CC") "信用卡" else "储蓄卡"))
        return null
    }

    private fun withdraw(req: JsonObject): Any {
        val driver = driverById(req.str("userId"))
        if (driver.password != req.str("password")) refuse("密码错误")
        if (driver.bankCards.none { it["bankCardNo"] == req.str("bankCardNo") }) refuse("请选择已绑定的银行卡")
        val amount = try { BigDecimal(req.str("amount")) } catch (e: NumberFormatException) { refuse("金额不正确") }
        if (amount.signum() <= 0) refuse("金额不正确")
        if (amount > balance(driver.phone)) refuse("余额不足")
        driver.withdrawals.add(amount)
        return mapOf("amount" to amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
    }

    companion object {
        private val CITIES = listOf("530100" to "昆明市", "530300" to "曲靖市", "530400" to "玉溪市", "532900" to "大理白族自治州")

        /** Card number prefixes of the six banks the app knows: bank code and card type. */
        private val BINS = linkedMapOf(
                "622202" to ("ICBC" to "DC"), "625330" to ("ICBC" to "CC"),
                "621700" to ("CCB" to "DC"), "436742" to ("CCB" to "CC"),
                "622260" to ("BOCM" to "DC"), "622252" to ("BOCM" to "CC"),
                "622588" to ("CMB" to "DC"), "439225" to ("CMB" to "CC"),
                "621661" to ("BOC" to "DC"), "625907" to ("BOC" to "CC"),
                "622848" to ("ABC" to "DC"), "625996" to ("ABC" to "CC"))

        private val BANK_NAMES = mapOf("ICBC" to "工商银行", "CCB" to "建设银行", "BOCM" to "交通银行",
                "CMB" to "招商银行", "BOC" to "中国银行", "ABC" to "农业银行")

        private const val AGREEMENT = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>" +
                "<h3>司机端用户协议</h3><p>司机在使用本平台接单前，应如实填写个人及车辆信息，遵守交通法规，" +
                "安全文明驾驶，按平台计价规则收费。</p></body></html>"
    }
}
