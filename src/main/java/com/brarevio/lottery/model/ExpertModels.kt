/*
 * Data holder pairing two NewsBriefModel lists with counts, a login flag and @JvmField paging
 * integers for Java.
 */
package com.brarevio.lottery.model

data class ExpertModels(val list: List<NewsBriefModel>, val listcount: List<Int>, val islogin: Boolean, val r: List<NewsBriefModel>,
                        @JvmField val pages: Int, @JvmField val pn: Int, @JvmField val l: Int, @JvmField val followcount: Int) {
}
