/*
 * Holds one push message's fields. Most strings default to empty, while url, img, action001 and
 * gameCode default to null.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：推送消息的数据模型
 */
public class PushModel {

	public int msgType = 0;
	public String memberid = "";
	public String guest = "";
	public String host = "";

	public int type = 0;
	public String content = "";

	public String title = "";
	public String url;
	/** 图片 */
	public String img;
	/** 比赛id */
	public int scheduleId;
	public String action001;
	public int orderId;
	public String gameCode;
	public boolean isUnpay;	//是否为未支付订单
	public boolean isJz;
}
