/*
 * Holds an expert's record page data and flattens it, through getItemList, into an ordered list of
 * RecyclerViewBaseModel entries, each tagged with an integer type code. The header fields are
 * copied into an inner MasterRecordHeadModel. The league, forecast-text and near-record data
 * follow, and then two sections of newest and past plans, separated by spacer entries. Each plan
 * section falls back to a single text entry when its list is null or empty.
 */
package com.brarevio.lottery.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MasterRecordModel {
    public String id;
    public int orderrecommendcount;
    public int fanscount;
    public String remark;
    public String shortremark;
    public String nickname;
    public int followstatus;
    public String pic;

    public List<String> nearrecord;

    public List<NewsBriefModel> newlist;
    public List<NewsBriefModel> bonusedlist;
    public int tipcount;
    public List<String> league;
    public HashMap<String, Forecasttext2> forecasttext;

    public boolean ishavefirstcoupon;
    public int firstcouponmoney;

    /**
     * Rows come out in a fixed order: header (0), league (1), forecast text (2) and near record
     * (3), then a spacer, a tab and the plans for each section. The league, forecast text and near
     * record entries are added even when they are null. For example, an empty newlist and two
     * bonusedlist items give 4 + 3 + 4 = 11 entries.
     */
    public List<RecyclerViewBaseModel> getItemList(){
        List<RecyclerViewBaseModel> itemList = new ArrayList<>();
        itemList.add(new RecyclerViewBaseModel(new MasterRecordHeadModel(id, orderrecommendcount, fanscount, remark, shortremark, nickname, followstatus, pic), 0));
        itemList.add(new RecyclerViewBaseModel(league, 1));
        itemList.add(new RecyclerViewBaseModel(forecasttext, 2));
        itemList.add(new RecyclerViewBaseModel(nearrecord, 3));

        itemList.add(new RecyclerViewBaseModel(10, 2800));
        itemList.add(new RecyclerViewBaseModel(new TabModel("最新方案"), 2600));
        if(newlist!=null && newlist.size()>0) {
            for( NewsBriefModel item: newlist ){
                // Only the newest plans receive the page's first-coupon flag and amount. These
                // writes change the NewsBriefModel objects in place.
                item.ishavefirstcoupon = ishavefirstcoupon;
                item.firstcouponmoney = firstcouponmoney;
                itemList.add(new RecyclerViewBaseModel(item, 300));
            }
        } else {
            itemList.add(new RecyclerViewBaseModel("暂无最新方案", 2700));
        }

        itemList.add(new RecyclerViewBaseModel(10, 2800));
        itemList.add(new RecyclerViewBaseModel(new TabModel("历史方案"), 2600));
        if(bonusedlist!=null && bonusedlist.size()>0) {
            for( NewsBriefModel item: bonusedlist ){
                itemList.add(new RecyclerViewBaseModel(item, 300));
            }
        } else {
            itemList.add(new RecyclerViewBaseModel("暂无历史方案", 2700));
        }

        return itemList;
    }


    /**
     * This is a non-static inner class, so each instance is tied to the MasterRecordModel that
     * built it; it only copies the header fields.
     */
    public class MasterRecordHeadModel{
        public String id;
        public int orderrecommendcount;
        public int fanscount;
        public String remark;
        public String shortremark;
        public String nickname;
        public int followstatus;
        public String pic;

        public MasterRecordHeadModel(String id, int orderrecommendcount, int fanscount, String remark, String shortremark, String nickname, int followstatus, String pic) {
            this.id = id;
            this.orderrecommendcount = orderrecommendcount;
            this.fanscount = fanscount;
            this.remark = remark;
            this.shortremark = shortremark;
            this.nickname = nickname;
            this.followstatus = followstatus;
            this.pic = pic;
        }
    }
}
