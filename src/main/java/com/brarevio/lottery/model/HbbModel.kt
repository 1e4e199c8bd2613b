/*
 * Holds three Int values and makes them Parcelable so Android can pass them between components.
 * The Parcel constructor reads the ints in the same order that writeToParcel writes them.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class HbbModel(
    val 一等奖: Int,
    val 二等奖: Int,
    val 三等奖: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * This write order must match the read order in the Parcel constructor, or values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(一等奖)
        parcel.writeInt(二等奖)
        parcel.writeInt(三等奖)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static CREATOR field it looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<HbbModel> {
        override fun createFromParcel(parcel: Parcel): HbbModel {
            return HbbModel(parcel)
        }

        override fun newArray(size: Int): Array<HbbModel?> {
            return arrayOfNulls(size)
        }
    }
}
