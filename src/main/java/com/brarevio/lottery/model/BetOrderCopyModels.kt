/*
 * Wrapper data class whose only field holds a BetOrderCopyModelsO.
 */
package com.brarevio.lottery.model

data class BetOrderCopyModels(val o: BetOrderCopyModelsO)
