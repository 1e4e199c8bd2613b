package com.brarevio.lottery.model.news;

/**
 * A sport tab of the column strip. A non-zero tmpResId is a bundled icon shown instead of icon.
 */
public class TabCoinItemInfo {
    private String id;
    private String name;
    private String icon;
    private int tmpResId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getTmpResId() {
        return tmpResId;
    }
}
