/*
 * Holds a single list of tag strings, compared by list content.
 */
package com.brarevio.lottery.model

data class PushBindingModel(
    val tags: List<String>
)
