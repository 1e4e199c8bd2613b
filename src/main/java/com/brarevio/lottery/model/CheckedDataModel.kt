/*
 * Parcelable holder of an index and a mutable isMainRec flag, which CREATOR rebuilds through the
 * Parcel constructor.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class CheckedDataModel(@JvmField val index: Int, @JvmField var isMainRec: Boolean) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, index then flag; any stored value other than 1
     * reads back as false.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            1 == source.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeInt(if (isMainRec) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckedDataModel> = object : Parcelable.Creator<CheckedDataModel> {
            override fun createFromParcel(source: Parcel): CheckedDataModel {
                return CheckedDataModel(source)
            }

            override fun newArray(size: Int): Array<CheckedDataModel?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
