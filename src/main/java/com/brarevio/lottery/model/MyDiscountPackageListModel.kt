/*
 * Pairs a MyDiscountPackageModel list with Int pages, pn and l, exposed as Java fields.
 */
package com.brarevio.lottery.model

data class MyDiscountPackageListModel(
    @JvmField val list: List<MyDiscountPackageModel>,
    @JvmField val pages: Int,
    @JvmField val pn: Int,
    @JvmField val l: Int
)
