/*
 * Wraps one String value, giving it data-class equality, hashing and copy.
 */
package com.brarevio.lottery.model

data class PushMasterModel(
    val x: String
)
