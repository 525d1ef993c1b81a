package com.jt169.tututrip.bean

/** 轨迹上传：位置为 "经度,纬度" */
class PathGrab(var orderId: String?,
               var phone: String?,
               var orderStatus: Int,
               var pathType: String?,
               var currentPosition: String?,
               var targetPosition: String?,
               var uploadType: String?,
               var duration: Int,
               var points: List<PathPoint>)
