/*
 * Wraps the single field o, passing T to BetOrderCopyModelO so the caller picks the payload type.
 */
package com.brarevio.lottery.model

data class BetOrderCopyModel<T>(
    val o: BetOrderCopyModelO<T>
)
