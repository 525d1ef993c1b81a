/*
 * Daily statistics; both the count and the income default to zero when absent.
 */
package com.jt169.tututrip.bean

/** 订单统计：当日完成的单数与流水 */
class OrderStResult {
    var orderNum: Int = 0
    var income: Double = 0.0
}
