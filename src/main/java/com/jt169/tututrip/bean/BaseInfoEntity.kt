/*
 * Wrapper whose nested DataBean holds nullable driver fields, with the score kept as text.
 */
package com.jt169.tututrip.bean

/** 司机基本信息 */
class BaseInfoEntity {
    class DataBean {
        var driverName: String? = null
        var driverPhone: String? = null
        var vehicleNo: String? = null
        var score: String? = null
    }
}
