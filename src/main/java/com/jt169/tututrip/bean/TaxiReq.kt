/*
 * Holder of TaxiPriceReq, the argument of taxiOrderPrice that carries the fare.
 */
package com.jt169.tututrip.bean

/** 出租车请求 */
class TaxiReq {
    class TaxiPriceReq(var userId: String?, var orderId: String?, var price: Double)
}
