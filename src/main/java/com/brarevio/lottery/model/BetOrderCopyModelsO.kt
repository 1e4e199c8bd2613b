/*
 * Groups a list of bet orders, with their payload type fixed to String, together with navigation
 * entries, navrank strings and three integer paging values.
 */
package com.brarevio.lottery.model

data class BetOrderCopyModelsO(@JvmField val list: List<BetOrderCopyModelO<String>>, @JvmField val nav: List<BetOrderCopyNav>,
                               @JvmField val navrank: List<String>,
                               @JvmField val pages: Int,
                               @JvmField val pn: Int,
                               @JvmField val l: Int)
