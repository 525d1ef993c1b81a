/*
 * Parcelable trip passed between screens. writeToParcel and CREATOR must keep the same field
 * order, and each point is written as latitude then longitude.
 */
package com.jt169.tututrip.bean

import android.os.Parcel
import android.os.Parcelable
import com.amap.api.navi.model.NaviLatLng

/**
 * 行程：serviceType 1 快车(按里程计价)，其他为出租车；orderStatus 4 去接乘客，7 乘客已上车；
 * jump 为 1 时是恢复进行中的行程；orderTime 为下单时间(毫秒)。
 */
class StrokeMap() : Parcelable {
    var orderId: String? = null
    var phone: String? = null
    var serviceType: Int = 1
    var orderStatus: Int = 4
    var jump: Int = 0
    var orderTime: Long = 0
    var departure: String? = null
    var destination: String? = null
    var depPoint: NaviLatLng? = null
    var desPoint: NaviLatLng? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        dest.writeString(phone)
        dest.writeInt(serviceType)
        dest.writeInt(orderStatus)
        dest.writeInt(jump)
        dest.writeLong(orderTime)
        dest.writeString(departure)
        dest.writeString(destination)
        // Both points must be set before parceling, because !! throws NullPointerException when
        // either depPoint or desPoint is null.
        dest.writeDouble(depPoint!!.latitude)
        dest.writeDouble(depPoint!!.longitude)
        dest.writeDouble(desPoint!!.latitude)
        dest.writeDouble(desPoint!!.longitude)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StrokeMap> {
            // The no-argument constructor sets the defaults, and then every field is overwritten
            // from the parcel.
            override fun createFromParcel(source: Parcel) = StrokeMap().apply {
                orderId = source.readString()
                phone = source.readString()
                serviceType = source.readInt()
                orderStatus = source.readInt()
                jump = source.readInt()
                orderTime = source.readLong()
                departure = source.readString()
                destination = source.readString()
                // Kotlin evaluates arguments left to right, so the first double read becomes
                // latitude and the second longitude, matching the write order above.
                depPoint = NaviLatLng(source.readDouble(), source.readDouble())
                desPoint = NaviLatLng(source.readDouble(), source.readDouble())
            }

            override fun newArray(size: Int) = arrayOfNulls<StrokeMap>(size)
        }
    }
}
