package com.jt169.tututrip.bean

/** 银行卡号查询结果：bank 为银行代码，cardType 为 DC(储蓄卡) 或 CC(信用卡) */
class BankCardInfoEntity {
    var validated: Boolean = false
    var bank: String? = null
    var cardType: String? = null
}
