/*
 * Holds a member's profile, counts, paging data and plan list as public fields. It also holds
 * several string-keyed maps for per-game figures and forecast texts. Two non-static inner classes
 * group per-game forecast win and total counts.
 */
package com.brarevio.lottery.model;

import java.util.ArrayList;
import java.util.HashMap;

public class Order2Model {
	public String nickname;
	public String pic;
	public String remark;
	public int tipcount;
	public int orderrecommendcount ; // 求推荐期量
	public float tipmoney;
	public boolean isspecial;
	public int followstatus = 0 ;
	public int followcount ; // 关注专家
	public int collectioncount ;// 收藏方案
	public boolean ishavetipmessage;
	public boolean ishavemessage;
	public int weekchampion ; // 周冠军数量
	public String gamelist ;
	public boolean ismaster;
	public HashMap<String, Boolean> ismasterdic;
	public HashMap<String, Integer> gamenameweekchampion; // 游戏名字 周冠军数量
	public HashMap<String, Integer> gamenamelittleweekchampion; // 游戏名字 周亚军数量
	public int level;
	public int l;
	public int pages;	/* 总页码 */
	public int pn;		/* 当前页码 */
	public int fanscount; /* 粉丝数量 */
	public boolean ishavenewfans;	/* 是否有新的粉丝专家可查看 */
	public Order2DataModel data;
	public ArrayList<NewsBriefModel> list;
	public int firstcouponmoney;
	public int lastforecastwindetailcount;

	public HashMap<String,String> histroybigbouns;

	public GamenameforecastModel gamenameforecast;

	public HashMap<String,Integer> highestlist;

	public HashMap<String,Integer> lastforecastwindetail;

	public HashMap<String, String> forecasttext; // 方案文字说明

	public HashMap<String, Forecasttext2> forecasttext1;

	public HashMap<String, boolean[]> lastforecast;



	/**
	 * Holds one CountModel per game, with each named field standing for one game. As a non-static
	 * inner class, each instance belongs to an enclosing Order2Model.
	 */
	public class GamenameforecastModel{
		public CountModel 竞彩足球;
		public CountModel 竞彩篮球;
		public CountModel ChaoJiDaLeTou;

		public CountModel ssq;	//双色球
	}


	/**
	 * Win count and total forecast count for one game.
	 */
	public class CountModel{
		public int ForecastWinCount;
		public int ForecastCount;
	}
}
