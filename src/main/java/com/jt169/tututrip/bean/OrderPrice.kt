package com.jt169.tututrip.bean

/** 按里程(米)计价请求 */
class OrderPrice(var userId: String?, var orderId: String?, var mile: Double)
