/*
 * Data holder for one game row: team names and pictures, odds, scores, a recommendation count and
 * status fields.
 */
package com.brarevio.lottery.model

/**
 * isfocus is the only var, so it can be toggled in place while every other field stays fixed.
 */
data class GameListItemModel(val gamename: String, val issue: String, val issueshort: String, var isfocus: Boolean, val time: String,
                             val le: String, val hometeam: String, val homepic: String, val guestteam: String, val guestpic: String,
                             val odds: List<String>,
                             val homescore: String, val guestscore: String, val recommendcount: Int, val ishavescore: Boolean, val matchstatus: Int,
                             val timetext: String, val displaystate: String) {

}
