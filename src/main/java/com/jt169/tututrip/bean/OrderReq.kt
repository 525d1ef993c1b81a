package com.jt169.tututrip.bean

/** 订单统计请求 */
class OrderReq(var userId: String?, var userType: String?)
