package com.brarevio.lottery.model;

/**
 * 类描述：按卡号查到的银行卡类型 (cardtype 如 "储蓄卡"/"信用卡") 和银行名
 */
public class BankCardTypeModel {
	public String cardtype;
	public String bankname;
}
