/*
 * Holds one plan entry whose number field takes the caller-chosen type T, beside string codes and
 * Int bets and mul.
 */
package com.brarevio.lottery.model

data class BetOrderCopyDetailPlanModel<T>(
    val playcode: String,
    val playcodeNumber: String,
    val number: T,
    val bets: Int,
    val mul: Int,
    val orignumber: String
)
