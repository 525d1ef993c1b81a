/*
 * Parcelable screen argument. writeToParcel writes name then type, and CREATOR reads them back in
 * that same order, so both sides must change together.
 */
package com.jt169.tututrip.bean

import android.os.Parcel
import android.os.Parcelable

/** 输入页的参数：name 标题，type 输入类型 */
class Input(var name: String?, var type: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Input> {
            override fun createFromParcel(source: Parcel) = Input(source.readString(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Input>(size)
        }
    }
}
