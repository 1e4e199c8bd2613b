/*
 * Holds one package summary as read-only values; awardlist is typed as a read-only List.
 */
package com.brarevio.lottery.model

/**
 * Equality compares every field, and compares awardlist element by element.
 */
data class DiscountPackageModel(
        val pic: String,
        val memberid: String,
        val nickname: String,
        val forecasttext: String,
        val remark: String,
        val price: Int,
        val level: Int,
        val isbuy: Boolean,
        val issuecount: String,
        val awardlist: List<String>
)
