package com.jt169.tututrip.bean

/** 其他费用：高速费、停车费、其他 */
class OtherPrice(var userId: String?, var orderId: String?, var highwayFee: Double, var parkingFee: Double, var otherFee: Double)
