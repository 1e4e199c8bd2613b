/*
 * Immutable holder for one ranked entry's display strings and follow flag.
 */
package com.brarevio.lottery.model

data class ExpertRankModel (
    val nickname: String,
    val pic: String,
    val id: String,

    val isfollow: Boolean,
    val text1: String,
    val text2: String
        )
