package com.jt169.tututrip.bean

/** 轨迹点：x 经度，y 纬度，tm 秒 */
class PathPoint(var x: Double, var y: Double, var speed: Double, var bearing: Float, var tm: Long)
