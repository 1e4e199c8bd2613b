/*
 * Immutable data holder with an integer id and six required string fields.
 */
package com.brarevio.lottery.model

data class ActiveModel(
        val id: Int,
        val t: String,
        val url: String,
        val img: String,
        val start: String,
        val end: String,
        val position: String
)
