/*
 * Holds five strings and implements Parcelable by hand, so CREATOR can rebuild an Entity from a
 * Parcel filled by writeToParcel.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class Entity(val name: String, val cname: String, val start: String,val end: String,val issue: String) :
    Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them; each !! throws if a string
     * comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(cname)
        parcel.writeString(start)
        parcel.writeString(end)
        parcel.writeString(issue)
    }

    /**
     * Zero, as the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Entity> {
        override fun createFromParcel(parcel: Parcel): Entity {
            return Entity(parcel)
        }

        override fun newArray(size: Int): Array<Entity?> {
            return arrayOfNulls(size)
        }
    }

}
