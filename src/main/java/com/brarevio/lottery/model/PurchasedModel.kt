/*
 * Immutable holder of nine values, compared and hashed by all of them.
 */
package com.brarevio.lottery.model

data class PurchasedModel(
    val money :Int,
    val type :Int,

    val time :String,
    val title :String,
    val pic:String,
    val nickname :String,


    val id :Int,
    val memberid: String
)
