/*
 * Holds one page of account records.
 */
package com.brarevio.lottery.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：账户明细的一页 (pn 当前页码, l > 0 还有下一页)
 */
public class AccountRecordListModel {
	public int pn;
	public int l;
	public List<AccountRecordItemModel> list;

	/**
	 * Returns a new list, which is empty when list is null, so callers never get null.
	 */
	public List<MultiItemEntity> getItemList() {
		List<MultiItemEntity> itemList = new ArrayList<>();
		if (list != null) {
			itemList.addAll(list);
		}
		return itemList;
	}
}
