/*
 * A plain holder with public fields and no behaviour of its own.
 */
package com.brarevio.lottery.model;

/**
 * 类描述：关注的专家；ispush 为是否推送其方案
 */
public class FavlistModel {
	public String memberid;
	public String name;
	public String pic;
	public String gamelist;
	public boolean ispush;
}
