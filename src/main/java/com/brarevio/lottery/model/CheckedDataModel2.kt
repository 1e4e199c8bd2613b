/*
 * Parcelable holder of two mutable flags, upChecked and downChecked, each stored in a Parcel as an
 * int.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class CheckedDataModel2(@JvmField var upChecked: Boolean, @JvmField var downChecked: Boolean) : Parcelable {
    /**
     * Reads back in the order writeToParcel writes, up then down; if only one of the two orders
     * changed, the flags would be exchanged.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            1 == source.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // true is written as 1 and false as 0, so (true, false) writes 1 then 0.
        dest.writeInt(if (upChecked) 1 else 0)
        dest.writeInt(if (downChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckedDataModel2> = object : Parcelable.Creator<CheckedDataModel2> {
            override fun createFromParcel(source: Parcel): CheckedDataModel2 {
                return CheckedDataModel2(source)
            }

            override fun newArray(size: Int): Array<CheckedDataModel2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
