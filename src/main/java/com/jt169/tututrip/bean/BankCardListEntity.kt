/*
 * Bound card list: data is null when absent, and each card's fields may be null.
 */
package com.jt169.tututrip.bean

/** 已绑定的银行卡列表 */
class BankCardListEntity {
    var data: List<DataBean>? = null

    class DataBean {
        var bankCardNo: String? = null
        var bankCardName: String? = null
        var bankType: String? = null
    }
}
