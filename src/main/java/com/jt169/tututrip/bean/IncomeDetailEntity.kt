/*
 * The nested DataBean keeps every figure as nullable text: the total, the balance, and a count and
 * a flow value for each of the three service kinds.
 */
package com.jt169.tututrip.bean

/** 收入明细：innerCity 快车，interCity 城际，taxi 出租车 */
class IncomeDetailEntity {
    class DataBean {
        var totalRevenue: String? = null
        var balance: String? = null
        var innerCityNum: String? = null
        var innerCityFlow: String? = null
        var interCityNum: String? = null
        var interCityFlow: String? = null
        var taxiNum: String? = null
        var taxiFlow: String? = null
    }
}
