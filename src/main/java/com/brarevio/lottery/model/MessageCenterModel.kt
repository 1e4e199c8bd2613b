/*
 * Immutable record of one message: title, text, Int type, time and url.
 */
package com.brarevio.lottery.model

data class MessageCenterModel(
    val title: String,
    val message: String,
    val type: Int,
    val time: String,
    val url: String
)
