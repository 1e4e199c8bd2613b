/*
 * Moves seven values, one a nested HbbModel, through Android Parcels: writeToParcel writes them in
 * declaration order, and CREATOR's Parcel constructor reads them back in that same order.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class Order2DataModel(val fc: Float, val fwc: Float, val avgfwc: Float, val hc: Int, var hbb: HbbModel, val lwc: Int, var isDigit:Boolean): Parcelable {
    /**
     * Reads must match writeToParcel's order and types exactly, or later fields get misread; the
     * !! throws if the nested parcelable comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readParcelable(HbbModel::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(fc)
        parcel.writeFloat(fwc)
        parcel.writeFloat(avgfwc)
        parcel.writeInt(hc)
        parcel.writeParcelable(hbb, flags)
        parcel.writeInt(lwc)
        // The Boolean travels as a byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (isDigit) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order2DataModel> {
        override fun createFromParcel(parcel: Parcel): Order2DataModel {
            return Order2DataModel(parcel)
        }

        override fun newArray(size: Int): Array<Order2DataModel?> {
            return arrayOfNulls(size)
        }
    }
}
