/*
 * One page of followed experts, paged the same way as the other list models.
 */
package com.brarevio.lottery.model;

import java.util.List;

/**
 * 类描述：关注的专家 (方案推送列表) 的一页
 */
public class FavModel {
	public int pn;
	public int l;
	public List<FavlistModel> list;
}
