/*
 * Serializable card to bind; every field defaults to an empty string.
 */
package com.jt169.tututrip.bean

import java.io.Serializable

/** 待绑定的银行卡 */
class BankCardEntity : Serializable {
    var cardNo: String = ""
    var cardName: String = ""
    var cardType: String = ""
}
