/*
 * A PurchasedModel list and three Ints, exposed as plain JVM fields.
 */
package com.brarevio.lottery.model

data class PurchasedModels(
    @JvmField val list :List<PurchasedModel>,

    @JvmField val pages :Int,

    @JvmField val pn :Int,
    @JvmField val l: Int
)
