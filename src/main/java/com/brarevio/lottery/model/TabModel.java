/*
 * Section header row with a title and optional more-link text and target; its item type is 0
 * unless setItemType changes it.
 */
package com.brarevio.lottery.model;

public class TabModel implements MultiItemEntity {
    private int itemType = 0;
    public String title;
    public String more;
    public String url;
    public TabModel(String title){
        this.title = title;
    }

    public TabModel(String title, String more, String url){
        this.title = title;
        this.more = more;
        this.url = url;
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TabModel setItemType(int type){
        itemType = type;
        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
