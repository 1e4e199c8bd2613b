/*
 * Immutable value holding a title, an isMore flag and an Int background.
 */
package com.brarevio.lottery.model

data class MainTitleModel(
    val title: String,
    val isMore: Boolean,
    val background: Int
)
