/*
 * Holds one entity, a list of entities, a list of data rows and a mutable issue string, and lets
 * Android pass them through a Parcel, with CREATOR rebuilding the object through the Parcel
 * constructor.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class SoccerBet310Model(
    val entity: Entity,
    val entityList: List<Entity>,
    val dataList: List<SoccerBet310DataModel>,
    var postIssue: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, and each !! throws if a
     * value comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Entity::class.java.classLoader)!!,
        parcel.createTypedArrayList(Entity)!!,
        parcel.createTypedArrayList(SoccerBet310DataModel)!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(entity, flags)
        parcel.writeTypedList(entityList)
        parcel.writeTypedList(dataList)
        parcel.writeString(postIssue)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SoccerBet310Model> {
        override fun createFromParcel(parcel: Parcel): SoccerBet310Model {
            return SoccerBet310Model(parcel)
        }

        override fun newArray(size: Int): Array<SoccerBet310Model?> {
            return arrayOfNulls(size)
        }
    }
}
