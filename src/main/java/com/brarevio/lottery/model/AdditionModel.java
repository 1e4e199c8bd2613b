package com.brarevio.lottery.model;

/**
 * 类描述：接口返回的附加信息：会话token、账户余额、服务器时间
 */
public class AdditionModel {
	public String token;
	public float money;
	/** 服务器时间 (UTC), e.g. 2018-06-01T08:00:00.000 */
	public String systime;
}
