/*
 * Holds one member's values: name, pic and bonus text as strings, with superstart and both levels
 * as Ints.
 */
package com.brarevio.lottery.model

data class BetOrderCopyMember(
    val name: String,
    val superstart: Int,
    val level: Int,
    val newlevel: Int,
    val coopstatbonusstr: String,
    val pic: String
)
