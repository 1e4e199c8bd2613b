/*
 * Holds one match with its team, league and odds text plus six pick flags, and moves it through an
 * Android Parcel. writeToParcel writes the fields in declaration order, strings first and then one
 * byte per flag, and the Parcel constructor reads them back in that same order, so the two must
 * change together. CREATOR is the companion the platform uses to rebuild instances and arrays.
 */
package com.brarevio.lottery.model

import android.os.Parcel
import android.os.Parcelable

data class SoccerBet310DataModel(
    var seq: Int,//赛事id
    var homepic: String,//主队logo
    var guestpic: String,//客队logo
    val hometeam: String,//主队名称
    val guestteam: String,//客队名称
    val matchtime: String,//赛事对阵时间
    val odds: String,
    val leaguename: String,//联赛名称
    var win: Boolean,//主赢是否被中选
    var draw: Boolean, //平是否被中选
    var lose: Boolean, //客赢是否被中选
    var win9: Boolean,//主赢是否被中选（9场单选）
    var draw9: Boolean, //平是否被中选（9场单选）
    var lose9: Boolean //客赢是否被中选（9场单选）
) : Parcelable {
    /**
     * Each readString is forced non-null with !!, so a Parcel holding a null string at one of
     * these positions throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(), //1 转 true
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(), //1 转 true
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(seq)
        parcel.writeString(homepic)
        parcel.writeString(guestpic)
        parcel.writeString(hometeam)
        parcel.writeString(guestteam)
        parcel.writeString(matchtime)
        parcel.writeString(odds)
        parcel.writeString(leaguename)
        // Flags are stored as 1 or 0 bytes, and the reader treats any non-zero byte as true.
        parcel.writeByte((if (win) 1 else 0).toByte())
        parcel.writeByte((if (draw) 1 else 0).toByte())
        parcel.writeByte((if (lose) 1 else 0).toByte())
        parcel.writeByte((if (win9) 1 else 0).toByte())
        parcel.writeByte((if (draw9) 1 else 0).toByte())
        parcel.writeByte((if (lose9) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<SoccerBet310DataModel> {
        override fun createFromParcel(parcel: Parcel): SoccerBet310DataModel {
            return SoccerBet310DataModel(parcel)
        }

        /**
         * Returns an array of nulls for the platform to fill.
         */
        override fun newArray(size: Int): Array<SoccerBet310DataModel?> {
            return arrayOfNulls(size)
        }
    }
}
