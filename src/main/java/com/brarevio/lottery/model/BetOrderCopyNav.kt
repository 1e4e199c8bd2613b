/*
 * Navigation entry whose isChecked flag, unlike name and id, is mutable.
 */
package com.brarevio.lottery.model

data class BetOrderCopyNav(val name: String, val id: String, var isChecked: Boolean)
