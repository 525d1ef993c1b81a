package com.jt169.tututrip.bean

/** 历史订单 */
data class Order(val bookStatus: Int = 0,
                 val destinationAddress: OrderAddress? = null,
                 val driverPhone: String? = null,
                 val driverPrice: Double = 0.0,
                 val evaluatedId: String? = null,
                 val orderId: String? = null,
                 val payBookCode: String? = null,
                 val price: Double = 0.0,
                 val serviceType: Int = 1,
                 val startAddress: OrderAddress? = null,
                 val transBeginTime: String? = null,
                 val transEndTime: String? = null)
