package com.jt169.tututrip.bean

/** 订单分页请求 */
class OrdersReq(var userId: String?, var userType: String?, var pageSize: Int, var pageNum: Int)
