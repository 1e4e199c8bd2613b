/*
 * Holds one discount package entry as plain data. Every field is read-only except gamename, which
 * can be reassigned after construction.
 */
package com.brarevio.lottery.model

/**
 * Equality and hashCode cover all twenty fields, so two entries that differ only in gamename are
 * not equal.
 */
data class DiscountPackageDetailModel(
        val name: String,
        var gamename: String,
        val pic: String,
        val status: String,
        val title: String,
        val price: Int,
        val finishcount: Int,
        val isbuy: Boolean,
        val issuecount: String,
        val id: Int,
        val originalprice: String,
        val issue: String,
        val iswin: Boolean,
        val bonustime: String,
        val isfinish: Boolean,
        val awardname: String,
        val time: String,
        val isrefund: Boolean,
        val orderrecommendcount: Int,
        val level: Int
)
