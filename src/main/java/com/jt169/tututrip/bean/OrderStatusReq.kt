package com.jt169.tututrip.bean

/** 行程状态变更：type 为 match、depart、arrive 或 cancel */
class OrderStatusReq(var orderId: String?,
                     var userId: String?,
                     var type: String?,
                     var longitude: String?,
                     var latitude: String?,
                     var address: String?,
                     var userType: String?,
                     var cancelType: String?,
                     var cancelBy: String?,
                     var cancelReason: String?)
