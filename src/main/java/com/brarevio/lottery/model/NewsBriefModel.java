/*
 * Holds one plan summary shown as a list row and reports the fixed item type 300. NewsModel and
 * MasterRecordModel set its first-coupon fields before wrapping it, and NewsModel also sets its
 * divider flag. The flag map carries optional boolean markers, which isGaopei and isYouzhi read.
 */
package com.brarevio.lottery.model;

import java.util.HashMap;
import java.util.List;

public class NewsBriefModel implements MultiItemEntity {

	public String id;
	public String memberid;
	public String name;
	public String nickname;
	public String pic;
	public String remark;
	public String createtimetext = "";
	public String shortremark;
	public int paymoney;
	public String forecasttimetext;
	public int status = 2;
	public int level;
	public String gamecode;
	public String gamename;
	public String rate;
	public String ratetext;
	public String title;
	public String content;
	public String time;
	public int paycount;
	public String league;

	public String forecasttime;
	public String forecasttime1;

	public boolean isCollection = false;
	public boolean ispay = false;
	public boolean isfinish = false;
	public boolean iswin;
	public String paymessage;
	public Payentity payentity;
	public boolean isgov = false;
	public boolean ishavefirstcoupon;
	public int firstcouponmoney;
	public String salepointtext;
	public Forecasttext2 forecasttext;
	public List<ForecastModel> forecasts;
	public boolean isyuegao;
	public HashMap<String, Boolean> flag;
	public boolean showDivider;	//底部是否显示分隔线

	/**
	 * Returns false when the map is null or lacks the key; otherwise it returns the stored value.
	 */
	public boolean isGaopei(){
		return (flag!=null && flag.containsKey("isgaopei")) ? flag.get("isgaopei") : false;
	}

	public boolean isYouzhi(){
		return (flag!=null && flag.containsKey("isyouzhi")) ? flag.get("isyouzhi") : false;
	}

	/**
	 * This is the same value MasterRecordModel and NewsModel pass as the type code when they wrap
	 * plan rows.
	 */
	protected static final int NEWS_ITEM = 300;

	@Override
	public int getItemType() {
		return NEWS_ITEM;
	}

	/**
	 * 购买状态; the JSON keys are capitalised.
	 */
	public static class Payentity {
		public boolean IsStopPay;
		public boolean IsBuy;
	}

}
