/*
 * Driver status and in-progress order at startup. Missing coordinates stay 0.0, and a missing
 * serviceType or orderStatus stays 1 or 4.
 */
package com.jt169.tututrip.bean

/** 启动时的司机状态(bizStatus 3 为审核通过)与进行中的订单(没有时 orderId 为空) */
class StrokeOrder {
    var bizStatus: Int = 0
    var orderId: String? = null
    var phone: String? = null
    var serviceType: Int = 1
    var orderStatus: Int = 4
    var departure: String? = null
    var destination: String? = null
    var depLatitude: Double = 0.0
    var depLongitude: Double = 0.0
    var desLatitude: Double = 0.0
    var desLongitude: Double = 0.0
}
