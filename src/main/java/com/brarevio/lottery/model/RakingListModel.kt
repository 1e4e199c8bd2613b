/*
 * Wraps a list of Raking rows in one data class value.
 */
package com.brarevio.lottery.model

data class RakingListModel(
    val list: List<Raking>
)
