/*
 * Pairs a MessageCenterModel list with Int pages, pn, l and count, exposed as Java fields.
 */
package com.brarevio.lottery.model

data class MessageCenterModels(
    @JvmField val list: List<MessageCenterModel>,
    @JvmField val pages: Int,
    @JvmField val pn: Int,
    @JvmField val l: Int,
    @JvmField val count: Int
)
