package com.brarevio.lottery.model;

import java.util.ArrayList;

/**
 * 类描述：在线客服的一页历史消息 (pn 当前页码, l > 0 还有更早的一页; pic 用户头像)
 */
public class FeedBackListModel {
	public int pn;
	public int l;
	public String pic;
	public ArrayList<FeedBackModel> list;
}
