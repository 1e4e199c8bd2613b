/*
 * Flattens a home news response into one ordered row list: banner carousel, recommended articles,
 * match cards with their articles, then the main article list. Spacer BlankModels built with 2800
 * separate the sections. Each card's type is copied onto its match model during flattening, so
 * calling getItemList changes the MatchEntity objects it holds.
 */
package com.brarevio.lottery.model.news;

import com.brarevio.lottery.model.BlankModel;
import com.brarevio.lottery.model.MultiItemEntity;
import com.brarevio.lottery.model.liveroom.MatchEntity;

import java.util.ArrayList;
import java.util.List;

public class MainNewsListModel {
    private List<NewArticlesListItemEntity> banners;
    private List<CardItemModel> cards;
    private List<NewArticlesListItemEntity> list;
    private List<NewArticlesListItemEntity> recommend;//recommend 轮播图下面的

    public List<NewArticlesListItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<NewArticlesListItemEntity> banners) {
        this.banners = banners;
    }

    public List<CardItemModel> getCards() {
        return cards;
    }

    public void setCards(List<CardItemModel> cards) {
        this.cards = cards;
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

    /**
     * Null or empty sections are skipped, so the returned list may be empty but is never null.
     */
    public List<MultiItemEntity> getItemList() {
        List<MultiItemEntity> itemList = new ArrayList<>();
        if (banners != null && banners.size() > 0) {
            MainTopBannerInfo mainTopBannerInfo = new MainTopBannerInfo();
            mainTopBannerInfo.setBanners(banners);
            itemList.add(mainTopBannerInfo);

            // This spacer is added only when cards is null. With any non-null cards list it is
            // left out, and an empty cards list then adds no spacer after the banner at all.
            if (cards == null) {
                itemList.add(new BlankModel(2800));
            }
        }
        if (recommend != null && recommend.size() > 0) {
            itemList.addAll(recommend);
        }
        // Each card becomes a group bounded by spacers. With 2 cards of 1 article each, the rows
        // are Blank, match, article, Blank, match, article, Blank: only the first card adds a
        // leading spacer, and every card adds a trailing one.
        if (cards != null) {
            int position = 0;
            for (CardItemModel cardItemModel : cards) {
                if (position == 0) {
                    itemList.add(new BlankModel(2800));
                }
                // Every card must have a non-null model, or this line throws. The card's type
                // replaces whatever type the match already had.
                cardItemModel.getModel().setType(cardItemModel.getType());
                itemList.add(cardItemModel.getModel());

                List<NewArticlesListItemInfo> articles = cardItemModel.getArticles();
                if (articles != null && articles.size() > 0) {

                    // Card articles are NewArticlesListItemInfo objects, whose item type is always
                    // the normal news type whatever their vt.
                    itemList.addAll(articles);
                }
                itemList.add(new BlankModel(2800));
                position++;
            }
        }

        if (list != null && list.size() > 0) {
            itemList.addAll(list);
        }

        return itemList;
    }

    /**
     * Inner, non-static class that ties one match to its card type and its related articles.
     */
    public class CardItemModel {
        private String type;
        private MatchEntity model;
        private List<NewArticlesListItemInfo> articles;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public MatchEntity getModel() {
            return model;
        }

        public void setModel(MatchEntity model) {
            this.model = model;
        }

        public List<NewArticlesListItemInfo> getArticles() {
            return articles;
        }

        public void setArticles(List<NewArticlesListItemInfo> articles) {
            this.articles = articles;
        }
    }

    public static final int LAST_READ_POSITION = -4;
    public static final int TOP_NEWS_JC_TOOLS = -5;
}
