/*
 * Body passed to driverEvaluated; the order, user, score and comment are all nullable text.
 */
package com.jt169.tututrip.bean

/** 司机评价乘客 */
class EvaluateReq {
    var orderId: String? = null
    var userId: String? = null
    var userScore: String? = null
    var detail: String? = null
}
