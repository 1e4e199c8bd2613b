/*
 * Groups bet plans typed by T with issue and winning-number strings and a game list.
 */
package com.brarevio.lottery.model

data class BetOrderCopyDetailDataModel<T>(
        val bet: List<BetOrderCopyDetailPlanModel<T>>,
        val issuemaount: String,
        val winningnumber: String,
        val takingonList: List<BetOrderCopyDetailGameModel>
)
