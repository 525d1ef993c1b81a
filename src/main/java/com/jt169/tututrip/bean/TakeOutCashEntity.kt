/*
 * Withdrawal result; the nested DataBean carries the amount as nullable text.
 */
package com.jt169.tututrip.bean

/** 提现结果 */
class TakeOutCashEntity {
    class DataBean {
        var amount: String? = null
    }
}
