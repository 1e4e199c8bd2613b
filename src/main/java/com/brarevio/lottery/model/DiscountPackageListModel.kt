/*
 * Carries the hotmaster and master lists with pages, pn and l, all exposed to Java as plain
 * fields.
 */
package com.brarevio.lottery.model

data class DiscountPackageListModel(@JvmField val hotmaster: List<DiscountPackageModel>, @JvmField val master: List<DiscountPackageModel>, @JvmField val pages: Int, @JvmField val pn: Int, @JvmField val l: Int)
