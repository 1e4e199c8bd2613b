/*
 * A single address field; nothing in this class checks or opens it.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：充值页面的地址
 */
public class RechargeLinkModel {
	public String url;
}
