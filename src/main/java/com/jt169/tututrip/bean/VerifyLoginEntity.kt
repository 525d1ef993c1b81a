/*
 * Login response model: DataBean wraps Detail, the driver profile together with its
 * AuditingStatus. address and seats default to empty strings and the other profile fields to null,
 * while state defaults to 1 when absent.
 */
package com.jt169.tututrip.bean

/** 登录结果：司机资料与审核状态 */
class VerifyLoginEntity {
    class DataBean {
        var detail: Detail? = null
    }

    class Detail {
        var userId: String? = null
        var account: String? = null
        var driverPhone: String? = null
        var driverName: String? = null
        var address: String = ""
        var addressDetail: String? = null
        var idNo: String? = null
        var getDriverLicenseDate: String? = null
        var driverLicensePhoto: String? = null
        var joinWithCar: String? = null
        var drivingLicensePhoto: String? = null
        var vehicleNo: String? = null
        var seats: String = ""
        var ownerName: String? = null
        var certifyDateA: String? = null
        var vehiclePriceWithTax: String? = null
        var vehicleWheelBase: String? = null
        /**
         * Null when the response has no audit status, so state must be read through a null check.
         */
        var auditingStatus: AuditingStatus? = null
    }

    /** state: 1 未提交 2 已提交 3 审核中 4 初审通过 5 审核通过 6 未通过 7 过期 */
    class AuditingStatus {
        var state: Int = 1
    }
}
