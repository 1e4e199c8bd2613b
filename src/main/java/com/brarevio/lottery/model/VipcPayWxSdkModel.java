/*
 * A plain holder for the payment call's parameters. The no-argument constructor leaves every field
 * null so it can be filled one field at a time. The other constructor sets all seven fields in
 * declaration order.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：调起微信支付所需的参数
 */
public class VipcPayWxSdkModel {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageText;
	public String sign;

	public VipcPayWxSdkModel() {
	}

	public VipcPayWxSdkModel(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageText, String sign) {
		this.appId = appId;
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.nonceStr = nonceStr;
		this.timeStamp = timeStamp;
		this.packageText = packageText;
		this.sign = sign;
	}
}
