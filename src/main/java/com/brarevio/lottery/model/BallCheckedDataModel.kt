/*
 * Holds one number string with six independently mutable boolean flags and makes it Parcelable so
 * it can travel in a Bundle or Intent; writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class  BallCheckedDataModel(
        @JvmField val num: String,
        @JvmField var dhm: Boolean,
        @JvmField var jx12: Boolean,
        @JvmField var hjd: Boolean,
        @JvmField var hyd: Boolean,
        @JvmField var hs3: Boolean,
        @JvmField var l4m: Boolean
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a flag comes back true only
     * when its int is 1, and a null number string throws.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt()==1,
            source.readInt()==1,
            source.readInt()==1,
            source.readInt()==1,
            source.readInt()==1,
            source.readInt()==1
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(num)
        dest.writeInt(if (dhm) 1 else 0)
        dest.writeInt(if (jx12) 1 else 0)
        dest.writeInt(if (hjd) 1 else 0)
        dest.writeInt(if (hyd) 1 else 0)
        dest.writeInt(if (hs3) 1 else 0)
        dest.writeInt(if (l4m) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Android's Parcelable mechanism finds this static CREATOR field by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BallCheckedDataModel> = object : Parcelable.Creator<BallCheckedDataModel> {
            override fun createFromParcel(source: Parcel): BallCheckedDataModel {
                return BallCheckedDataModel(source)
            }

            override fun newArray(size: Int): Array<BallCheckedDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
