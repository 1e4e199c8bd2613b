/*
 * Holds one page of purchased plans as brief news rows.
 */
package com.brarevio.lottery.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的订单 (已购方案) 的一页 (pn 当前页码, l > 0 还有下一页)
 */
public class OrderRecommendPayList {
	public int pn;
	public int l;
	public List<NewsBriefModel> list;

	/**
	 * Returns a new list, which is empty when list is null, and is typed for multi-type adapters.
	 */
	public List<MultiItemEntity> getItemList() {
		List<MultiItemEntity> itemList = new ArrayList<>();
		if (list != null) {
			itemList.addAll(list);
		}
		return itemList;
	}
}
