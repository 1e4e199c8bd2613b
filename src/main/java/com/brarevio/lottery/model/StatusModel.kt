/*
 * Holds a status result made of a numeric code, a message, an image URI and a string d.
 */
package com.brarevio.lottery.model

data class StatusModel(val ok: Int, val message: String, val imageVerifyUri: String, val d: String)
