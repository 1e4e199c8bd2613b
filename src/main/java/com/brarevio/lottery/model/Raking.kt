package com.brarevio.lottery.model

//获取积分排名
data class Raking(
    val groupName: String,
    val logo: String,
    val teamId: String,
    val leagueId: String,
    val rank: String,
    val matches: String,
    val win: String,
    val draw: String,
    val lose: String,
    val goalScored: String,
    val goalAgainst: String,
    val totalScore: String,
    val name: String
)
