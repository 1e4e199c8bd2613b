package com.brarevio.lottery.model

data class MyDiscountPackageModel(
    val pic: String, //图片
    val memberid: String,//用户id
    val name: String,//名字
    val status: String,//状态
    val title: String,//标题
    val orderrecommendcount: Int,//预定个数
    val id: Int,
    val issue: String,//期号
    val gamecode: String,//游戏id
    val gamename: String,//游戏名称
    val memberpic: String//头像
)
