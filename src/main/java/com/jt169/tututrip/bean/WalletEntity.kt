/*
 * Wallet amounts arrive as nullable strings inside a serializable nested DataBean.
 */
package com.jt169.tututrip.bean

import java.io.Serializable

/** 钱包：amount 余额，cashAmount 可提现金额 */
class WalletEntity {
    class DataBean : Serializable {
        var amount: String? = null
        var cashAmount: String? = null
    }
}
