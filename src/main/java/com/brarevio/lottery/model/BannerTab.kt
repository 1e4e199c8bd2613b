/*
 * Immutable banner entry pairing an image, a text and a link string.
 */
package com.brarevio.lottery.model

data class BannerTab(
        @JvmField val img :String,
        @JvmField val text :String,
        @JvmField val link:String
)
