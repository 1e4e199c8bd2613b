/*
 * Groups one info entry with a list of entries; isbuy can be reassigned.
 */
package com.brarevio.lottery.model

data class DiscountPackageDetailModels(
    @JvmField val list: List<DiscountPackageDetailModel>,
    @JvmField val info: DiscountPackageDetailModel,
    @JvmField var isbuy: Boolean
)
