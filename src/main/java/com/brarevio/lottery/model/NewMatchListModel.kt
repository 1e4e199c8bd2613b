/*
 * Immutable holder of eleven constructor properties, with equality, hashing, copy and toString
 * generated over all of them.
 */
package com.brarevio.lottery.model

data class NewMatchListModel(
    val orderrecommendid :Int,
    val group :String,
    val hometeam:String,
    val guestteam :String,
    val homepic: String,
    val guestpic :String,
    val timetext :String,
    val counttext :String,
    val matchstatus :Int,
    val score :String,
    val issue :String
)
