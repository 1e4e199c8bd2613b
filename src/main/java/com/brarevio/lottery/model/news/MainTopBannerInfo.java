/*
 * Single row that carries the whole banner list, so the carousel takes one list position. It
 * always reports item type 2900 and is built by MainNewsListModel.getItemList.
 */
package com.brarevio.lottery.model.news;

import com.brarevio.lottery.model.MultiItemEntity;

import java.util.List;

public class MainTopBannerInfo implements MultiItemEntity {

    private List<NewArticlesListItemEntity> banners;

    public List<NewArticlesListItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<NewArticlesListItemEntity> banners) {
        this.banners = banners;
    }

    @Override
    public int getItemType() {
        return 2900;
    }
}
