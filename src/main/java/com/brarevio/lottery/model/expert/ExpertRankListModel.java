/*
 * Turns a page of expert-ranking data into the flat row lists that a multi-type list displays.
 * getItemList returns the ranked experts, or a single BlankModel built with 2700 when there are
 * none. getItemList4Focus puts a spacer and a header tab before the experts and appends the
 * recommendations after them.
 */
package com.brarevio.lottery.model.expert;

import com.brarevio.lottery.model.BlankModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class ExpertRankListModel {
    public int l;
    public int pages;
    public int pn;
    private List<ExpertRecommendModel> r;
    private List<ExpertRankModel> list;

    public List<MultiItemEntity> getItemList() {
        List<MultiItemEntity> itemList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            itemList.addAll(list);
        }

        if(itemList.size() <= 0){
            itemList.add(new BlankModel(2700));
        }
        return itemList;
    }

    public List<MultiItemEntity> getItemList4Focus() {
        List<MultiItemEntity> itemList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            itemList.add(new BlankModel(2800));
            itemList.add(new TabModel("关注专家的方案", "", "morePlan").setItemType(2600));
            itemList.addAll(list);
        }
        if(itemList.size() <= 0){
            itemList.add(new BlankModel(1));
        }

        // Recommendations are appended whether or not any ranked experts were present; an empty
        // list with three recommendations gives BlankModel(1) followed by those three.
        if (r != null && r.size() > 0) {
            itemList.addAll(r);
        }


        return itemList;
    }
}
