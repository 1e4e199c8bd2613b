/*
 * Holds a ball-column page response and flattens it for two lists: getItemList builds the article
 * feed and getItemList4Tabs builds the separate row of tab items. The tabs themselves never enter
 * the feed; their presence only adds one BlankModel at its top. Residue is passed through a getter
 * and setter and is not used in the flattening.
 */
package com.brarevio.lottery.model.news;

import com.brarevio.lottery.model.BlankModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.RecyclerViewBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MainBallColumnsListModel {
    /**
     * View type given to every wrapped tab in getItemList4Tabs; it has the same value, -5, as
     * MainNewsListModel.TOP_NEWS_JC_TOOLS.
     */
    public static final int ITEMENTITY_TYPE_TAB_COIN = -5;
    private List<TabCoinItemInfo> tabs;
    private List<NewArticlesListItemEntity> recommend;
    private List<NewArticlesListItemEntity> list;
    private int residue;

    /**
     * Rows come in this order: one BlankModel(3100) if any tabs exist, then recommended articles,
     * then the main list. For example, 4 tabs, 2 recommended and 10 listed articles give 13 rows.
     * Null and empty sections are skipped, so the result may be empty but is never null.
     */
    public List<MultiItemEntity> getItemList() {
        List<MultiItemEntity> itemList = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            itemList.add(new BlankModel(3100));
        }
        if (recommend != null && recommend.size() > 0) {
            itemList.addAll(recommend);
        }
        if (list != null && list.size() > 0) {
            itemList.addAll(list);
        }
        return itemList;
    }

    /**
     * Wraps each tab with the fixed tab view type and keeps the tab order; returns an empty list
     * when tabs is null or empty.
     */
    public List<RecyclerViewBaseModel> getItemList4Tabs() {
        List<RecyclerViewBaseModel> itemList = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {

                itemList.add(new RecyclerViewBaseModel(tabs.get(i), ITEMENTITY_TYPE_TAB_COIN));
            }
        }

        return itemList;
    }

    public List<TabCoinItemInfo> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabCoinItemInfo> tabs) {
        this.tabs = tabs;
    }

    public List<NewArticlesListItemEntity> getList() {
        return list;
    }

    public void setList(List<NewArticlesListItemEntity> list) {
        this.list = list;
    }

    public List<NewArticlesListItemEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<NewArticlesListItemEntity> recommend) {
        this.recommend = recommend;
    }

    public int getResidue() {
        return residue;
    }

    public void setResidue(int residue) {
        this.residue = residue;
    }
}
