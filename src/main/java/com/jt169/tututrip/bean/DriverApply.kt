package com.jt169.tututrip.bean

/** 司机加盟申请 */
class DriverApply(
        var account: String?,
        var userId: String?,
        var driverPhone: String?,
        var address: String?,
        var driverLicensePhoto: String?,
        var driverName: String?,
        var idNo: String?,
        var getDriverLicenseDate: String?,
        var joinWithCar: String?,
        var drivingLicensePhoto: String?,
        var vehicleNo: String?,
        var seats: String?,
        var ownerName: String?,
        var certifyDateA: String?,
        var vehiclePriceWithTax: String?,
        var vehicleWheelBase: String?)
