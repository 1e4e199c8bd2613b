/*
 * Article row whose item type follows vt: 2 gives the video type, 3 big-single, 4 double and 5
 * advert picture. Every other value, including 0, falls back to normal news.
 */
package com.brarevio.lottery.model.news;

public class NewArticlesListItemEntity extends NewArticlesListItemInfo {
    @Override
    public int getItemType() {
        switch (getVt()) {
            case 2:
                return ITEMENTITY_TYPE_NEWS_VIDEO;
            case 3:
                return ITEMENTITY_TYPE_NEWS_BIGSINGLE;
            case 4:
                return ITEMENTITY_TYPE_NEWS_DOUBLE;
            case 5:
                return ITEMENTITY_TYPE_ADVERT_PIC;
            default:
                return ITEMENTITY_TYPE_NEWS_NORMAL;
        }
    }
}
