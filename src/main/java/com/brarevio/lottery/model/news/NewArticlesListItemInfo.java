/*
 * Article row model that adds a layout code vt, app data, image strings, an event string and an
 * advert flag to the inherited article fields. It also defines the negative view-type constants
 * for news rows. Its own getItemType always returns the normal type; NewArticlesListItemEntity
 * overrides it to map vt onto the other constants.
 */
package com.brarevio.lottery.model.news;

import com.brarevio.lottery.model.MultiItemEntity;

public class NewArticlesListItemInfo extends ArticleBaseModel implements MultiItemEntity {
    /**
     * The five constants run from -11 to -15, so they stay apart from the positive item types used
     * by other rows in these models, such as 100, 2900 and 3000.
     */
    public static final int ITEMENTITY_TYPE_NEWS_NORMAL = -11;  //普通新闻
    public static final int ITEMENTITY_TYPE_NEWS_BIGSINGLE = -12;  //大单新闻
    public static final int ITEMENTITY_TYPE_NEWS_DOUBLE = -13;  //双图新闻
    public static final int ITEMENTITY_TYPE_NEWS_VIDEO = -14;  //视频新闻
    public static final int ITEMENTITY_TYPE_ADVERT_PIC = -15;  //广告图

    private int vt;
    private AppEntity app;


    private String[] images;

    private String umengEvent;

    public int getVt() {
        return vt;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    public AppEntity getApp() {
        return app;
    }

    public void setApp(AppEntity app) {
        this.app = app;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getUmengEvent() {
        return umengEvent;
    }

    public void setUmengEvent(String umengEvent) {
        this.umengEvent = umengEvent;
    }

    private boolean advertNews = false;

    public boolean isAdvertNews() {
        return advertNews;
    }

    public void setAdvertNews(boolean advertNews) {
        this.advertNews = advertNews;
    }

    /**
     * Returns the normal type even when vt is set, so plain instances, such as the card articles
     * in MainNewsListModel, always show as normal news.
     */
    @Override
    public int getItemType() {
        return ITEMENTITY_TYPE_NEWS_NORMAL;
    }
}
