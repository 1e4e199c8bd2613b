/*
 * Holds one match entry as strings plus the IsDan flag; ResultNumber is the only var, so it alone
 * can be reassigned after construction.
 */
package com.brarevio.lottery.model

data class BetOrderCopyDetailGameModel(
    val HomeTeamName: String,
    val GuestTeamName: String,
    val Week: String,
    val Seq: String,
    val BetNumber: String,
    val Concede: String,
    val IssueNumber: String,
    val Key: String,
    var ResultNumber: String,
    val Score: String,
    val Sp: String,
    val IsDan: Boolean,
    val MatchTime: String,
    val SchduleId: String
)
