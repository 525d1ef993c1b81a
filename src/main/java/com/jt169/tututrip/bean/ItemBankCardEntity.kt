package com.jt169.tututrip.bean

/** 银行卡列表的一项 */
class ItemBankCardEntity(val bankIcon: Int, val bankName: String, val bankType: String, val bankNumber: String)
