/*
 * Holds the home-page sections and flattens them, through getItemList, into ordered
 * RecyclerViewBaseModel entries tagged with integer type codes. Each section is emitted only when
 * its list is non-null and non-empty, in the order banner, columns, experts, plans. A final entry
 * is always appended. hasBanner applies the same check as the banner step.
 */
package com.brarevio.lottery.model;

import com.brarevio.lottery.model.column.ColumnModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：热门专家 + 热门方案示例的数据模型
 */
public class NewsModel {

	private ArrayList<AdModel> active;
	private ArrayList<HotmasterModel> hotmaster;
	private ArrayList<NewsBriefModel> hotlist;
	private ArrayList<ColumnModel> column;
	public boolean ishavefirstcoupon;
	public int firstcouponmoney;

	public boolean hasBanner() {
		return active != null && active.size() > 0;
	}

	public List<RecyclerViewBaseModel> getItemList() {
		List<RecyclerViewBaseModel> list = new ArrayList<>();
		/*Banner start*/
		if(active != null && active.size() > 0) {
			list.add(new RecyclerViewBaseModel(active, 2900));
		}
		/*Banner end*/


		if(column != null && column.size() > 0) {
			// holds the columns followed by a trailing blank entry
			List<Object> columnModels = new ArrayList<>();
			columnModels.addAll(column);
			columnModels.add(new BlankModel(1));
			list.add(new RecyclerViewBaseModel(new TabModel("热门栏目", "更多栏目", "acecate"), 2600));
			list.add(new RecyclerViewBaseModel(columnModels, 100));
			list.add(new RecyclerViewBaseModel(10, 2800));
		}

		if(hotmaster != null && hotmaster.size() > 0) {
			list.add(new RecyclerViewBaseModel(new TabModel("当红专家"), 2600));
			List<RecyclerViewBaseModel> masterModels = new ArrayList<>();
			// Shows at most 7 experts plus a trailing gotoMore entry, so with 10 experts the
			// nested list holds 8 entries.
			int size = hotmaster.size()>7 ? 7 : hotmaster.size();
			for(int i = 0; i < size; i++) {
				masterModels.add(new RecyclerViewBaseModel(hotmaster.get(i), 800));
			}
			masterModels.add(new RecyclerViewBaseModel(new HotmasterModel("gotoMore", "更多专家"), 800));
			list.add(new RecyclerViewBaseModel(masterModels, 800));
			list.add(new RecyclerViewBaseModel(10, 2800));
		}

		if(hotlist != null && hotlist.size()>0) {
			list.add(new RecyclerViewBaseModel(new TabModel("精选方案", "免费方案", "free"), 2600));
			for(int i = 0; i < hotlist.size(); i++) {
				NewsBriefModel model = hotlist.get(i);
				model.ishavefirstcoupon = ishavefirstcoupon;
				model.firstcouponmoney = firstcouponmoney;
				// True only for the last plan, for example index 2 of 3.
				model.showDivider = i==(hotlist.size()-1);
				list.add(new RecyclerViewBaseModel(model, 300));
			}
		}

		// Added even when every section is empty, so the returned list is never empty.
		list.add(new RecyclerViewBaseModel("", 0));
		return list;
	}

}
